/*
 * Backs the reservation grid and saves bookings. pieceDate and pieceRoom build the grid's day
 * columns and room rows, and getStatusByRoomDate collapses a room's status records into one of
 * four per-day states for each cell. saveReserve runs isConflict first, then looks for an earlier
 * valid reservation of the same guest by mobile or certificate and either stops or replaces it. It
 * then merges the guest, links a tour group, saves the reservation and writes one reserve status
 * row per room carrying the new reservation id. Both the conflict check and the grid state read
 * the same status records through hotelRoomStatusBiz.
 */
package com.zk.hotel.biz.impl;

import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.biz.IHotelBookingMethodBiz;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelPersonBiz;
import com.zk.hotel.biz.IHotelReserveBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelRoomTypeBiz;
import com.zk.hotel.biz.IHotelTourGroupBiz;
import com.zk.hotel.dao.IHotelReservationDao;
import com.zk.hotel.entity.HotelBookingMethod;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelRoomType;
import com.zk.hotel.entity.HotelTourGroup;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelRandom;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.shiro.SecurityUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <pre>
 * 酒店预订业务类
 * </pre>
 */
@Service
public class HotelReserveBiz extends BaseBiz<HotelReservation, IHotelReservationDao> implements IHotelReserveBiz {

    /**
     * Returned by saveReserve once the reservation and all its room rows are stored.
     */
    private static final String SUCCESS = "ok";


    /**
     * Returned by saveReserve when the guest already holds a valid reservation and noExist is 0.
     */
    private static final String HASRESERVED = "1";
    /**
     * Returned by saveReserve when isConflict finds another booking on a requested room in its
     * time range.
     */
    private static final String ROOMCONFLICT = "2";

    /**
     * Per-day states produced by getStatusByRoomDate; otherStatus also uses them as case labels,
     * matching stored room status codes 0 to 3.
     */
    private static final int ROOM_CHECKIN = 0;
    private static final int ROOM_RESERVED = 1;
    private static final int ROOM_UNVALID = 2;
    private static final int ROOM_EMPTY = 3;
    /**
     * Collaborating services injected by Spring for rooms, status records, room types, guests,
     * booking methods and tour groups.
     */
    @Autowired
    private IHotelRoomBiz hotelRoomBiz;
    @Autowired
    private IHotelRoomStatusBiz hotelRoomStatusBiz;
    @Autowired
    private IHotelRoomTypeBiz hotelRoomTypeBiz;
    @Autowired
    private IHotelPersonBiz hotelPersonBiz;
    @Autowired
    private IHotelGuestBiz hotelGuestBiz;
    @Autowired
    private IHotelBookingMethodBiz hotelBookingMethodBiz;
    @Autowired
    private IHotelTourGroupBiz tourGroupBiz;

    @Override
    public List<String> pieceDate(Calendar calendarNow, short interval) {
        List<String> dateList = new ArrayList<String>();
        // A new formatter per call, since SimpleDateFormat holds mutable state and must not be
        // shared between threads.
        SimpleDateFormat sdfShort = new SimpleDateFormat(EnvironmentUtil.getSysShortDataFmt());
        // Works on a clone so the caller's calendar is not moved forward.
        Calendar calendarTemp = (Calendar) calendarNow.clone();
        for (int i = 0; i < interval; i++) {
            dateList.add(sdfShort.format(calendarTemp.getTime()));
            // Calendar.DATE arithmetic rolls over month and year ends.
            calendarTemp.add(Calendar.DATE, 1);
        }
        return dateList;
    }

