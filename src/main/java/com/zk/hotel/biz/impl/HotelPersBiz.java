/*
 * Coordinates the stays of individual guests: JSON views of reservations and live sub-orders,
 * check-in, stay extension, room change, bill calculation, checkout, guest registration and card
 * access levels. Each operation writes through several injected services that share one data
 * model. A HotelOrder holds the main guest, discount, deposit and amount payable. A HotelSubOrder
 * binds that order to one room with its stay length and its card and guest counts. HotelRoomStatus
 * rows give a room's state over a time span, and HotelCheckinRegister rows record each registered
 * guest or issued card. A room change runs level revocation, the new end time, closing or trimming
 * the old sub-order, and then the new sub-order and room status, in that order.
 */
package com.zk.hotel.biz.impl;

import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.util.BaseTimeUtil;
import com.zk.base.util.JSONObjectUtil;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.bean.HotelRoomSubOrderBean;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelLevelBiz;
import com.zk.hotel.biz.IHotelLevelPersonBiz;
import com.zk.hotel.biz.IHotelOrderBiz;
import com.zk.hotel.biz.IHotelPersBiz;
import com.zk.hotel.biz.IHotelPersonBiz;
import com.zk.hotel.biz.IHotelReserveBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelLevel;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelTimeUtil;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * A Spring service bean. All persistence goes through the autowired services below, the acting
 * user is read from the Shiro session, and hotel settings are read from the application attribute
 * "hotelInfo".
 */
@Service
public class HotelPersBiz implements IHotelPersBiz {
    @Autowired private IHotelPersonBiz hotelPersonBiz;
    @Autowired private IHotelReserveBiz hotelReserveBiz;
    @Autowired private IHotelRoomStatusBiz hotelRoomStatusBiz;
    @Autowired private IHotelRoomBiz hotelRoomBiz;
    @Autowired private IHotelOrderBiz hotelOrderBiz;
    @Autowired private IHotelSubOrderBiz hotelSubOrderBiz;
    @Autowired private IPersCardBiz persCardBiz;
    @Autowired private IPersPersonBiz persPersonBiz;
    @Autowired private IHotelGuestBiz hotelGuestBiz;
    @Autowired private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;
    @Autowired private IHotelLevelBiz hotelLevelBiz;
    @Autowired private IHotelLevelPersonBiz hotelLevelPersonBiz;
    /**
     * Compared with the int results of HotelTimeUtil.compareDate in getAmountPayable; it is never
     * reassigned in this class.
     */
    private int GREATER = 1;

    @Override
    public JSONArray loadReserveInfoByGuest(String mobile) throws JSONException {
        JSONArray reserveInfoArray = new JSONArray();
        HotelReservation reserve = hotelReserveBiz.getReserveByMobile(mobile, HotelConstUtil.RESERVE_STATUS_VALID);

        if(reserve != null) {
            String[] fieldName = { "bookId", "status" } ;
            Object[] objValue = { reserve.getId(),HotelConstUtil.RESERVE_STATUS_VALID } ;
            List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.findBy(fieldName, objValue, "roomId", true) ;
            JSONObject object = null;
            for(HotelRoomStatus hrs : roomStatusList) {
                object = new JSONObject();
                object.put("roomId", hrs.getRoom().getId());
                // Whole days come from integer division of the millisecond span by 86,400,000, so
                // partial days are dropped: a span of 60 hours gives 2. The cast keeps the JSON
                // value an int.
                object.put("stayDay", (int)((hrs.getEndTime().getTime()-hrs.getStartTime().getTime())/86400000L));
                object.put("guestName", reserve.getGuest().getName());
                object.put("guestLastName", reserve.getGuest().getLastName());
                object.put("certTypeCode", reserve.getGuest().getCertTypeCode());
                object.put("certNo", reserve.getGuest().getCertNo());
                object.put("bookId", reserve.getId());
                object.put("gender", reserve.getGuest().getGender());
                object.put("photoPath", reserve.getGuest().getPhotoPath());
                // Price and deposit come from each room's room type; only this loader includes
                // them.
                object.put("dayPrice", hrs.getRoom().getHotelRoomType().getDayPrice());
                object.put("deposit", hrs.getRoom().getHotelRoomType().getDeposit());
                reserveInfoArray.put(object);
            }
        }
        return reserveInfoArray;
    }

	@Override
	public JSONArray loadValidReserveInfoByGuest(String mobile, Integer roomId) throws JSONException{
		JSONArray reserveInfoArray = new JSONArray();
		HotelReservation reserve = hotelReserveBiz.getReserveByMobile(mobile, HotelConstUtil.RESERVE_STATUS_VALID);
		if(reserve != null) {
			List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.loadValidReserveInfoByGuest(reserve.getId(), roomId);
			JSONObject object = null;
            for(HotelRoomStatus hrs : roomStatusList) {
                object = new JSONObject();
                object.put("roomId", hrs.getRoom().getId());
                // Without a cast this value stays a long, but the truncation to whole days is the
                // same: 60 hours gives 2.
                object.put("stayDay", (hrs.getEndTime().getTime()-hrs.getStartTime().getTime())/86400000L);
                object.put("guestName", reserve.getGuest().getName());
                object.put("guestLastName", reserve.getGuest().getLastName());
                object.put("certTypeCode", reserve.getGuest().getCertTypeCode());
                object.put("certNo", reserve.getGuest().getCertNo());
                object.put("bookId", reserve.getId());
                object.put("gender", reserve.getGuest().getGender());
                object.put("photoPath", reserve.getGuest().getPhotoPath());
                reserveInfoArray.put(object);
            }
		}
		return reserveInfoArray;
	}

    @Override
    public JSONArray loadReserveInfoByRoom(String roomId) throws JSONException {
        List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.getRoomStatusForReserve(Integer.valueOf(roomId));
        JSONArray reserveInfoArray = new JSONArray();
        if(roomStatusList != null) {
            JSONObject object = null;
            HotelReservation reservation = null;
            // Read once before the loop, so it decides for every row whether lastName is included.
            String installLanguage = EnvironmentUtil.getInstallLanguage();
            for(HotelRoomStatus hrs : roomStatusList) {
                object = new JSONObject();
                reservation = hotelReserveBiz.get(hrs.getBookId());
                object.put("guestName", reservation.getGuest().getName());
                // For the zh_CN install language, compared ignoring case, the last name is left
                // out; every other language gets it.
                if(!installLanguage.equalsIgnoreCase("zh_CN")) {
                	object.put("guestLastName", reservation.getGuest().getLastName());
                }
                object.put("bookOrderId", hrs.getBookId());
                object.put("certTypeCode", reservation.getGuest().getCertTypeCode());
                object.put("certNo", reservation.getGuest().getCertNo());
                object.put("mobile", reservation.getGuest().getMobile());
                object.put("checkinTime", HotelTimeUtil.getLongTimeString(hrs.getStartTime()));
                object.put("stayDay", HotelTimeUtil.getLivedDay(hrs.getStartTime().getTime(), hrs.getEndTime().getTime()));
                object.put("gender",reservation.getGuest().getGender());
                object.put("photoPath",reservation.getGuest().getPhotoPath());
                reserveInfoArray.put(object);
            }
        }
        return reserveInfoArray;
    }

