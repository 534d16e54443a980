/*
 * Handles team (tour group) check-in: it checks selected rooms against room-status records, then
 * records a team order with one sub-order and one room-status row per room. saveTeamCheckinInfo is
 * the write path. It rejects room, guest or team conflicts first, then merges the team and guest,
 * closes any reservation being converted, saves the order and hands off to
 * saveSubOrderAndRoomStatus, which must run after the order is saved. The query methods answer
 * with short codes such as "ok", "no", "exist" or "conflict". Room ids arrive as comma-separated
 * strings and are parsed with Integer.valueOf, so a non-numeric id throws NumberFormatException.
 */
package com.zk.hotel.biz.impl;

import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelOrderBiz;
import com.zk.hotel.biz.IHotelPersonBiz;
import com.zk.hotel.biz.IHotelReserveBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.biz.IHotelTeamCheckinBiz;
import com.zk.hotel.biz.IHotelTourGroupBiz;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.entity.HotelTourGroup;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelTimeUtil;

import java.sql.Timestamp;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HotelTeamCheckinBiz implements IHotelTeamCheckinBiz {

    @Autowired
    private IHotelRoomStatusBiz   hotelRoomStatusBiz;

    @Autowired
    private IHotelReserveBiz      hotelReserveBiz;
    
    @Autowired
    private IHotelTourGroupBiz      tourGroupBiz;
    
    @Autowired
    private IHotelGuestBiz            hotelGuestBiz;
    
    @Autowired
    private IHotelOrderBiz          hotelOrderBiz;

    @Autowired
    private IHotelSubOrderBiz       hotelSubOrderBiz;

    @Autowired
    private IHotelRoomBiz              hotelRoomBiz;
    
    @Autowired
    private IHotelPersonBiz         hotelPersonBiz;
    
    /**
     * Read and written only through getHotelTeam and setHotelTeam; the hotelTeam parameter of
     * saveTeamCheckinInfo shadows it.
     */
    private HotelTourGroup hotelTeam = new HotelTourGroup();
    
    /**
     * Returned by roomTimeConflict when no conflicting room status is found.
     */
    private static final String SUCCESS= "ok";
    
    @Override
    public JSONObject getBookInfo(String roomId) throws JSONException {
        JSONObject retValue = new JSONObject();
        long currTime = System.currentTimeMillis();
        List<HotelRoomStatus> roomStatuList = hotelRoomStatusBiz.getUnValidReseRoomStatusByRoomId(roomId,new Timestamp(currTime));
        if (roomStatuList.size() > 0) {
            HotelReservation reservation = hotelReserveBiz.get(roomStatuList.get(0).getBookId());
            retValue.put("bookId", reservation.getId());
            retValue.put("guestName", reservation.getGuest().getName());
            String installLanguage= EnvironmentUtil.getInstallLanguage();
            // guestLastName is added only when the install language is not zh_CN, compared
            // ignoring case.
            if(!"zh_CN".equalsIgnoreCase(installLanguage)) {
                retValue.put("guestLastName", reservation.getGuest().getLastName());
            }
            retValue.put("mobile", reservation.getGuest().getMobile());
            retValue.put("certTypeCode", reservation.getGuest().getCertTypeCode());
            retValue.put("certNo", reservation.getGuest().getCertNo());
            // tourGroupName appears only when the reservation is linked to a tour group.
            if (Validator.isNotNull(reservation.getTourGroup())) {
                retValue.put("tourGroupName", reservation.getTourGroup().getTeamName());
            }
            retValue.put("gender", reservation.getGuest().getGender());
        }
        return retValue;
    }

    /**
     * 判斷團信息是否已存在
     */
    @Override
    public String checkTeamCheckin(String certTypeCode, String certNum) {
        String msgStr = "noExist";
        HotelGuest hotelGuest = hotelGuestBiz.getGuestByCertTypeAndCertNo(certTypeCode, certNum);
        if (hotelGuest != null) {
            List<HotelOrder> orderList = hotelOrderBiz.getOrderByGuestIdAndType(hotelGuest.getId());
            if (orderList != null && orderList.size() > 0) {
                msgStr = "exist";
            }
        }
        return msgStr;
    }

    @Override
    public String getRoomStatusByOrderId(String orderId) {
        List<HotelSubOrder> subOrderList = hotelSubOrderBiz.getSubOrderByOrderId(Integer.valueOf(orderId));
        StringBuffer strbuf = new StringBuffer();
        if (subOrderList != null && subOrderList.size() > 0) {
            for (HotelSubOrder subOrder : subOrderList) {
                List<HotelRoomStatus> roomStatuList = hotelRoomStatusBiz.getRoomStatusForReserve(subOrder.getRoom().getId());
                if (roomStatuList.size() > 0) {
                    strbuf.append(subOrder.getRoom().getId()).append(",");
                }
            }
        }
        return strbuf.toString();
    }

    @Override
    public boolean getRoomStatusByBookId(String roomId, String bookId) {
        boolean results = true;
        StringBuffer strBuf = new StringBuffer();
        List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.getRoomStatusForReserve(Integer.valueOf(roomId));
        if (roomStatusList.size() > 1) {
            results = false;
        } else {
            List<HotelRoomStatus> rsList = hotelRoomStatusBiz.getRoomStatusByReserveId(Integer.valueOf(bookId));
            for (HotelRoomStatus roomStatus : rsList) {
                strBuf.append(roomStatus.getRoom().getId()).append(",");
            }
            // indexOf(",") > 0 holds only when at least one id was appended. Wrapping the list in
            // leading and trailing commas stops roomId "7" from matching inside "17".
            if (strBuf.toString().indexOf(",") > 0 && ("," + strBuf).indexOf("," + roomId + ",") >= 0) {
                results = true;
            } else {
                // Here the room has at most one reserve record and it is not held by this booking.
                // One record therefore means a conflict, and zero leaves the result true.
                List<HotelRoomStatus> roomStatusAry = hotelRoomStatusBiz.getRoomStatusForReserve(Integer.valueOf(roomId));
                if (roomStatusAry.size() > 0) {
                    results = false;
                }
            }
        }
        return results;
    }

    @Override
    public String roomTimeConflict(String roomIds, String bookId, String checkoutTime) {
        String msgStr = SUCCESS;
        if (bookId.equals("")) {
            List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.getUnValidReseRoomStatusByRoomId(roomIds, Timestamp.valueOf(checkoutTime));
            if (roomStatusList.size() > 0) {
                msgStr = "no";
            }
        } else {
            boolean retConf = teamCheckinConflict(roomIds, bookId, checkoutTime);
            if (!retConf) {
                msgStr = "no";
            }
        }
        return msgStr;
    }

    /**
     * Returns true when no conflict is found. A room with exactly one reserve record is checked
     * against the checkout time. A room with more than one is checked against this booking and
     * checkout time. The first hit returns false without checking the rest, and rooms with no
     * records pass.
     */
    public boolean teamCheckinConflict(String roomIds, String bookId, String checkoutTime) {
        boolean retConf = true;
        String[] aryroomIds = roomIds.split(",");
        for (String roomId : aryroomIds) {
            List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.getRoomStatusForReserve(Integer.valueOf(roomId));
            if (roomStatusList.size() == 1) {
                List<HotelRoomStatus> roomStas = hotelRoomStatusBiz.getUnValidReseRoomStatusByRoomId(roomId,Timestamp.valueOf(checkoutTime));
                if (roomStas.size() > 0) {
                    retConf = false;
                    return retConf;
                }
            }
            if (roomStatusList.size() > 1) {
                List<HotelRoomStatus> rsList = hotelRoomStatusBiz.getRoomStatusByRoomAndReserve(Integer.valueOf(roomId),Integer
                        .valueOf(bookId), Timestamp.valueOf(checkoutTime));
                if (rsList.size() > 0) {
                    retConf = false;
                    return retConf;
                }
            }
        }
        return retConf;
    }

    @Override
    public String saveTeamCheckinInfo(String selRoomIds, String bookOrderId,HotelTourGroup hotelTeam, HotelGuest hotelGuest, HotelOrder order) {
        // 时间冲突
        if(!HotelCommonUtil.roomCheck(selRoomIds,order.getCheckoutTime())){
            return "roomConflict";
        }
        long currTime = System.currentTimeMillis();
        AuthUser user = AuthPermUtil.getCurrentUser();
        String orderId = "";
        HotelGuest guest = null;
        if (StringUtils.isNotBlank(hotelGuest.getMobile())) {
            // The guest check runs only when a mobile number is given. The lookup result, which
            // may be null, is passed to checkGuestInfo to compare with the submitted certificate
            // type and number.
            guest = hotelGuestBiz.findUniqueBy("mobile", hotelGuest.getMobile());
            boolean flag = hotelGuestBiz.checkGuestInfo(guest,hotelGuest.getCertTypeCode(),hotelGuest.getCertNo());
            if(!flag) {
                return "guestConflict";
            }
        }
        Integer teamId = tourGroupBiz.mergeHotelTeam(hotelTeam);
        // 团号冲突
        if(teamId==null){
            return "teamConflict";
        }
        // guest is replaced by the merged guest tied to the team id, and this merged guest is the
        // one attached to the order.
        guest = hotelGuestBiz.mergeHotelGuestByCertInfo(hotelGuest, teamId);
        
        if (bookOrderId != null && !"".equals(bookOrderId)) {
            updateReservationInfo(bookOrderId, selRoomIds);
        }
        order.setGuest(guest);
        order.setGuestType(HotelConstUtil.GUEST_TYPE_TEAM);
        order.setCreateTime(new Timestamp(currTime));
        order.setCreator(user.getUsername());
        hotelOrderBiz.save(order);
        saveSubOrderAndRoomStatus(selRoomIds, order);
        // Relies on hotelOrderBiz.save having assigned the order id, which the sub-orders above
        // also reference.
        orderId = order.getId().toString();
        return orderId;
    }

    /**
     * 更新预订关联房间和订单状态
     */
    private void updateReservationInfo(String bookId, String selRoomIds) {
        HotelReservation reservation = hotelReserveBiz.get(Integer.valueOf(bookId));
        if (reservation != null) {
            List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.getRoomStatusByReserveId(reservation.getId());
            for (HotelRoomStatus roomStatu : roomStatusList) {
                // match whole ids within the comma-separated list
                if (("," + selRoomIds + ",").indexOf("," + roomStatu.getRoom().getId() + ",") < 0) {
                    roomStatu.setStatus(HotelConstUtil.RESERVE_STATUS_INVALID);
                } else {
                    roomStatu.setStatus(HotelConstUtil.RESERVE_STATUS_NORMAL);
                }
                hotelRoomStatusBiz.merge(roomStatu);
            }
            reservation.setStatus(HotelConstUtil.RESERVE_STATUS_INVALID);
            hotelReserveBiz.merge(reservation);
        }
    }

    /**
     * Creates, per selected room id, a day-rent sub-order with zero cards and guests, priced as
     * day price times stay days less the order's discount percent. Example: 200 × 3 days with
     * discount 10 gives 600 × 0.9 = 540. A room-status row follows unless one is already linked to
     * the new sub-order id.
     */
    private void saveSubOrderAndRoomStatus(String selRoomIds,HotelOrder hotelOrder) {
        long currTime = System.currentTimeMillis();
        AuthUser user = AuthPermUtil.getCurrentUser();
        HotelSubOrder subOrder = null;
        String[] aryRoomIds = selRoomIds.split(",");
        for (int i =0; i < aryRoomIds.length; i++) {
            HotelRoom room = hotelRoomBiz.get(Integer.valueOf(aryRoomIds[i]));
            subOrder = new HotelSubOrder();
            subOrder.setHotelOrder(hotelOrder);
            subOrder.setRoom(room);
            subOrder.setCheckinType(HotelConstUtil.CHECKIN_TYPE_DAY_RENT_ROOM);
            subOrder.setCheckoutType(HotelConstUtil.CHECKOUT_TYPE_ON);
            // Every room gets the same stay length, since it comes from the order's check-in and
            // checkout times; the value is narrowed to short.
            Short stayDays = (short)HotelTimeUtil.getLivedDay(hotelOrder.getCheckinTime().getTime(), hotelOrder.getCheckoutTime().getTime());
            subOrder.setStayDays(stayDays);
            subOrder.setCheckinTime(hotelOrder.getCheckinTime());
            subOrder.setCheckoutTime(hotelOrder.getCheckoutTime());
            subOrder.setRoomCardCount((short)0);
            subOrder.setRoomGuestCount((short)0);

            Double amountPay = room.getHotelRoomType().getDayPrice() * stayDays;
            if (Validator.isNotNull(hotelOrder.getDiscount())) {
                // Dividing by 100.0 keeps the factor fractional, so a discount of 10 yields 0.9
                // instead of truncating.
                amountPay = amountPay * ((100-hotelOrder.getDiscount())/100.0);
            }
            subOrder.setGuestRoomCost(amountPay);
            subOrder.setSettleWay(HotelConstUtil.ACCOUNT_MODEL_NONEL);
            subOrder.setCreator(user.getUsername());
            subOrder.setCreateTime(new Timestamp(currTime));
            hotelSubOrderBiz.save(subOrder);
            HotelRoomStatus roomStatus = hotelRoomStatusBiz.findUniqueBy("subOrderId", subOrder.getId());
            if(roomStatus == null){
                roomStatus = new HotelRoomStatus();
                roomStatus.setSubOrderId(subOrder.getId());
                // Rows created here carry bookId 0 rather than a reservation id, with the team
                // check-in room status and the order's time span.
                roomStatus.setBookId(0);
                roomStatus.setRoom(room);
                roomStatus.setStartTime(hotelOrder.getCheckinTime());
                roomStatus.setEndTime(hotelOrder.getCheckoutTime());
                roomStatus.setRoomStatus(HotelConstUtil.ROOM_STATUS_TEAM_CHECKIN);
                hotelRoomStatusBiz.save(roomStatus);
            }
        }
    }

    @Override
    public List<HotelSubOrder> getOrderDetailInfo(String checkinId, String operation) {
        return hotelSubOrderBiz.getSubOrderByOrderId(Integer.valueOf(checkinId));
    }

    @Override
    public JSONArray roomConflictJudge(String opType, String objId, String reserveId) throws JSONException {
        JSONArray retAry = new JSONArray();
        JSONObject retObj = new JSONObject();
        String msgStr = "";
        retObj.put("roomStatus", "");
        if (opType.equals("0")) {  //修改操作
            msgStr = getRoomStatusByOrderId(objId);
            if (msgStr.length() > 0) {
                retObj.put("roomStatus", "conflict");
            }
        } else {
            if (reserveId.equals("")) {
                List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.getRoomStatusForReserve(Integer.valueOf(objId));
                if (roomStatusList.size() > 0) {
                    retObj.put("roomStatus", "conflict");
                }
            } else {
                boolean results = getRoomStatusByBookId(objId, reserveId);
                if (!results) {
                    retObj.put("roomStatus", "conflict");
                }
            }
        }
        retAry.put(retObj);
        retAry.put(msgStr);
        return retAry;
    }

    @Override
    public HotelReservation getReserveByMobile(String mobile) {
        return hotelReserveBiz.getReserveByMobile(mobile, HotelConstUtil.RESERVE_STATUS_VALID);
    }

    @Override
    public String checkGuestAndRoomConflict(String guestCount, String roomIds) {
        int sumCount = 0;
        String msgStr = "no";

        String[] roomIdAry = roomIds.split(",");
        for (String roomId : roomIdAry) {
            HotelRoom room = hotelRoomBiz.get(Integer.valueOf(roomId));
            if (room != null) {
                sumCount += room.getHotelRoomType().getMaxGuestCount();
            }
        }
        if (Integer.parseInt(guestCount) <= sumCount) {
            msgStr = "ok";
        }
        return msgStr;
    }

    public HotelTourGroup getHotelTeam() {
        return hotelTeam;
    }

    public void setHotelTeam(HotelTourGroup hotelTeam) {
        this.hotelTeam = hotelTeam;
    }
}