    @Override
    public List<HotelRoom> pieceRoom(String building, String floor, String roomType, String roomName) {
        List<HotelRoom> hotelRooms = hotelRoomBiz.getRoomByQueryParam(null, null, roomType, null); // 按房型查询房间
        List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.getAllValidRoomStatus(); // 查询所有有效的RoomStatus记录

        HotelRoom hotelRoom = null;
        HotelRoomStatus roomStatus = null;
        Iterator<HotelRoom> iHotelRoom = hotelRooms.iterator();
        while (iHotelRoom.hasNext()) {
            hotelRoom = iHotelRoom.next();
            Iterator<HotelRoomStatus> iRoomStatus = roomStatusList.iterator();
            while (iRoomStatus.hasNext()) {
                roomStatus = iRoomStatus.next();
                // Once a status record has matched a room that stays it is removed from the shared
                // list, so later rooms scan fewer records. Each room is dropped at the first of its
                // records that is maintenance, disabled or editing.
                if (roomStatus.getRoom().getId().equals(hotelRoom.getId())) {
                    if (roomStatus.getRoomStatus() == HotelConstUtil.ROOM_STATUS_MAINTAIN
                            || roomStatus.getRoomStatus() == HotelConstUtil.ROOM_STATUS_DISABLE
                            || roomStatus.getRoomStatus() == HotelConstUtil.ROOM_STATUS_EDITING) {
                        // Removing through the iterator avoids a ConcurrentModificationException.
                        // The scan of the room's records stops here, so a room with several
                        // blocking records is removed once.
                        iHotelRoom.remove();
                        break;
                    }
                    iRoomStatus.remove();
                }
            }
        }
        // The list returned by getRoomByQueryParam, filtered in place.
        return hotelRooms;
    }

    /**
     * 获取房间状态
     *
     * @param roomId
     * @param calendar
     * @param roomStatusList
     * @return
     */
    @Override
    public int getStatusByRoomDate(int roomId, Calendar calendar, List<HotelRoomStatus> roomStatusList, HotelInfo hotelInfo) {
        SimpleDateFormat sdfShort = new SimpleDateFormat(EnvironmentUtil.getSysShortDataFmt());
        List<Integer> statusList = new ArrayList<Integer>();
        for (HotelRoomStatus roomStatus : roomStatusList) {
            if (roomId == roomStatus.getRoom().getId().intValue()) {
                if (roomStatus.getRoomStatus() == HotelConstUtil.ROOM_STATUS_RESERVE) {
                    if (roomStatus.getStatus() == HotelConstUtil.RESERVE_STATUS_VALID) {
                        try {
                            // Formatting and then parsing drops the time of day, so the three
                            // values are compared as whole days.
                            long startDay = sdfShort.parse(sdfShort.format(roomStatus.getStartTime())).getTime();
                            long endDay = sdfShort.parse(sdfShort.format(roomStatus.getEndTime())).getTime();
                            long checkedDay = sdfShort.parse(sdfShort.format(calendar.getTime())).getTime();

                            if (startDay == checkedDay || (startDay < checkedDay && checkedDay < endDay)) {
                                statusList.add(ROOM_RESERVED);
                            }
                            // 如果没有比较结果，则房间在该日空闲

                        } catch (ParseException e) {
                            // A parse failure is rethrown as an unchecked business exception.
                            throw new ZKBusinessException(e);
                        }
                    }
                } else if (roomStatus.getEndTime() == null
                        || roomStatus.getEndTime().after(calendar.getTime())) {
                    if (roomStatus.getRoomStatus() == HotelConstUtil.ROOM_STATUS_DIRTY) {
                        // 脏房不影响该日状态
                    } else {
                        // 其他状态处理:
                        // 在结束日期当天且结束时刻不早于退房时间时视为空闲，否则视为入住
                        otherStatus(calendar.getTime(), roomStatus.getEndTime(), roomStatus.getRoomStatus(), sdfShort, statusList, hotelInfo);
                    }
                }
            }
        }
        int status;
        // Because the first verdict decides when none is reserved, the order of roomStatusList
        // affects the result when a room has several records on one day.
        if (statusList.size() == 0) {
            // 房间在该日空闲
            status = ROOM_EMPTY;
        } else if (statusList.contains(ROOM_RESERVED)) {
            // 该房间在经过筛选后列表含有已预订
            status = ROOM_RESERVED;
        } else {
            // 列表不含已预订时取第一个状态
            status = statusList.get(0);
        }
        return status;
    }