    @Override
    public boolean onlyGuestJudge(String mobile, String certTypeCode,
            String certNumber) {
        HotelGuest guest = hotelGuestBiz.findUniqueBy("mobile", mobile);
        return hotelGuestBiz.checkGuestInfo(guest, certTypeCode, certNumber);
    }

    @Override
    public String savePersCheckin(Short discount, HotelSubOrder subOrder,
            HotelGuest hotelGuest, String bookOrderId) {
        if(!HotelCommonUtil.roomCheck(String.valueOf(subOrder.getRoom().getId()), subOrder.getCheckoutTime())){
            return "roomConflict";
        }

        HotelRoom room = hotelRoomBiz.get(subOrder.getRoom().getId());
        AuthUser user = (AuthUser) SecurityUtils.getSubject().getSession().getAttribute("user");
        Timestamp now = new Timestamp(new Date().getTime());
        HotelGuest guest = null;
        // The mobile-based conflict check runs only when a mobile is given; a guest without one
        // skips it.
        if(StringUtils.isNotBlank(hotelGuest.getMobile()))
        {
            guest = hotelGuestBiz.findUniqueBy("mobile", hotelGuest.getMobile());
            boolean flag = hotelGuestBiz.checkGuestInfo(guest, hotelGuest.getCertTypeCode(), hotelGuest.getCertNo());
            if(!flag) return "guestConflict";
        }
        // Whatever the mobile lookup found, the guest used from here on is the result of merging
        // the submitted data by certificate information.
        guest = hotelGuestBiz.mergeHotelGuestByCertInfo(hotelGuest, null);

        //如果是预订入住，自动归属
        if(StringUtils.isNotBlank(bookOrderId)) {
            // When exactly one valid room-status row remains under the booking, this room is its
            // last, so the reservation is set to RESERVE_STATUS_NORMAL. With more rows the
            // reservation stays valid. In both cases setRoomStatusByRoomIdAndStatus is then
            // applied for this room and booking id.
            String[] fieldName = { "bookId", "status" } ;
            Object[] objValue = { Integer.valueOf(bookOrderId),HotelConstUtil.RESERVE_STATUS_VALID } ;
            List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.findBy(fieldName, objValue) ;
            if(roomStatusList != null && roomStatusList.size() == 1) {
                HotelReservation reservation = hotelReserveBiz.get(Integer.valueOf(bookOrderId));
                reservation.setStatus(HotelConstUtil.RESERVE_STATUS_NORMAL);
                hotelReserveBiz.merge(reservation);
            }
            hotelRoomStatusBiz.setRoomStatusByRoomIdAndStatus(room.getId(), Integer.valueOf(bookOrderId));
        }

        // stayDays is multiplied by the day price, or by the part-time price for hour rent.
        Double amountPay = subOrder.getStayDays()*room.getHotelRoomType().getDayPrice() ;
        if(subOrder.getCheckinType() == HotelConstUtil.CHECKIN_TYPE_HOUR_RENT_ROOM) {
            amountPay = subOrder.getStayDays()*room.getHotelRoomType().getParttimePrice() ;
        }
        HotelOrder order = new HotelOrder();
        order.setGuest(guest);
        order.setGuestType(HotelConstUtil.GUEST_TYPE_PERS);
        order.setCheckinTime(subOrder.getCheckinTime());
        order.setCheckoutTime(subOrder.getCheckoutTime());
        // Taken from the sub-order before its guest count is reset to 0 below; moving that reset
        // earlier would store 0 on the order.
        order.setGuestCount(subOrder.getRoomGuestCount());
        order.setDiscount(discount);
        order.setDeposit(room.getHotelRoomType().getDeposit());
        // discount is a percentage off. Example: 3 days at 200 with discount 10 gives 600 × 90 /
        // 100 = 540, while a null discount leaves 600.
        order.setAmountPayable(Validator.isNotNull(discount) ? amountPay * (100 - discount) / 100.0 : amountPay);
        order.setCreateTime(now);
        order.setCreator(user.getUsername());
        hotelOrderBiz.save(order);

        subOrder.setHotelOrder(order);
        subOrder.setRoom(room);
        // Card and guest counts start at zero. saveIssueCard and saveCheckinRegister raise them as
        // cards and registrations are added.
        subOrder.setRoomCardCount((short) 0);
        subOrder.setRoomGuestCount((short) 0);
        subOrder.setGuestRoomCost(Validator.isNotNull(discount) ? amountPay * (100 - discount) / 100.0 : amountPay);
        subOrder.setSettleWay(HotelConstUtil.ACCOUNT_MODEL_NONEL);
        subOrder.setCreateTime(now);
        subOrder.setCreator(user.getUsername());
        subOrder.setCheckoutType(HotelConstUtil.CHECKOUT_TYPE_ON);
        hotelSubOrderBiz.save(subOrder);
        // The id is read back after save and becomes the return value.
        int subOrderId = subOrder.getId();

        // bookId 0 ties the row to the sub-order rather than to a reservation; the row spans the
        // sub-order's check-in to check-out times.
        HotelRoomStatus roomStatus = new HotelRoomStatus();
        roomStatus.setBookId(0);
        roomStatus.setSubOrderId(subOrder.getId());
        roomStatus.setRoom(room);
        roomStatus.setStartTime(subOrder.getCheckinTime());
        roomStatus.setEndTime(subOrder.getCheckoutTime());
        roomStatus.setRoomStatus(HotelConstUtil.ROOM_STATUS_PERS_CHECKIN);
        hotelRoomStatusBiz.save(roomStatus);
        return String.valueOf(subOrderId);
    }

    @Override
    public List<HotelCheckinRegister> getCheckinGuestsByRoomId(String roomId) {
        HotelSubOrder subOrder = hotelSubOrderBiz.getValidSubOrderByRoomId(Integer.valueOf(roomId));
        return hotelCheckinRegisterBiz.getCheckinGuestBySubOrderId(subOrder.getId());
    }

    @Override
    public List<HotelCheckinRegister> getEnableIssuecardByRoomId(String roomId) {
        HotelSubOrder subOrder = hotelSubOrderBiz.getValidSubOrderByRoomId(Integer.valueOf(roomId));
        return hotelCheckinRegisterBiz.getEnableIssuecardSubOrderId(subOrder.getId());
    }

