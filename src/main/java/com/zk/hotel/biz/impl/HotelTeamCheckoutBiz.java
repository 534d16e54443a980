/*
 * Checks out team rooms and answers the front desk's team checkout queries. saveTeamCheckoutInfo
 * works through each listed room: it finds the room's valid sub-order, frees or deletes the
 * matching room-status row, closes the sub-order and clears its card info. When
 * getSubOrderByOrderId then returns an empty list for the order, the parent order also gets the
 * checkout time. teamExistCard and teamCheckoutCardValidate each return a two-element array: a
 * status object ("ok" or "no") and a message string. getTeamInfoByRoomId summarises the team order
 * behind a room, or returns null.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelOrderBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.biz.IHotelTeamCheckoutBiz;
import com.zk.hotel.biz.IHotelTourGroupBiz;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.entity.HotelTourGroup;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelTimeUtil;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HotelTeamCheckoutBiz implements IHotelTeamCheckoutBiz{
	@Autowired
	private IHotelSubOrderBiz hotelSubOrderBiz;
	@Autowired
	private IHotelRoomStatusBiz hotelRoomStatusBiz;
	@Autowired
	private IHotelOrderBiz hotelOrderBiz;
	@Autowired
	private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;
	@Autowired
	private IHotelTourGroupBiz tourGroupBiz;
	
	private static final String SUCCESS="ok";
	@Override
	public void saveTeamCheckoutInfo(String orderId, String roomIds) {
		// One timestamp is taken up front, so every room in this call shares the same status start
		// time, checkout time and stay-day count.
		long currTime=System.currentTimeMillis();
		// String.split drops trailing empty pieces, so "5,6," yields two ids; each piece must
		// parse as an integer or Integer.valueOf throws NumberFormatException.
		String[] aryRoomId=roomIds.split(",");
		for(String roomId:aryRoomId){
			HotelSubOrder subOrder=hotelSubOrderBiz.getValidSubOrderByRoomId(Integer.valueOf(roomId));
			// A room with no valid sub-order is skipped without any change.
			if(subOrder!=null){
				//清除房态
				String[] fieldName={"subOrderId","room.id"};
				Object[] objValue={subOrder.getId(),Integer.valueOf(roomId)};
				// The status row is matched on both the sub-order id and the room id, so only the
				// row this stay created is touched.
				HotelRoomStatus roomStatus=hotelRoomStatusBiz.findUniqueByProperties(fieldName, objValue);
				if(roomStatus!=null){
					// Zero book and sub-order ids detach the row from the order, and its start
					// time becomes the checkout moment.
					roomStatus.setBookId(0);
					roomStatus.setSubOrderId(0);
					roomStatus.setStartTime(new Timestamp(currTime));

					// Expects a HotelInfo stored in the application under the attribute
					// "hotelInfo".
					HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil
							.getApplication().getAttribute("hotelInfo");
					if (hotelInfo.getCleanTimeLimit() != null) {
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(new Timestamp(currTime));
						// End time is now plus the cleaning limit in minutes, e.g. a limit of 30
						// at 10:00:00 gives 10:30:00; the formatted string goes back through
						// Timestamp.valueOf, so the system long format must match yyyy-mm-dd
						// hh:mm:ss.
						calendar.add(Calendar.MINUTE, hotelInfo
								.getCleanTimeLimit().shortValue());
						SimpleDateFormat sdf = new SimpleDateFormat(
								EnvironmentUtil.getSysLongDataFmt());
						String dateStr = sdf.format(calendar.getTime());
						roomStatus.setEndTime(Timestamp.valueOf(dateStr));
					} else {
						roomStatus.setEndTime(null);
					}
					// With a clean end time configured, the room is kept and marked dirty;
					// otherwise its team-checkin status rows for this room id are deleted.
					if (Validator.isNotNull(HotelTimeUtil.getCleanEndTime())) {
						roomStatus
								.setRoomStatus(HotelConstUtil.ROOM_STATUS_DIRTY);
						hotelRoomStatusBiz.merge(roomStatus);
					} else {
						hotelRoomStatusBiz
								.delRoomStatusByRoomStatutAndRoomIds(
										HotelConstUtil.ROOM_STATUS_TEAM_CHECKIN,
										roomId);
					}
				}
				
				//update sub order
				subOrder.setRoomCardCount((short)0);
				subOrder.setRoomGuestCount((short)0);
				subOrder.setCheckoutTime(new Timestamp(currTime));
				// Stay days run from the sub-order's check-in to now; the round trip through a
				// string into Short fails if the count exceeds the short range.
				String preLivDay=HotelTimeUtil.getLivedDay(subOrder.getCheckinTime().getTime(), currTime)+"";
				subOrder.setStayDays(Short.valueOf(preLivDay));
				subOrder.setCheckoutType(HotelConstUtil.CHECKOUT_TYPE_NORMAL_OFF);
				hotelSubOrderBiz.merge(subOrder);
				
				//清除房卡
				this.hotelCheckinRegisterBiz.delCardInfoWithCheckout(subOrder);
				
			}
		}
		// Runs once after all rooms, so the order is closed only after the last room has been
		// processed.
		List<HotelSubOrder> orderSubList=this.hotelSubOrderBiz.getSubOrderByOrderId(Integer.valueOf(orderId));
		if(orderSubList.size()==0){
			HotelOrder order=this.hotelOrderBiz.get(Integer.valueOf(orderId));
			order.setCheckoutTime(new Timestamp(currTime));
			this.hotelOrderBiz.merge(order);
		}
	}
	@Override
	public void carcelCard(String cardNo) {
		// Card cancellation is passed straight to the check-in register service by card number.
		this.hotelCheckinRegisterBiz.updateCardInfo(cardNo);
		
	}
	@Override
	public JSONArray teamExistCard(String orderId, String roomIds) throws JSONException{
		JSONArray retAry=new JSONArray();
		JSONObject retObj=new JSONObject();
		retObj.put("status", "ok");
		String msgStr="";
		// Expects the comma-terminated id list that getTeamInfoByRoomId builds: "5,6," becomes
		// "5,6" before the lookup.
		if(roomIds.indexOf(",")>0){
			roomIds=roomIds.substring(0, roomIds.lastIndexOf(","));
		}
		List<HotelSubOrder> subOrderList=this.hotelSubOrderBiz.getSubOrderByRoomIds(Integer.valueOf(orderId), roomIds);
		if(subOrderList!=null&&subOrderList.size()>0){
			for(HotelSubOrder subOrd:subOrderList){
				// The first sub-order that still has a card sets status "no" with message
				// "hasCard", and the loop stops there.
				if(subOrd.getRoomCardCount()>0){
					retObj.put("status", "no");
					msgStr="hasCard";
					break;
				}
			}
		}
		retAry.put(retObj);
		retAry.put(msgStr);
		return retAry;
	}
	@Override
	public JSONArray getTeamInfoByRoomId(String roomId) throws JSONException {
		JSONArray mainArray=null;
		// Returns null when the room has no valid sub-order or the leader guest's team is not
		// found.
		HotelSubOrder subOrder=this.hotelSubOrderBiz.getValidSubOrderByRoomId(Integer.valueOf(roomId));
		if(subOrder!=null) {
			HotelGuest hotelGuest=subOrder.getHotelOrder().getGuest();
			HotelTourGroup hotelTeam=this.tourGroupBiz.get(hotelGuest.getTeamId());
			if(hotelTeam!=null){
				int cardNum=0;
				int orderId=0;
				mainArray=new JSONArray();
				long currTime=System.currentTimeMillis();
				StringBuffer allRoomId=new StringBuffer();
				orderId=subOrder.getHotelOrder().getId();
				// Card counts are summed over every sub-order of the order, and room ids are
				// joined with a trailing comma, e.g. rooms 5 and 6 give "5,6,".
				List<HotelSubOrder> subOrderList=this.hotelSubOrderBiz.getSubOrderByOrderId(orderId);
				for(HotelSubOrder subOrd:subOrderList){
					cardNum+=subOrd.getRoomCardCount();
					allRoomId.append(subOrd.getRoom().getId()).append(",");
				}
				JSONObject teamInfo=new JSONObject();
				SimpleDateFormat sdf = new SimpleDateFormat(
						EnvironmentUtil.getSysLongDataFmt());
				teamInfo.put("travelName", hotelTeam.getTeamName());
				teamInfo.put("leaderName", hotelGuest.getName());
				teamInfo.put("credType", hotelGuest.getCertTypeCode());
				teamInfo.put("credNum", hotelGuest.getCertNo());
				teamInfo.put("peoNum", subOrder.getHotelOrder().getGuestCount());
				teamInfo.put("cardCount", cardNum);
				// Default stay spans the order's planned check-in to checkout, lived days span
				// check-in to now, and the reported checkout time is the current moment.
				teamInfo.put("defaultStayDays", HotelTimeUtil.getLivedDay(subOrder.getHotelOrder().getCheckinTime().getTime(), subOrder.getHotelOrder().getCheckoutTime().getTime()));
				teamInfo.put("haveLivedDays", HotelTimeUtil.getLivedDay(subOrder.getHotelOrder().getCheckinTime().getTime(), currTime));
				teamInfo.put("checkinTime", sdf.format(subOrder.getHotelOrder().getCheckinTime()));
				teamInfo.put("checkoutTime", sdf.format(new Timestamp(currTime)));
				teamInfo.put("allRoomId", allRoomId.toString());
				mainArray.put(teamInfo);
				// The second element carries the order id beside the info object.
				mainArray.put(orderId);
			}
		}
		return mainArray;
	}
	@Override
	public JSONArray teamCheckoutCardValidate(String cardNo, String roomIds) throws JSONException {
		JSONObject retObj=new JSONObject();
		JSONArray retAry=new JSONArray();
		retObj.put("status", "ok");
		String msgStr="";
		String[] aryRoomIds=roomIds.split(",");
		boolean flag=false;
		// Only an enabled card that has a sub-order id is considered; its sub-order's room id text
		// is compared case-insensitively with each requested id.
		HotelCheckinRegister issuecard=this.hotelCheckinRegisterBiz.getEnableCardByCardNo(cardNo);
		if(issuecard!=null&&Validator.isNotNull(issuecard.getSubOrderId())){
			HotelSubOrder subOrder=this.hotelSubOrderBiz.get(issuecard.getSubOrderId());
			if(subOrder!=null){
				for(String roomId:aryRoomIds){
					if(subOrder.getRoom().getId().toString().equalsIgnoreCase(roomId)){
						flag=true;
						retObj.put("roomId", roomId);
						break;
					}
				}
			}
		}
		// Status "no" with "noTeam" covers no card, no sub-order, or a room outside the list; on a
		// match the object also carries that roomId.
		if(!flag){
			retObj.put("status", "no");
			msgStr="noTeam";
		}
		retAry.put(retObj);
		retAry.put(msgStr);
		return retAry;
		
	}
	
}