    private void otherStatus(Date currentTime,
                             Timestamp endTime,
                             Short roomStatus,
                             SimpleDateFormat sdfShort, List<Integer> statusList, HotelInfo hotelInfo) {

        // hotelInfo is read only when the record ends on the checked day; for example, an end time
        // formatted as 12:00 against a 12:00 checkout compares equal and gives empty, while 11:00
        // gives checked in.
        SimpleDateFormat sdfTime = new SimpleDateFormat(EnvironmentUtil.getSysTimeFormat());
        switch (roomStatus) {
            case ROOM_CHECKIN:
            case ROOM_RESERVED:
            case ROOM_UNVALID:
            case ROOM_EMPTY:
                // On the end day, an end time at or after the checkout time, compared as formatted
                // time strings, counts as empty. Any other day before the end, or any day without
                // an end time, counts as checked in.
                if (endTime != null && sdfShort.format(currentTime).equals(sdfShort.format(endTime)) && sdfTime.format(endTime).compareTo(sdfTime.format(hotelInfo.getCheckoutTime())) >= 0) {
                    statusList.add(ROOM_EMPTY);
                } else {
                    //已经入住，在结束时间前
                    statusList.add(ROOM_CHECKIN);
                }
                break;
            default:
                // Codes outside 0 to 3 are folded into the four grid states.
                statusList.add(tranformStatus((short) roomStatus));
        }

    }