    @Override
    public String savePersExtension(String updateCheckinIds, HotelSubOrder hotelSubOrder) {
        HotelSubOrder subOrder = hotelSubOrderBiz.get(hotelSubOrder.getId().intValue());
        // The stored and extra stay lengths are summed and narrowed to short.
        short dayNum = (short) (hotelSubOrder.getStayDays() + subOrder.getStayDays());
        subOrder.setStayDays(dayNum);

        Double unitPrice = 0d;
        // Day rent uses the day price; every other check-in type uses the part-time price.
        if(subOrder.getCheckinType() == HotelConstUtil.CHECKIN_TYPE_DAY_RENT_ROOM) {
            unitPrice = subOrder.getRoom().getHotelRoomType().getDayPrice();
        } else {
            unitPrice = subOrder.getRoom().getHotelRoomType().getParttimePrice();
        }
        // Only the extension is priced here, and the result is added to the existing cost.
        // Example: a cost of 540, extended by 2 days at 200 with discount 10, gives 400 × 0.9 =
        // 360, so the new cost is 900.
        Double exteRent = Double.valueOf(hotelSubOrder.getStayDays()) * unitPrice;
        Short discount = subOrder.getHotelOrder().getDiscount();
        if(Validator.isNotNull(discount)) {
        	exteRent = exteRent * ((100 - discount)/100.0);
        }
        exteRent = exteRent + subOrder.getGuestRoomCost();
        subOrder.setGuestRoomCost(exteRent);
        subOrder.setCheckoutTime(hotelSubOrder.getCheckoutTime());
        hotelSubOrderBiz.merge(subOrder);

        HotelOrder order = subOrder.getHotelOrder();
        // The order's amount payable is set to this sub-order's new total; it is not increased by
        // it.
        order.setAmountPayable(exteRent);
        order.setCheckoutTime(subOrder.getCheckoutTime());
        hotelOrderBiz.merge(order);

       //更新房间状态
        List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.findBy("subOrderId", hotelSubOrder.getId());
        // Takes the first room-status row of the sub-order. A delayed stay goes back to the
        // check-in status, and in every case the row's end time follows the new checkout time.
        HotelRoomStatus roomStatus = roomStatusList.get(0);
        if(roomStatus.getRoomStatus() == HotelConstUtil.ROOM_STATUS_PERS_DELAY){
        	roomStatus.setRoomStatus(HotelConstUtil.ROOM_STATUS_PERS_CHECKIN);
        }
        roomStatus.setEndTime(subOrder.getCheckoutTime());
        hotelRoomStatusBiz.merge(roomStatus);

        return String.valueOf(subOrder.getId());
    }

    @Override
    public HotelSubOrder toPersChgRoom(String roomId) {
        return hotelSubOrderBiz.getValidSubOrderByRoomId(Integer.valueOf(roomId));
    }

    @Override
    public HotelRoomSubOrderBean savePersChgRoom(String changeRoomGuestId,String newRoomId,String oldRoomId,String newGuestNum, HotelOrder newOrder) {
        Integer[] changeRoomGuestIdList = HotelCommonUtil.getIntegerArray(changeRoomGuestId);
        HotelRoomSubOrderBean roomSubOrderBean = null;
        HotelSubOrder oldSubOrder = hotelSubOrderBiz.getValidSubOrderByRoomId(Integer.valueOf(oldRoomId));
        if(oldSubOrder != null) {
            // The non-card rows are collected here, while the ids and card numbers of card rows go
            // into the two lists below, in matching order.
            List<HotelCheckinRegister> updatecheckinRegisterList = new ArrayList<HotelCheckinRegister>();
            List<String> updateCheckinIds = new ArrayList<String>();
            List<String> updateHotelCardNoList = new ArrayList<String>();
            List<HotelCheckinRegister> checkinRegisterList = hotelCheckinRegisterBiz.findIn("id", changeRoomGuestIdList);
            // The availability check runs before delGuestLevel, so a conflict leaves the guests'
            // levels untouched.
            if(!HotelCommonUtil.roomCheck(String.valueOf(newRoomId), oldSubOrder.getCheckoutTime())){
                return null;
            }
            delGuestLevel(checkinRegisterList,changeRoomGuestId);
            // Card registers move through their card numbers and ids, which editOldSubOrder and
            // the returned bean use. All other registers are pointed at the new sub-order once it
            // exists.
            for(HotelCheckinRegister checkinRegister : checkinRegisterList) {
                if(checkinRegister.getRegisterType() == HotelConstUtil.CHECKIN_TYPE_CARD) {
                    updateHotelCardNoList.add(checkinRegister.getCardNo());
                    updateCheckinIds.add(checkinRegister.getId().toString());
                } else {
                    updatecheckinRegisterList.add(checkinRegister);
                }
            }
            roomSubOrderBean = new HotelRoomSubOrderBean();

            // The bean carries the old sub-order id only when every card of that sub-order moves.
            // editOldSubOrder makes the same count comparison to choose allChgRoom.
            if(updateHotelCardNoList.size() == oldSubOrder.getRoomCardCount().shortValue()){
                roomSubOrderBean.setHotelOldSubOrderId(oldSubOrder.getId().toString());
            }

            Timestamp now = new Timestamp(new Date().getTime());
            //更新入住时原有的订单，并且获取新的结束时间
            Timestamp endTime = newCheckoutTime(updateHotelCardNoList);
            editOldSubOrder(updateHotelCardNoList,updateCheckinIds,oldSubOrder,newOrder,newGuestNum,endTime,now);
            //保存新的入住订单
            int subOrderId = saveSubOrderForChgRoom(newRoomId, oldSubOrder, newOrder, endTime,updatecheckinRegisterList.size(), now);
            for(HotelCheckinRegister checkinRegister : updatecheckinRegisterList) {
                checkinRegister.setSubOrderId(subOrderId);
                hotelCheckinRegisterBiz.merge(checkinRegister);
            }
            // 保存新的换房后房间状态
            saveRoomStatusForChgRoom(subOrderId, newRoomId, endTime, now);
            roomSubOrderBean.setUpdateCheckinIds(HotelCommonUtil.listToString(updateCheckinIds));
            roomSubOrderBean.setHotelSubOrderId(String.valueOf(subOrderId));
        }
        return roomSubOrderBean;
    }