    /**
     * 将新的状态转换为现有的状态
     */
    private int tranformStatus(short status) {
        int result = ROOM_CHECKIN;
        switch (status) {
            case 4:
                result = ROOM_RESERVED;
                break;
            case 5:
                result = ROOM_EMPTY;
                break;
            case 6:
            case 7:
            case 8:
            case 13:
                result = ROOM_UNVALID;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 保存预订
     */
    @Override
    public String saveReserve(String reserveRoomIds, String reserveBeginTimes, String reserveEndTimes, int noExist, HotelReservation hotelReservation, String tourGroupName) {
        // 判断订单里含有的订单明细中的日期是否与独立订单的日期冲突
        if (isConflict(reserveRoomIds, reserveBeginTimes, reserveEndTimes, hotelReservation)) {
            return ROOMCONFLICT;
        }

        // The user comes from the Shiro session attribute "user" and becomes the creator later on,
        // so a logged-in session is required.
        AuthUser user = (AuthUser) SecurityUtils.getSubject().getSession().getAttribute("user");

        // 1 判断客人是否已经预订
        HotelReservation reservation = null;
        // If any guest has this mobile, the earlier reservation is looked up by mobile. Otherwise
        // it is looked up by certificate, but only when a certificate type other than "-1" and a
        // non-empty number are given.
        if (hotelGuestBiz.findUniqueByProperty("mobile", hotelReservation.getGuest().getMobile()) != null) {
            reservation = getReserveByMobile(hotelReservation.getGuest().getMobile(),
                    HotelConstUtil.RESERVE_STATUS_VALID);
        } else {
            if (!"-1".equals(hotelReservation.getGuest().getCertTypeCode()) && !"".equals(hotelReservation.getGuest().getCertNo())) {
                reservation = getReserveByCertInfo(hotelReservation.getGuest().getCertTypeCode(),
                        hotelReservation.getGuest().getCertNo(), HotelConstUtil.RESERVE_STATUS_VALID);
            }
        }

        int oldReservationId = 0;
        if (reservation != null) {
            // noExist 0 aborts; any other value replaces the old reservation.
            if (noExist == 0) {
                return HASRESERVED;
            } else {
                oldReservationId = reservation.getId();
                this.delete(reservation);
            }
        }
        HotelGuest guest = null;

        // The same certificate test chooses between merging by both mobile and certificate and
        // merging by mobile alone.
        if (!"-1".equals(hotelReservation.getGuest().getCertTypeCode()) && !"".equals(hotelReservation.getGuest().getCertNo())) {
            guest = mergeGuestInfo(hotelReservation.getGuest().getName(),
                    hotelReservation.getGuest().getLastName(),
                    hotelReservation.getGuest().getMobile(),
                    hotelReservation.getGuest().getCertTypeCode(),
                    hotelReservation.getGuest().getCertNo());
        } else {
            guest = hotelGuestBiz.mergeHotelGuestByMobile(
                    hotelReservation.getGuest().getName(),
                    hotelReservation.getGuest().getLastName(),
                    hotelReservation.getGuest().getMobile());
        }
        // A type equal to the team check-in code attaches a tour group looked up by exact team
        // name.
        int ReservationType = hotelReservation.getReservationType().shortValue();


        // 团队预订：关联已有团队，不存在则新建
        if (ReservationType == HotelConstUtil.ROOM_STATUS_TEAM_CHECKIN.shortValue()) {
            HotelTourGroup hotelTourGroup = tourGroupBiz.findUniqueBy("teamName", tourGroupName);
            if (Validator.isNotNull(hotelTourGroup)) {
                hotelReservation.setTourGroup(hotelTourGroup);
            } else {
                HotelTourGroup hotelTourGroupTemp = new HotelTourGroup();
                hotelTourGroupTemp.setTeamName(tourGroupName);
                // A new group is saved before being linked to the reservation.
                tourGroupBiz.save(hotelTourGroupTemp);
                hotelReservation.setTourGroup(hotelTourGroupTemp);
            }
        }

        // 2 保存预订
        hotelReservation.setGuest(guest);
        hotelReservation.setStatus(HotelConstUtil.RESERVE_STATUS_VALID);
        hotelReservation.setCreateTime(new Timestamp(new java.util.Date().getTime()));
        hotelReservation.setCreator(user.getUsername());
        // 这个需要特殊处理,防止id跟前台混乱
        hotelReservation.setId(null);

        dao.save(hotelReservation);

        // The id read back after save links each new status row. The old rows are removed
        // afterwards, by the old id.
        int newReservationId = hotelReservation.getId();
        // 3 删除之前的订房明细
        if (oldReservationId != 0) {
            hotelRoomStatusBiz.delRoomStatusByReserveId(oldReservationId);
        }
        // 4 保存订房明细
        String[] roomIdArray = reserveRoomIds.split(",");
        String[] beginTimeArray = reserveBeginTimes.split(",");
        String[] endTimeArray = reserveEndTimes.split(",");

        HotelRoomStatus roomStatus = null;
        // Begin and end entries must match the system long date format; a parse failure becomes a
        // ZKBusinessException.
        SimpleDateFormat sdf = new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt());
        for (int i = 0, l = roomIdArray.length; i < l; i++) {
            roomStatus = new HotelRoomStatus();
            roomStatus.setBookId(newReservationId);

            roomStatus.setSubOrderId(0);// 0 表示不属于子订单
            // A non-numeric room id throws NumberFormatException from Integer.valueOf.
            HotelRoom room = hotelRoomBiz.get(Integer.valueOf(roomIdArray[i]));
            roomStatus.setRoom(room);
            try {
                roomStatus.setStartTime(new java.sql.Timestamp(
                        sdf.parse(beginTimeArray[i]).getTime()));
                roomStatus.setEndTime(new Timestamp(
                        sdf.parse(endTimeArray[i]).getTime()));
            } catch (ParseException e) {
                throw new ZKBusinessException(e);
            }
            // Stored as a valid reserve record, so getStatusByRoomDate and isConflict will count
            // it.
            roomStatus.setRoomStatus(HotelConstUtil.ROOM_STATUS_RESERVE);
            roomStatus.setStatus(HotelConstUtil.RESERVE_STATUS_VALID);
            hotelRoomStatusBiz.save(roomStatus);
        }
        //5 添加到预订方式列表
        String reserveWay = hotelReservation.getWay();
        // Telephone and reception bookings, matched case-insensitively against their localized
        // labels, are skipped. Any other way is added to the booking method list unless it already
        // exists.
        if (!PageUtil.i18n("${hotel_reserve_telephoneReserve}").equalsIgnoreCase(reserveWay) &&
                !PageUtil.i18n("${hotel_reserve_receptionReserve}").equalsIgnoreCase(reserveWay)) {
            boolean isMethodExist = hotelBookingMethodBiz.isBookingMethodExist(reserveWay);
            if (isMethodExist == false) {
                HotelBookingMethod newBookingMethod = new HotelBookingMethod();
                newBookingMethod.setCreateOperator(AuthPermUtil.getUsername());
                newBookingMethod.setCreateTime(new Timestamp(new Date().getTime()));
                newBookingMethod.setMethodName(reserveWay);
                hotelBookingMethodBiz.edit(newBookingMethod);
            }
        }
        return SUCCESS;
    }

    /**
     * 判断提交房间信息之间是否有人在预订
     */
    private boolean isConflict(String reserveRoomIds, String reserveBeginTimes, String reserveEndTimes, HotelReservation hotelReservation) {
        String[] roomIdArray = reserveRoomIds.split(",");
        String[] beginTimeArray = reserveBeginTimes.split(",");
        String[] endTimeArray = reserveEndTimes.split(",");
        List<HotelRoomStatus> roomStatusList = null;
        HotelReservation reservation = getReserveByMobile(hotelReservation.getGuest().getMobile(), HotelConstUtil.RESERVE_STATUS_VALID);
        if (reservation != null) {
            String[] fieldName = {"bookId", "status"};
            Object[] objValue = {reservation.getId(), HotelConstUtil.RESERVE_STATUS_VALID};
            roomStatusList = hotelRoomStatusBiz.findBy(fieldName, objValue);

            for (HotelRoomStatus hrs : roomStatusList) {
                int length = roomIdArray.length;

                for (int i = 0; i < length; i++) {
                    // Example: with ids ["5","7","9"] and a held room 7, index 1 is removed to
                    // give ["5","9"] with length 2, and i goes back to 0, so the next pass
                    // compares "9".
                    if (roomIdArray[i].equals(String.valueOf(hrs.getRoom().getId()))) {
                        // After a removal, the next element moves down into slot i, so i is stepped
                        // back to compare it too. The loop bound is also reduced.
                        roomIdArray = (String[]) ArrayUtils.remove(roomIdArray, i);
                        beginTimeArray = (String[]) ArrayUtils.remove(beginTimeArray, i);
                        endTimeArray = (String[]) ArrayUtils.remove(endTimeArray, i);
                        length--;
                        i--;
                    }
                }
            }
        }
        int l = roomIdArray.length;
        for (int i = 0; i < l; i++) {
            // Timestamp.valueOf requires the yyyy-mm-dd hh:mm:ss form and throws
            // IllegalArgumentException otherwise.
            Timestamp sTime = java.sql.Timestamp.valueOf(beginTimeArray[i]);
            Timestamp eTime = java.sql.Timestamp.valueOf(endTimeArray[i]);
            roomStatusList = hotelRoomStatusBiz.getRoomStatusByRoomIdAndTime(
                    Integer.valueOf(roomIdArray[i]), sTime, eTime);
            if (roomStatusList != null && roomStatusList.size() > 0) {
                // 出现房间在该日期内被他人预订
                return true;
            }
        }
        return false;
    }

    @Override
    public List<HotelRoomStatus> loadGuestInfoByRoomDate(String roomId, String date) {
        HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
        List<HotelRoomStatus> roomStatusList = null;
        if (hotelInfo != null) {
            SimpleDateFormat sdfTime = new SimpleDateFormat(EnvironmentUtil.getSysTimeFormat());

            // date must be yyyy-mm-dd and the time format must give hh:mm:ss, so that the result
            // is valid for Timestamp.valueOf.
            date += " " + sdfTime.format(hotelInfo.getCheckoutTime());
            Timestamp qTime = java.sql.Timestamp.valueOf(date);
            roomStatusList = hotelRoomStatusBiz
                    .getRoomStatusByRoomIdAndTimePeriod(Integer.valueOf(roomId), qTime);
        }
        return roomStatusList;
    }

    @Override
    public HotelReservation getReserveByMobile(String mobile, short status) {
        String[] fieldName = {"guest.mobile", "status"};
        Object[] objValue = {mobile, status};
        return findUniqueByProperties(fieldName, objValue);
    }

    @Override
    public HotelReservation getReserveByCertInfo(String certType, String certNo, short status) {
        String[] fieldName = {"guest.certTypeCode", "guest.certNo", "status"};
        Object[] objValue = {certType, certNo, status};
        return findUniqueByProperties(fieldName, objValue);
    }

    @Override
    public List<HotelRoomType> getQueryParam() {
        List<HotelRoomType> roomTypeList = new ArrayList<HotelRoomType>();
        List<Integer> roomTypeIdList = hotelRoomBiz.getRoomTypeFromRoom();
        if (roomTypeIdList != null && roomTypeIdList.size() > 0) {
            roomTypeList = hotelRoomTypeBiz.findIn("id", roomTypeIdList);
        }
        return roomTypeList;
    }

    @Override
    public void updateReserveById(Integer id) {
        dao.updateReserveById(id);
    }

    @Override
    public HotelGuest checkMobileOnly(String mobile) {
        return hotelGuestBiz.findUniqueBy("mobile", mobile);
    }

    @Override
    public HotelGuest checkCertOnly(String certType, String certNo) {
        String[] fieldObj = {"certTypeCode", "certNo"};
        Object[] valObj = {certType, certNo};
        return hotelGuestBiz.findUniqueByProperties(fieldObj, valObj);
    }

    @Override
    public HotelGuest mergeGuestInfo(String name, String lastName, String mobile, String certType, String certNo) {
        HotelGuest guest = null;
        HotelGuest guestByMobile = checkMobileOnly(mobile);
        HotelGuest guestByCert = checkCertOnly(certType, certNo);

        // 1 手机号和证件都已存在
        if (guestByMobile != null
                && guestByCert != null) {
            if (guestByMobile.getId() == guestByCert.getId()) {
                // 更新
                guest = guestByMobile;
                guest.setName(name);
                guest.setLastName(lastName);
                hotelGuestBiz.merge(guest);
            }
        } else if (guestByMobile == null && guestByCert == null) {
            // 添加新客人
            guest = new HotelGuest();
            guest.setPin("9" + HotelRandom.generateString(8));
            guest.setName(name);
            guest.setLastName(lastName);
            guest.setCertTypeCode(certType);
            guest.setCertNo(certNo);
            guest.setMobile(mobile);
            guest.setStatus(HotelConstUtil.GUEST_STATUS_ENABLE);
            guest.setCreator(AuthPermUtil.getUsername());
            hotelGuestBiz.save(guest);
        } else if (guestByMobile != null) {
            // 更新证件信息
            guestByMobile.setName(name);
            guestByMobile.setLastName(lastName);
            guestByMobile.setCertNo(certNo);
            guestByMobile.setCertTypeCode(certType);
            guestByMobile.setCreator(AuthPermUtil.getUsername());
            hotelGuestBiz.merge(guestByMobile);
            guest = guestByMobile;
        } else {
            // 更新手机信息
            guestByCert.setName(name);
            guestByCert.setLastName(lastName);
            guestByCert.setMobile(mobile);
            guestByCert.setCreator(AuthPermUtil.getUsername());
            hotelGuestBiz.merge(guestByCert);
            guest = guestByCert;
        }
        return guest;
    }

    @Override
    public boolean checkGuestOnly(String mobile, String certType, String certNo) {
        boolean flag = true;
        HotelGuest guestByMobile = checkMobileOnly(mobile);
        HotelGuest guestByCert = checkCertOnly(certType, certNo);

        // 存在两个不同的人
        if (guestByMobile != null
                && guestByCert != null
                && guestByMobile.getId() != guestByCert.getId()) {
            flag = false;
        }
        return flag;
    }

}