	public void delGuestLevel(List<HotelCheckinRegister> checkinList,String checkinIds) {
        // Revokes access and elevator levels for guests whose registers are being moved, and does
        // nothing unless hotel levels are enabled in hotelInfo. The level ids of the moved rows
        // are first gathered per pin. For each pin, levels still held through that pin's unmoved
        // cards are then subtracted to give the removal set, and personAuth receives deletions
        // only. Example: a pin that moves a card with levels 3,5 and keeps a card with 5,7 ends up
        // with a removal list of -1 and 3, as isLevelNotExist reports.
        HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
        if (hotelInfo.getHotelLevel()) {
            Map<String, StringBuffer> changeLevelMap = new HashMap<String, StringBuffer>();
            for (HotelCheckinRegister checkin : checkinList) {
                if (StringUtils.isNotBlank(checkin.getLevelIds())) {
                    StringBuffer strBuf = null;
                    // Level ids are merged per pin, skipping ids already present.
                    if(changeLevelMap.containsKey(checkin.getPin())) {
                        strBuf = changeLevelMap.get(checkin.getPin());
                        String[] levelAry = checkin.getLevelIds().split(",");
                        for (int i = 0; i < levelAry.length; i++) {
                        	if(HotelCommonUtil.isLevelNotExist(strBuf.toString(), levelAry[i])) {
                        		strBuf.append(levelAry[i]).append(",");
                        	}
                        }
                    } else {
                        // The first row for a pin is copied as it is, with a trailing comma.
                        strBuf = new StringBuffer();
                        strBuf.append(checkin.getLevelIds()).append(",");
                    }
                    changeLevelMap.put(checkin.getPin(), strBuf);
                }
            }

            if (changeLevelMap.size() > 0) {
                for (Map.Entry<String, StringBuffer> entry : changeLevelMap.entrySet()) {
                    StringBuffer allLevelStr = new StringBuffer();
                    StringBuffer changeLevelStr = new StringBuffer();
                    // The removal list is seeded with -1, so it is never empty when passed to
                    // strToList.
                    changeLevelStr.append("-1").append(",");
                    StringBuffer noChangeLevel = new StringBuffer();
                    // Every issued card of the pin, moved or not, also feeds allLevelStr, which
                    // becomes the original level set passed to personAuth.
                    List<HotelCheckinRegister> issuecardList = hotelCheckinRegisterBiz.getIssuecardByPin(entry.getKey());
                    for (HotelCheckinRegister issuecard : issuecardList) {
						// Cards of this pin that are not being moved keep their levels. Those
						// levels are left out of the removal set. checkinIds is matched by exact
						// id.
						if (!Arrays.asList(checkinIds.split(",")).contains(issuecard.getId().toString())) {
							String[] cardLevelAry = issuecard.getLevelIds().split(",");
							for (String cardLevel : cardLevelAry) {
								if (HotelCommonUtil.isLevelNotExist(noChangeLevel.toString(), cardLevel)) {
									noChangeLevel.append(cardLevel).append(",");
								}
							}
						}

                        if (StringUtils.isNotBlank(issuecard.getLevelIds())) {
                            String[] allLevelAry = issuecard.getLevelIds().split(",");
                            for (int i = 0; i < allLevelAry.length; i++) {
                            	if(HotelCommonUtil.isLevelNotExist(allLevelStr.toString(), allLevelAry[i])) {
                            		allLevelStr.append(allLevelAry[i]);
                            		if(i < allLevelAry.length){
                            			allLevelStr.append(",");
                            		}
                            	}
                            }
                        }
                    }

                    if(StringUtils.isNotBlank(entry.getValue().toString())) {
                        String[] changeLevelAry = entry.getValue().toString().split(",");
                        for(String changeLevel : changeLevelAry) {
                            if(HotelCommonUtil.isLevelNotExist(noChangeLevel.toString(), changeLevel)) {
                                changeLevelStr.append(changeLevel).append(",");
                            }
                        }
                        if(changeLevelStr.length() > 0) {
                            changeLevelStr.substring(0, changeLevelStr.length()-1);
                        }
                    }
                    // guestLevelList covers all of the pin's issued-card levels and hotelLevelList
                    // only the removal set; each is then split into access and elevator ids.
                    List<HotelLevel> guestLevelList = hotelLevelBiz.findIn("id", HotelCommonUtil.strToList(allLevelStr.toString()));
                    List<HotelLevel> hotelLevelList = hotelLevelBiz.findIn("id", HotelCommonUtil.strToList(changeLevelStr.toString()));
                    String accLevelIds = hotelLevelBiz.getAccLevel(hotelLevelList);
                    // A move adds nothing: the add sets stay empty, and the delete sets are the
                    // whole removal set.
                    String accAddLevelIds = "";
                    String accDelLevelIds = accLevelIds;
                    String eleLevelIds = hotelLevelBiz.getEleLevel(hotelLevelList);
                    String eleAddLevelIds = "";
                    String eleDelLevelIds = eleLevelIds;
                    // 原有门禁、电梯权限
                    String originAccLevelIds = hotelLevelBiz.getAccLevel(guestLevelList);
                    String originEleLevelIds = hotelLevelBiz.getEleLevel(guestLevelList);
                    // Levels are revoked only on this pin's moved register rows that have a card
                    // number. The person's card set is cleared before personAuth is called.
                    if(accDelLevelIds.length()>0 || eleDelLevelIds.length()>0) {
	                    for(HotelCheckinRegister checkin : checkinList) {
	                    	if(Validator.isNotNull(checkin.getCardNo()) && entry.getKey().equals(checkin.getPin())) {
		                        PersPerson person = persPersonBiz.findUniqueBy("pin",entry.getKey());
		                        person.setPersCardSet(new HashSet<>());
		                        hotelCheckinRegisterBiz.personAuth(person, checkin, checkin.getPhysCardNo(), accAddLevelIds.toString(), accDelLevelIds, eleAddLevelIds.toString(), eleDelLevelIds, originAccLevelIds, originEleLevelIds);
	                    	}
	                    }
                    }
                }
            }
        }
    }

    /**
     * Saves the occupancy row for the new room, running from the moment of the move to the
     * computed end time, with bookId 0 because no reservation is involved.
     */
    private void saveRoomStatusForChgRoom(int subOrderId,String newRoomId, Timestamp endTime,Timestamp now) {
    	HotelRoomStatus hotelRoomStatus = new HotelRoomStatus();
        hotelRoomStatus.setBookId(0);
        hotelRoomStatus.setSubOrderId(subOrderId);
        HotelRoom room = hotelRoomBiz.get(Integer.valueOf(newRoomId));
        hotelRoomStatus.setRoom(room);
        hotelRoomStatus.setStartTime(now);
        hotelRoomStatus.setEndTime(endTime);
        hotelRoomStatus.setRoomStatus(HotelConstUtil.ROOM_STATUS_PERS_CHECKIN);
        hotelRoomStatusBiz.save(hotelRoomStatus);
    }

    private int saveSubOrderForChgRoom(String newRoomId, HotelSubOrder oldSubOrder,
            HotelOrder newOrder, Timestamp endTime, int regNum, Timestamp now) {
        AuthUser user = (AuthUser) SecurityUtils.getSubject().getSession().getAttribute("user");
        HotelRoom room = hotelRoomBiz.get(Integer.valueOf(newRoomId));

        HotelSubOrder newSubOrder = new HotelSubOrder();
        if(newOrder.getId() != null) {
            newSubOrder.setHotelOrder(newOrder);
            newSubOrder.setGuestRoomCost(newOrder.getAmountPayable());
        } else {
            newSubOrder.setHotelOrder(oldSubOrder.getHotelOrder());
            newSubOrder.setGuestRoomCost(oldSubOrder.getHotelOrder().getAmountPayable());
        }
        newSubOrder.setRoom(room);
        newSubOrder.setCheckinType(oldSubOrder.getCheckinType());
        int preLivDay = 0;
        // The stay length counts from now to the end time, in days for day rent and in hours
        // otherwise, and is then narrowed to short.
        if(oldSubOrder.getCheckinType() == HotelConstUtil.CHECKIN_TYPE_DAY_RENT_ROOM) {
            preLivDay = HotelTimeUtil.getLivedDay(now.getTime(), endTime.getTime());
        } else {
            preLivDay = HotelTimeUtil.getLivedHour(now.getTime(), endTime.getTime());
        }
        newSubOrder.setStayDays((short)preLivDay);
        newSubOrder.setCheckinTime(now);
        newSubOrder.setCheckoutTime(endTime);
        newSubOrder.setRoomCardCount((short)0);
        newSubOrder.setRoomGuestCount((short)regNum);
        newSubOrder.setSettleWay(HotelConstUtil.ACCOUNT_MODEL_NONEL);
        newSubOrder.setCheckoutType(HotelConstUtil.CHECKOUT_TYPE_ON);
        newSubOrder.setCreateTime(now);
        newSubOrder.setCreator(user.getUsername());
        hotelSubOrderBiz.save(newSubOrder);
        return newSubOrder.getId();
    }

    /**
     * Returns the latest register end time among the given card numbers, each looked up by cardNo;
     * an empty list returns null. Example: cards ending on the 3rd and the 5th give the 5th.
     */
    private Timestamp newCheckoutTime(List<String> updateHotelCardNoList) {
        Timestamp endTime = null;
        HotelCheckinRegister checkinReg = null;
        for(String cardNo : updateHotelCardNoList) {
        	checkinReg = hotelCheckinRegisterBiz.findUniqueBy("cardNo", cardNo);
            endTime = endTime == null ? checkinReg.getEndTime() : endTime.before(checkinReg.getEndTime()) ? checkinReg.getEndTime() : endTime;
        }
        return endTime;
    }

    private void editOldSubOrder(List<String> updateHotelCardNoList,List<String> updateCheckinIds, HotelSubOrder oldSubOrder,
            HotelOrder newOrder, String newGuestNum, Timestamp endTime, Timestamp now) {
        int oldCardNum = oldSubOrder.getRoomCardCount().shortValue();
        int chgNum = updateHotelCardNoList.size();
        if(oldCardNum == chgNum) {
            allChgRoom(oldSubOrder, now, newOrder);
        } else {
            someChgRoom(oldSubOrder, newOrder, updateHotelCardNoList, updateCheckinIds,chgNum,Integer.valueOf(newGuestNum), endTime, now);
        }
        hotelSubOrderBiz.merge(oldSubOrder);
    }

    private void allChgRoom(HotelSubOrder oldSubOrder, Timestamp now, HotelOrder newOrder) {
        // When this guard holds, the old sub-order's cost is recomputed from the time spent: one
        // unit less than getLivedHour or getLivedDay reports, discounted, then raised by tax and
        // other charges. Example for day rent: a reported 3 becomes 2 days at 200, and with
        // discount 10, tax 6 and charges 4 that gives 400 × 0.9 × 1.10 = 396.
        if(oldSubOrder.getHotelOrder().getGuestType() == HotelConstUtil.ROOM_STATUS_PERS_CHECKIN) {
            Double totalAmountTemp = 0.0;
            int haveLivedTemp = 0;
            Double unitPriceTemp = 0.0;
            Short discount = oldSubOrder.getHotelOrder().getDiscount();

            HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
            // A missing tax rate or other-charge rate counts as 0 percent.
            Short taxRate = Validator.isNotNull(hotelInfo.getTaxRate()) ? hotelInfo.getTaxRate().shortValue() : (short) 0;
            Short chargesRate = Validator.isNotNull(hotelInfo.getOtherChargesRate()) ? hotelInfo.getOtherChargesRate().shortValue() : (short) 0;
            if(oldSubOrder.getCheckinType() == HotelConstUtil.CHECKIN_TYPE_HOUR_RENT_ROOM) {
                //已经入住几小时
                haveLivedTemp = HotelTimeUtil.getLivedHour(oldSubOrder.getCheckinTime().getTime(), now.getTime())-1;
                //计费方式 1-时租
                unitPriceTemp = oldSubOrder.getRoom().getHotelRoomType().getParttimePrice();
                totalAmountTemp = haveLivedTemp * unitPriceTemp;
                //计算消费总额
                if(Validator.isNotNull(discount) && discount != 0)
                    totalAmountTemp = totalAmountTemp * ((100 - discount)/100.0);
                //add税率和附加费
                totalAmountTemp = totalAmountTemp * (1.0 + taxRate/100.0 + chargesRate/100.0);
            } else {
                //已经入住几天
                haveLivedTemp = HotelTimeUtil.getLivedDay(oldSubOrder.getCheckinTime().getTime(), now.getTime())-1;
                //计费方式 2-按天
                unitPriceTemp = oldSubOrder.getRoom().getHotelRoomType().getDayPrice();
                totalAmountTemp = haveLivedTemp * unitPriceTemp;
                //计算消费总额
                if(Validator.isNotNull(discount) && discount != 0)
                    totalAmountTemp = totalAmountTemp * ((100 - discount)/100.0);
                //add税率和附加费
                totalAmountTemp = totalAmountTemp * (1.0 + taxRate/100.0 + chargesRate/100.0);
            }
            oldSubOrder.setGuestRoomCost(totalAmountTemp);
        }
        // The old sub-order is closed as of now, whether or not its cost was recomputed.
        oldSubOrder.setCheckoutTime(now);
        oldSubOrder.setSettleWay(HotelConstUtil.ACCOUNT_MODEL_OUT);
        oldSubOrder.setCheckoutType(HotelConstUtil.CHECKOUT_TYPE_NORMAL_OFF);

        // The sub-order's room-status rows are removed first. If a cleaning end time is set, a
        // dirty row with sub-order id 0 is saved from now until that time; otherwise the room's
        // check-in status rows are removed.
        hotelRoomStatusBiz.delRoomStatusBySubOrdId(oldSubOrder.getId());
        HotelRoomStatus roomStatus = new HotelRoomStatus();
        roomStatus.setBookId(0);
        roomStatus.setSubOrderId(0);
        roomStatus.setRoom(oldSubOrder.getRoom());
        roomStatus.setStartTime(now);
        roomStatus.setEndTime(HotelTimeUtil.getCleanEndTime());
        if(Validator.isNotNull(HotelTimeUtil.getCleanEndTime())) {
            roomStatus.setRoomStatus(HotelConstUtil.ROOM_STATUS_DIRTY);
            hotelRoomStatusBiz.save(roomStatus);
        } else {
        	//更新退房后房间状态
        	hotelRoomStatusBiz.delRoomStatusByRoomStatutAndRoomIds(HotelConstUtil.ROOM_STATUS_PERS_CHECKIN,oldSubOrder.getRoom().getId().toString());
        }

        HotelOrder oldOrder = oldSubOrder.getHotelOrder();
        // The old order absorbs the new order's figures: its discount is replaced, while deposit
        // and amount payable are added. Example: deposits of 100 and 50 become 150.
        oldOrder.setDiscount(newOrder.getDiscount());
        Double deposit = oldOrder.getDeposit();
        oldOrder.setDeposit(newOrder.getDeposit()+deposit);
        Double ampuntPay = oldOrder.getAmountPayable();
        oldOrder.setAmountPayable(ampuntPay+newOrder.getAmountPayable());
        hotelOrderBiz.merge(oldOrder);

        //卡的退房日期，更新为退房时间
        hotelCheckinRegisterBiz.updateCardInfoBySubOrder(oldSubOrder);
    }

    private void someChgRoom(HotelSubOrder oldSubOrder, HotelOrder newOrder, List<String> updateHotelCardNoList, List<String> updateCheckinIds, int newCardNum, int newGuestNum, Timestamp endTime, Timestamp now) {
        // Trims the old order and sub-order by the moved cards and guests, then saves newOrder for
        // the moving party. That save gives newOrder the id which saveSubOrderForChgRoom later
        // checks.
        HotelOrder oldOrder = oldSubOrder.getHotelOrder();
        HotelGuest oldGuest = oldSubOrder.getHotelOrder().getGuest();
        HotelGuest newGuest = null;

        boolean isRegister = false;
        // Only the first moved card that has a register row decides newGuest, because both
        // matching branches break. If that card belongs to the old main guest (pins compared
        // ignoring case), that guest moves and isRegister is set; otherwise the card's own guest
        // becomes newGuest.
        for(String hotelCardNum : updateHotelCardNoList) {
            //获取新的客人信息
        	HotelCheckinRegister hotelCheckinReg = hotelCheckinRegisterBiz.findUniqueBy("cardNo", hotelCardNum);
        	if(hotelCheckinReg == null) {
        		continue;
        	} else if(oldGuest.getPin().equalsIgnoreCase(hotelCheckinReg.getPin())) {
        		//如果变更房间的卡，其中有属于主客，则主客不变
                newGuest = oldGuest ;
                isRegister = true;
                break;
            } else if(newGuest == null) {
            	newGuest = hotelGuestBiz.findUniqueBy("pin", hotelCheckinReg.getPin());
                break;
            }
        }
        // 变更原订单信息
        oldSubOrder.setRoomCardCount((short)(oldSubOrder.getRoomCardCount().shortValue() - newCardNum));
        oldSubOrder.setRoomGuestCount((short)(oldSubOrder.getRoomGuestCount().shortValue() - newGuestNum));

        // When the main guest moves, the old order's guest becomes the owner of the first old-room
        // card that is not moving. If there is none, it falls back to newGuest, which in this
        // branch is the old guest.
        if(isRegister) {
            //主客变更:在变更房间的人员集合中取第一个主客不同的客人
            HotelGuest otherGuest = null;
            // List.toString gives "[a, b]", and the brackets are stripped here. Membership is then
            // tested by whole card number.
            String chgCardList = updateHotelCardNoList.toString();
            // Example: [A1, B2] becomes "A1, B2", which splits on ", " into A1 and B2.
            chgCardList = chgCardList.substring(1, chgCardList.length()-1);
            List<HotelCheckinRegister> issuecardList = hotelCheckinRegisterBiz.getIssuecardBySubOrderId(oldSubOrder.getId());
            for(HotelCheckinRegister issuecard : issuecardList) {
                if(!Arrays.asList(chgCardList.split(", ")).contains(issuecard.getCardNo())) {
                    otherGuest = hotelGuestBiz.findUniqueBy("pin", issuecard.getPin());
                    break;
                }
            }

            if(otherGuest != null) {
                oldOrder.setGuest(otherGuest);
            } else {
                oldOrder.setGuest(newGuest);
            }
        }
        // The order's guest count falls by the same number of moving guests as the sub-order's.
        oldOrder.setGuestCount((short)(oldOrder.getGuestCount() - newGuestNum));
        hotelOrderBiz.merge(oldOrder);

        AuthUser user = (AuthUser) SecurityUtils.getSubject().getSession().getAttribute("user");
        // 设置新的订单信息
        newOrder.setGuest(newGuest);
        newOrder.setGuestType(HotelConstUtil.GUEST_TYPE_PERS);
        newOrder.setCheckinTime(now);
        newOrder.setCheckoutTime(endTime);
        newOrder.setGuestCount((short)newGuestNum);
        newOrder.setCreator(user.getUsername());
        newOrder.setCreateTime(now);
        hotelOrderBiz.save(newOrder);
    }

    @Override
    public JSONObject getAmountPayable(HotelSubOrder subOrder,HotelInfo hotelInfo) {
        HotelOrder order = subOrder.getHotelOrder();
        int haveLived = 0;  //已经消费时长
        Double unitPrice = 0.0;
        Double totalAmount = 0.0;
        Short taxRate = Validator.isNotNull(hotelInfo.getTaxRate()) ? hotelInfo.getTaxRate().shortValue() : (short) 0;
        Short chargesRate = Validator.isNotNull(hotelInfo.getOtherChargesRate()) ? hotelInfo.getOtherChargesRate().shortValue() : (short) 0;
        //加时
        boolean overTime = false;
        Double overTimeCost = 0.0;
        if(subOrder.getCheckinType() == HotelConstUtil.CHECKIN_TYPE_HOUR_RENT_ROOM) {
            //已经入住几小时
            haveLived = HotelTimeUtil.getLivedHour(order.getCheckinTime().getTime(), System.currentTimeMillis());
            //计费方式 1-时租
            unitPrice = subOrder.getRoom().getHotelRoomType().getParttimePrice();
            // Hourly stays are billed for at least hourRoomMinTime hours: 1 hour lived with a
            // minimum of 3 bills 3. Hour rent counts from the order's check-in time, while day
            // rent below counts from the sub-order's.
            if(haveLived < hotelInfo.getHourRoomMinTime().shortValue()) {
                haveLived = hotelInfo.getHourRoomMinTime().shortValue();
            }

            totalAmount = haveLived * unitPrice;
            int stayDays = subOrder.getStayDays();
            // In hour rent the total already covers every lived hour, so overTimeCost is only
            // reported and is not added. Example: 5 hours lived on 3 booked at 40 give a total of
            // 200 and overtime of 80.
            if(haveLived > stayDays) {
                overTime  = true;
                overTimeCost = (haveLived - stayDays) * unitPrice;
            }
        } else {
            // Today's configured checkout, first-delay and second-delay times come back as strings
            // and are compared with the current time through compareDate.
            String defaultOutTime = HotelTimeUtil.getCurrentCheckoutTime("checkoutTime");
            String firstDelayTime = HotelTimeUtil.getCurrentCheckoutTime("firstDelay");
            String secondDelayTime = HotelTimeUtil.getCurrentCheckoutTime("secondDelay");
            String curDateTime = HotelTimeUtil.getLongTimeString(new Date());

            int judgeDefaultOutTime = HotelTimeUtil.compareDate(curDateTime,defaultOutTime);
            int judgeFirstDelay = HotelTimeUtil.compareDate(curDateTime,firstDelayTime);
            int judgeSecondDelay = HotelTimeUtil.compareDate(curDateTime,secondDelayTime);

            haveLived = HotelTimeUtil.getLivedDay(subOrder.getCheckinTime().getTime(), System.currentTimeMillis());
            HotelRoomStatus roomStatus = hotelRoomStatusBiz.findUniqueBy("subOrderId", subOrder.getId());
            // Only delayed stays, personal or team, can get the overtime fee and lose a day; any
            // other stay is billed for every lived day.
            if(roomStatus.getRoomStatus() == HotelConstUtil.ROOM_STATUS_PERS_DELAY || roomStatus.getRoomStatus()==HotelConstUtil.ROOM_STATUS_TEAM_DELAY) {
                if(judgeFirstDelay == GREATER && judgeSecondDelay > GREATER) {
                	overTime = true;
                	// Overtime is charged per hour at the room type's overtime fee, from the first
                	// delay time to now. If parsing that time fails, the error is printed and
                	// overTimeCost stays 0 while overTime is already true.
                	try {
						int hours = HotelTimeUtil.getLivedHour(BaseTimeUtil.stringToTimestamp(firstDelayTime).getTime(), new Date().getTime());
						overTimeCost = overTimeCost + hours * subOrder.getRoom().getHotelRoomType().getOverTimeFee();
					} catch (Exception e) {
						e.printStackTrace();
					}
                }
                // One day is taken off when now is later than the default checkout time, under the
                // same second-delay comparison.
                if(judgeDefaultOutTime == GREATER && judgeSecondDelay > GREATER) {
                	haveLived = haveLived - 1;
                }
            }

            //计费方式 2-按天
            unitPrice = subOrder.getRoom().getHotelRoomType().getDayPrice();
            // Example: 3 days at 200 plus 60 of overtime give 660 before discount.
            totalAmount = haveLived * unitPrice;
            if(overTime) {
            	totalAmount = totalAmount + overTimeCost;
            }
        }
        // Example: a subtotal of 594 after discount gives tax at 6 percent of 35.64, shown as
        // "35.6", and charges at 4 percent of 23.76, shown as "23.8", so the total is 594 + 35.6 +
        // 23.8 = 653.4.
        Short discount = order.getDiscount();
        if(Validator.isNotNull(discount) && discount != 0) {
            totalAmount = totalAmount * ((100 - discount)/100.0);
        }
        //add税率和附加费
        Double taxRateCost = totalAmount * (taxRate/100.0);
        Double chargesRateCost = totalAmount * (chargesRate/100.0);
        // The "######0.0" pattern always keeps one decimal place and at least one integer digit,
        // with a decimal point whatever the locale. Example: 27.04 formats as "27.0".
        DecimalFormat df = new DecimalFormat("######0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        // The rounded tax and charge values are parsed back, so the total equals the sum of the
        // displayed parts.
        totalAmount = totalAmount + Double.parseDouble(df.format(taxRateCost)) + Double.parseDouble(df.format(chargesRateCost));
        JSONObject data = new JSONObject();
        JSONObjectUtil.setToJson(data,"taxRateCost",df.format(taxRateCost));
        JSONObjectUtil.setToJson(data,"chargesRateCost",df.format(chargesRateCost));
        JSONObjectUtil.setToJson(data,"haveLived",haveLived);
        JSONObjectUtil.setToJson(data,"unitPrice",df.format(unitPrice));
        JSONObjectUtil.setToJson(data,"overTimeCost",df.format(overTimeCost));
        JSONObjectUtil.setToJson(data,"totalAmount",df.format(totalAmount));
        return data;
    }

    @Override
    public String savePersCheckout(String roomId,HotelInfo hotelInfo) {
        String result = null;
        HotelSubOrder subOrder = hotelSubOrderBiz.getValidSubOrderByRoomId(Integer.valueOf(roomId));
        if(subOrder != null) {
            JSONObject data = getAmountPayable(subOrder,hotelInfo);
            Double amountPayable = 0.0;
            try {
                // If totalAmount cannot be read, the exception is printed and 0.0 is billed.
                amountPayable = Double.valueOf(data.getString("totalAmount"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Timestamp now = new Timestamp(System.currentTimeMillis());
            subOrder.setRoomCardCount((short)0);
            subOrder.setRoomGuestCount((short)0);
            subOrder.setCheckoutType(HotelConstUtil.CHECKOUT_TYPE_NORMAL_OFF);
            subOrder.setCheckoutTime(now);
            subOrder.setGuestRoomCost(amountPayable);
            subOrder.setSettleWay(HotelConstUtil.ACCOUNT_MODEL_AWAY);
            hotelSubOrderBiz.merge(subOrder);

            HotelOrder order = subOrder.getHotelOrder();
            order.setCheckoutTime(now);
            order.setAmountPayable(amountPayable);
            hotelOrderBiz.merge(order);

            // Handles room status as allChgRoom does: the sub-order's rows are removed, then
            // either a dirty row lasting until the cleaning end time is saved, or the room's
            // check-in rows are removed.
            hotelRoomStatusBiz.delRoomStatusBySubOrdId(subOrder.getId());

            HotelRoomStatus roomStatus = new HotelRoomStatus();
            roomStatus.setBookId(0);
            roomStatus.setSubOrderId(0);
            HotelRoom room = hotelRoomBiz.get(Integer.valueOf(roomId));
            roomStatus.setRoom(room);
            roomStatus.setStartTime(now);
            roomStatus.setEndTime(HotelTimeUtil.getCleanEndTime());
            if(Validator.isNotNull(HotelTimeUtil.getCleanEndTime())) {
                roomStatus.setRoomStatus(HotelConstUtil.ROOM_STATUS_DIRTY);
                hotelRoomStatusBiz.save(roomStatus);
            } else {
            	//更新退房后房间状态
            	hotelRoomStatusBiz.delRoomStatusByRoomStatutAndRoomIds(HotelConstUtil.ROOM_STATUS_PERS_CHECKIN,roomId);
            }
            // The row is saved only in the dirty branch; in the other branch it is never saved.
            result = String.valueOf(roomStatus.getId());

            //退房时清除卡信息
            hotelCheckinRegisterBiz.delCardInfoWithCheckout(subOrder);
        }
        return result;
    }

    @Override
    public Integer saveCheckinRegister(String guestName, String guestLastName, String certTypeCode, String certNo, String subOrderId) {
        //更新hotelguest表，并获得最新的guest对象
        HotelGuest guest = hotelGuestBiz.mergeHotelGuestByRegister(guestName,guestLastName,certTypeCode,certNo);

        HotelSubOrder subOrder = hotelSubOrderBiz.get(Integer.valueOf(subOrderId));
        subOrder.setRoomGuestCount((short)(subOrder.getRoomGuestCount()+1));
        hotelSubOrderBiz.merge(subOrder);

        HotelCheckinRegister checkinRegister = new HotelCheckinRegister();
        checkinRegister.setPin(guest.getPin());
        checkinRegister.setRegisterType(HotelConstUtil.CHECKIN_TYPE_REGISTER);
        checkinRegister.setSubOrderId(Integer.valueOf(subOrderId));
        checkinRegister.setName(guestName);
        checkinRegister.setLastName(guestLastName);
        checkinRegister.setCertTypeCode(certTypeCode);
        checkinRegister.setCertNo(certNo);
        checkinRegister.setCreator(AuthPermUtil.getCurrentUser().getUsername());
        hotelCheckinRegisterBiz.save(checkinRegister);
        return checkinRegister.getId();
    }

    @Override
    public String saveIssueCard(String optionType, String certType, String certNo, String oldSubOrderId,String subOrderId) {
        //更新hotelguest表，并获得最新的guest对象
        HotelGuest guest = hotelGuestBiz.mergeHotelGuestByCard(certType, certNo, null);

        HotelSubOrder subOrder = hotelSubOrderBiz.get(Integer.valueOf(subOrderId));
        if(!"extension".equalsIgnoreCase(optionType)){
        	subOrder.setRoomCardCount((short)(subOrder.getRoomCardCount()+1));
            subOrder.setRoomGuestCount((short)(subOrder.getRoomGuestCount()+1));
            hotelSubOrderBiz.merge(subOrder);
        }

        HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
        if(StringUtils.isNotBlank(oldSubOrderId) && hotelInfo.getHotelLevel()) {
        	HotelSubOrder oldSubOrder = hotelSubOrderBiz.get(Integer.valueOf(oldSubOrderId));
        	String[] objField = new String[]{"registerType","subOrderId"};
        	Object[] objValue = new Object[]{HotelConstUtil.CHECKIN_TYPE_CARD, oldSubOrder.getId()};
        	List<HotelCheckinRegister> issuecardList = hotelCheckinRegisterBiz.findBy(objField, objValue);
        	for(HotelCheckinRegister issuecard : issuecardList) {
        		if(StringUtils.isNotBlank(issuecard.getLevelIds())) {
        			hotelCheckinRegisterBiz.delGuestLevel(issuecard);
        		}
        	}
        }
        return guest.getPin();
    }

    @Override
    public boolean structureAuth(String cardNo,String physNo,String guestPin,String levelIds) {
        //门禁
        List<HotelLevel> hotelLevelList = hotelLevelBiz.findIn("id", HotelCommonUtil.strToList(levelIds));
        String accLevelIds = hotelLevelBiz.getAccLevel(hotelLevelList);
        StringBuffer accAddLevelIds = new StringBuffer("");
        String accDelLevelIds= "";
        //电梯
        String eleLevelIds = hotelLevelBiz.getEleLevel(hotelLevelList);
        StringBuffer eleAddLevelIds = new StringBuffer("");
        String eleDelLevelIds= "";
        //客人原有权限
        String originAccLevelIds = "";
        String originEleLevelIds = "";
        StringBuffer strbuf= new StringBuffer("");

        PersPerson person = persPersonBiz.findUniqueBy("pin", guestPin);
        // The person's card set is cleared before personAuth, as in delGuestLevel.
        person.setPersCardSet(new HashSet<>());
        HotelCheckinRegister issueCard = hotelCheckinRegisterBiz.getEnableCardByCardNo(cardNo);
        List<HotelCheckinRegister> checkinList = hotelCheckinRegisterBiz.getIssuecardByPin(guestPin);
        for(HotelCheckinRegister checkin : checkinList) {
            // The card being authorized is left out by id; Objects.equals compares the boxed ids
            // by value.
            if(!Objects.equals(checkin.getId(), issueCard.getId()) && StringUtils.isNotBlank(checkin.getLevelIds())) {
                strbuf.append(checkin.getLevelIds()).append(",");
            }
        }
        if(strbuf.length() > 0) {
            List<HotelLevel> allLevelList = hotelLevelBiz.findIn("id", HotelCommonUtil.strToList(strbuf.toString()));
            originAccLevelIds = hotelLevelBiz.getAccLevel(allLevelList);
            originEleLevelIds = hotelLevelBiz.getEleLevel(allLevelList);
        }

        // Each requested access id that isLevelNotExist reports missing from the original set goes
        // into the add set; elevator ids below are filtered the same way.
        String[] accAry = accLevelIds.split(",");
        for(int i=0;i<accAry.length;i++) {
        	if(HotelCommonUtil.isLevelNotExist(originAccLevelIds, accAry[i])) {
        		if(i>0) {
        			accAddLevelIds.append(",");
        		}
        		accAddLevelIds.append(accAry[i]);
        	}
        }

        String[] eleAry = eleLevelIds.split(",");
        for(int i=0;i<eleAry.length;i++) {
        	if(HotelCommonUtil.isLevelNotExist(originEleLevelIds, eleAry[i])){
        		if(i>0) {
        			eleAddLevelIds.append(",");
        		}
        		eleAddLevelIds.append(eleAry[i]);
        	}
        }
        if(accAddLevelIds.length() > 0 || eleAddLevelIds.length() > 0 || originAccLevelIds.length()>0 || originEleLevelIds.length()>0) {
            hotelCheckinRegisterBiz.personAuth(person, issueCard, physNo,
                    accAddLevelIds.toString(), accDelLevelIds, eleAddLevelIds.toString(), eleDelLevelIds, originAccLevelIds, originEleLevelIds);
        }
        return true;
    }

    @Override
    public boolean cancelCardByCheckout(String cardNo) {
        boolean flag = false;
        HotelCheckinRegister issuecard = hotelCheckinRegisterBiz.getEnableCardByCardNo(cardNo);
        if(issuecard != null) {
            HotelSubOrder subOrder = hotelSubOrderBiz.get(issuecard.getSubOrderId());
            if(subOrder != null) {
                int count = subOrder.getRoomCardCount()-1;
                subOrder.setRoomCardCount((short)count);
                count = subOrder.getRoomGuestCount()-1;
                subOrder.setRoomGuestCount((short)count);
                hotelSubOrderBiz.merge(subOrder);
            }
            List<String> chinkinIdList = new ArrayList<String>();
            chinkinIdList.add(issuecard.getId().toString());
            hotelCheckinRegisterBiz.updateCardInfoByCheckinIds(chinkinIdList,new Timestamp(System.currentTimeMillis()));
            flag = true;
        }
        return flag;
    }

    @Override
    public JSONObject getValidSubOrderByRoomId(int roomId) {
        HotelSubOrder subOrder = hotelSubOrderBiz.getValidSubOrderByRoomId(roomId);
        JSONObject result = new JSONObject();
        if(subOrder != null) {
            try {
                result.put("subOrderId", subOrder.getId());
                result.put("checkinType", subOrder.getCheckinType());
                result.put("guestCount", subOrder.getRoomGuestCount());
                result.put("checkinTime",HotelTimeUtil.getLongTimeString(subOrder.getCheckinTime()));
                result.put("checkoutTime",HotelTimeUtil.getLongTimeString(subOrder.getCheckoutTime()));
                result.put("stayDays", subOrder.getStayDays());
                result.put("dailyRate", subOrder.getRoom().getHotelRoomType().getDayPrice());
                result.put("dailyParttimePrice", subOrder.getRoom().getHotelRoomType().getParttimePrice());
                result.put("discount", Validator.isNotNull(subOrder.getHotelOrder().getDiscount()) ? subOrder.getHotelOrder().getDiscount():"");

                int overtime = 0;
                int livedDay = 0;
                // livedDay is in hours for hour rent and in days otherwise, in the same unit as
                // stayDays. Example: 4 days lived on 3 booked give an overtime of 1, while 2 days
                // lived give the string "0".
                if(subOrder.getCheckinType() == HotelConstUtil.CHECKIN_TYPE_HOUR_RENT_ROOM) {
                    livedDay = HotelTimeUtil.getLivedHour(subOrder.getCheckinTime().getTime(), new Date().getTime());
                    result.put("livedDay", livedDay);
                    overtime = livedDay-subOrder.getStayDays();
                } else {
                    livedDay = HotelTimeUtil.getLivedDay(subOrder.getCheckinTime().getTime(), new Date().getTime());
                    result.put("livedDay", livedDay);
                    overtime = livedDay-subOrder.getStayDays();
                }
                if(overtime > 0) {
                    result.put("overtime", overtime);
                } else {
                    result.put("overtime", "0");
                }
            } catch (JSONException e) {
                // JSON errors are rethrown wrapped in ZKBusinessException instead of returning
                // partial data.
                throw new ZKBusinessException(e) ;
            }
        }
        return result;
    }

   @Override
   public boolean isCertInfoRepeatInOneRoom(String subOrderId,String guestCertId, String guestCertNo){
        boolean flag = false;
        List<HotelCheckinRegister> registerList = hotelCheckinRegisterBiz.findBy("subOrderId", Integer.parseInt(subOrderId));
        String[] propertyNames = {"certTypeCode","certNo"} ;
        String[] values = {guestCertId,guestCertNo} ;
        HotelGuest hotelGuest=hotelGuestBiz.findUniqueByProperties(propertyNames, values);
        for(HotelCheckinRegister register : registerList) {
            if(hotelGuest != null && hotelGuest.getPin().equalsIgnoreCase(register.getPin())){
                flag = true ;
                break ;
            }
        }
        return flag;
   }

}
