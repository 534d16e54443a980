/*
 * Builds JSON payloads about a hotel tour group's stay and applies a stay extension to a group
 * order. The lookups start from the leader's certificate or from one occupied room and resolve it
 * to the main order. They then walk that order's sub-orders, each carrying one room, to total room
 * cards, room ids and day prices. The extension writes each room status and sub-order first, then
 * the main order's checkout time and payable total. The class keeps no state beyond the injected
 * Spring services.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelOrderBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.biz.IHotelTeamExtensionBiz;
import com.zk.hotel.biz.IHotelTourGroupBiz;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.entity.HotelTourGroup;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelTimeUtil;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HotelTeamExtensionBiz implements IHotelTeamExtensionBiz {

	@Autowired
	private IHotelSubOrderBiz hotelSubOrderBiz;
	@Autowired
	private IHotelRoomStatusBiz hotelRoomStatusBiz;
	@Autowired
	private IHotelOrderBiz hotelOrderBiz;
	@Autowired
	private IHotelGuestBiz hotelGuestBiz;
	@Autowired
	private IHotelTourGroupBiz tourGroupBiz;

	/**
	 * Returns an empty array unless the guest exists, has a team id, the team exists and at least
	 * one order is found. Only the first order in the list is used. opType must not be null.
	 */
	@Override
	public JSONArray getTeamInfoByLeader(String certTypeCode, String certNo, String opType) throws JSONException {
		JSONArray mainArray = new JSONArray();
		//先查询是否是团队客人
		HotelGuest hotelGuest = hotelGuestBiz.getGuestByCertTypeAndCertNo(certTypeCode,certNo);
		if(hotelGuest!=null&&hotelGuest.getTeamId()!=null){
			//然后获取入住信息
			HotelTourGroup hotelTeam = tourGroupBiz.get(hotelGuest.getTeamId());
			if(hotelTeam!=null){
				List<HotelOrder> orderList = hotelOrderBiz.getOrderByGuestIdAndType(hotelGuest.getId());
				if(orderList.size()>0){
					// Room ids are joined with a trailing comma, e.g. rooms 12 and 15 give
					// "12,15,".
					int cardNum = 0;
					int roomNum = 0;
					StringBuffer allRoomId = new StringBuffer();
					long currTime = System.currentTimeMillis();
					SimpleDateFormat sdf = 	new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt());
					List<HotelSubOrder> subOrderList = hotelSubOrderBiz.getSubOrderByOrderId(orderList.get(0).getId());
					
					JSONObject teamInfo = new JSONObject();
					for(HotelSubOrder subOrder:subOrderList){
						cardNum +=subOrder.getRoomCardCount();
						allRoomId.append(subOrder.getRoom().getId()).append(",");
						// Overwritten on every pass, so the last sub-order's stay days win; with
						// no sub-orders the key is absent.
						teamInfo.put("defaultStayDays", subOrder.getStayDays());
						roomNum++;
					}
					teamInfo.put("orderId",orderList.get(0).getId()); //主订单号
					teamInfo.put("credType",certTypeCode);
					teamInfo.put("credNum",certNo);
					teamInfo.put("travelName",hotelTeam.getTeamName());
					// peoNum and teamNum both carry the order's guest count.
					teamInfo.put("peoNum", orderList.get(0).getGuestCount());
					teamInfo.put("teamNum", orderList.get(0).getGuestCount());
					teamInfo.put("cardCount", cardNum);
					teamInfo.put("checkinTime", sdf.format(orderList.get(0).getCheckinTime()));
					// Any opType other than "extension" (case-insensitive) takes the
					// checkout-style branch.
					if(opType.equalsIgnoreCase("extension")){
						teamInfo.put("roomNum", roomNum);
						teamInfo.put("checkoutTime",sdf.format(orderList.get(0).getCheckoutTime()));
							
					}else{
						teamInfo.put("allRoomId", allRoomId.toString());
						teamInfo.put("leaderName", hotelGuest.getName());
						// In this branch, days lived run from the order's check-in to now, and the
						// reported checkout time is the current moment.
						teamInfo.put("haveLivedDays", HotelTimeUtil.getLivedDay(orderList.get(0).getCheckinTime().getTime(),currTime));
						teamInfo.put("checkoutTime", sdf.format(new Timestamp(currTime)));
						
					}
					mainArray.put(teamInfo);
				}
			}
		}
		
		return mainArray;
	}
	//根据房间ID查询团队信息包括订单号
	@Override
	public JSONArray getTeamInfoByRoomId(String roomId) throws JSONException {
		JSONArray mainArray = new JSONArray();
		HotelSubOrder subOrder = hotelSubOrderBiz.getValidSubOrderByRoomId(Integer.valueOf(roomId));
		if(subOrder!=null){
			int cardNum = 0;
			int roomNum = 0;
			Double roomRate =0d;
			StringBuffer selRoomIds = new StringBuffer();
			HotelGuest hotelGuest = subOrder.getHotelOrder().getGuest();
			HotelTourGroup hotelTeam = tourGroupBiz.get(hotelGuest.getTeamId());
			if(hotelTeam!=null){
				List<HotelSubOrder> subOrderList = hotelSubOrderBiz.getSubOrderByOrderId(subOrder.getHotelOrder().getId());
				for(HotelSubOrder subOrd : subOrderList){
					cardNum +=subOrd.getRoomCardCount();
					selRoomIds.append(subOrd.getRoom().getId()).append(",");
					// Sums one night's day price per room, not multiplied by stay days, e.g. rooms
					// at 200 and 180 give 380.
					roomRate+= subOrd.getRoom().getHotelRoomType().getDayPrice();
					roomNum++;
				}
				SimpleDateFormat sdf = new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt());
				JSONObject teamInfo = new JSONObject();
				teamInfo.put("cretType", hotelGuest.getCertTypeCode());
				teamInfo.put("cretNum", hotelGuest.getCertNo());
				teamInfo.put("travelName", hotelTeam.getTeamName());
				teamInfo.put("teamNum", subOrder.getHotelOrder().getGuestCount());
				teamInfo.put("roomNum", roomNum);
				teamInfo.put("cardCount", cardNum);
				teamInfo.put("selRoomIds", selRoomIds.toString());
				// Stay days and overtime come from the sub-order of the queried room, not from the
				// whole order.
				teamInfo.put("defaultStayDays", subOrder.getStayDays());
				teamInfo.put("checkinTime", sdf.format(subOrder.getHotelOrder().getCheckinTime()));
				teamInfo.put("checkoutTime", sdf.format( subOrder.getHotelOrder().getCheckoutTime()));
				teamInfo.put("discount", subOrder.getHotelOrder().getDiscount());
				int overtime = 0;  //默认超时时间是0
				// For hour rentals the stayDays field is compared as hours, e.g. 5 hours lived
				// against 3 gives overtime 2. Other check-in types compare days.
				if(subOrder.getCheckinType()==HotelConstUtil.CHECKIN_TYPE_HOUR_RENT_ROOM){
					int hour = HotelTimeUtil.getLivedHour(subOrder.getCheckinTime().getTime(), new Date().getTime());
					teamInfo.put("livedTime", hour);
					overtime = hour-subOrder.getStayDays();
				}else{
					int day = HotelTimeUtil.getLivedDay(subOrder.getCheckinTime().getTime(), new Date().getTime());
					teamInfo.put("livedTime", day);
					overtime = day-subOrder.getStayDays();
				}
				// A positive overtime is stored as a number, otherwise as the string "0", so
				// readers must accept both types.
				if(overtime>0){
					teamInfo.put("overtime", overtime); //超时
				}else{
					teamInfo.put("overtime","0");
				}
				teamInfo.put("totalRoomRate", roomRate);  //房间总金额
				mainArray.put(teamInfo);
				mainArray.put(subOrder.getHotelOrder().getId());
			}
		}
		return mainArray;
	}

	/**
	 * A "chinkin" opType lists rooms held by the reservation whose id is orderId, using enabled
	 * room statuses. Every other opType lists the rooms of the sub-orders of order orderId.
	 */
	@Override
	public JSONArray getTeamRoomList(String opType, String orderId)
			throws JSONException {
		JSONArray mainArray = new JSONArray();
		if(opType.equalsIgnoreCase("chinkin"))//团队开房
		{
			HotelRoom room =null;
			JSONObject json = null;
			JSONArray array = null;
			List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.getEnableRoomStatusByReserveId(Integer.valueOf(orderId));
			for(HotelRoomStatus roomStatus:roomStatusList){
				room = roomStatus.getRoom();
				json  = new JSONObject();
				json.put("id", room.getId());
				array = new JSONArray();
				// Rows are positional: "1", building/floor, type name, room name, max guests, bed
				// count, day price, part-time price, deposit. Readers index by position, so keep
				// this order.
				array.put("1");
				array.put(room.getHotelFloor().getHotelBuilding().getName()+"/"+room.getHotelFloor().getName());
				array.put(room.getHotelRoomType().getName());
				array.put(room.getName());
				array.put(room.getHotelRoomType().getMaxGuestCount()); //最大入住人数
				array.put(room.getHotelRoomType().getBedCount());    //床数
				array.put(room.getHotelRoomType().getDayPrice());
				array.put(room.getHotelRoomType().getParttimePrice());
				array.put(room.getHotelRoomType().getDeposit());
				json.put("data", array);
				mainArray.put(json);
			}
		}else{ //查询团队房间详细信息通用
			JSONObject json = null;
			JSONArray array = null;
			List<HotelSubOrder> subOrderList = hotelSubOrderBiz.getSubOrderByOrderId(Integer.valueOf(orderId));
			if(subOrderList!=null&&subOrderList.size()>0){
				for(HotelSubOrder subOrder:subOrderList){
					json =  new JSONObject();
					json.put("id", subOrder.getRoom().getId());
					array = new JSONArray();
					// Only "checkout" rows get the leading "1", so the later columns sit one place
					// further along than for other opTypes.
					if(opType.equalsIgnoreCase("checkout")){
						array.put("1");
					}
					array.put(subOrder.getRoom().getName());
					array.put(subOrder.getRoomGuestCount());
					array.put(subOrder.getRoomCardCount());
					array.put(subOrder.getRoom().getHotelFloor().getHotelBuilding().getName()+"/"+subOrder.getRoom().getHotelFloor().getName());
					array.put(subOrder.getRoom().getHotelRoomType().getName());
					json.put("data", array);
					mainArray.put(json);
				}
			
			}
		}
		return mainArray;
	}
	//提交数据进行团队延期
	@Override
	public void updateTeamExtensionData(String checkinId, Short extendDays,
			String checkinTime, String checkoutTime) {
		// checkoutTime must parse both with Timestamp.valueOf (JDBC format yyyy-mm-dd hh:mm:ss)
		// and with the system long date format used below.
		HotelOrder order = hotelOrderBiz.get(Integer.valueOf(checkinId));
		if(order!=null){
			Timestamp endTime = Timestamp.valueOf(checkoutTime);
			List<HotelSubOrder> subOrderList = hotelSubOrderBiz.getSubOrderByOrderId(order.getId());
			HotelRoomStatus roomStatus =null;
			// Collects each sub-order's new cost. It then replaces the order's payable amount
			// rather than adding to it.
			Double totalAmountPay = 0d;
			for(HotelSubOrder subOrder:subOrderList){
				Double dayPrice = subOrder.getRoom().getHotelRoomType().getDayPrice();
				Double amountPay = subOrder.getGuestRoomCost();
				// Each sub-order is expected to have a room status keyed by its id. The status is
				// saved before the sub-order itself.
				roomStatus = hotelRoomStatusBiz.findUniqueBy("subOrderId", subOrder.getId());
				roomStatus.setRoomStatus(HotelConstUtil.ROOM_STATUS_TEAM_CHECKIN); //该房间状体为团队入住
				roomStatus.setEndTime(endTime);   //设置延期退房时间
				hotelRoomStatusBiz.merge(roomStatus);
				// Example: day price 200 and 2 extra days give 400. A discount of 10 makes it 400
				// × 0.9 = 360, and a prior cost of 500 brings the new cost to 860.
				Double newAmountPay = dayPrice*extendDays;   //延期费用
				if(Validator.isNotNull(order.getDiscount())){  //计算扣除折扣后的金额
					// The discount is taken as percent off. Dividing by 100.0 keeps the fraction
					// that integer division would drop.
					newAmountPay = newAmountPay*((100 - order.getDiscount().shortValue())/100.0); 
				}
				newAmountPay  = newAmountPay+amountPay;
				totalAmountPay =totalAmountPay+ newAmountPay;
				subOrder.setGuestRoomCost(newAmountPay);   //更新子订单金额
				subOrder.setCheckoutTime(endTime);  //预计离开时间
				SimpleDateFormat sdf = new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt()); //计算入住和离开总天数
				try {
					// Stay days are recomputed from the full check-in to checkout span rather than
					// incremented by extendDays. A parse failure is rethrown as
					// ZKBusinessException after earlier sub-orders in the loop have already been
					// merged.
					subOrder.setStayDays(Short.valueOf(HotelTimeUtil.getLivedDay(sdf.parse(checkinTime).getTime(),sdf.parse(checkoutTime).getTime())+""));
				} catch (ParseException e) {
					throw new ZKBusinessException(e);
				}
				hotelSubOrderBiz.merge(subOrder);
			}
			//更新主订单    
			order.setCheckoutTime(endTime);
			// The order's checkout time and payable total are written once, after all sub-orders
			// are processed.
			order.setAmountPayable(totalAmountPay);
			hotelOrderBiz.merge(order);
		}
	}
	
	/*
	 * 判断换房是否在预定状态中有冲突
	 */
	@Override
	public List<HotelRoomStatus> findConflictInfo(String roomId,
			String bookId) {
		// A null or empty bookId checks the room against all reservation statuses. Any other value
		// goes through getRoomStatusForOtherReserve with that booking id, which must then be
		// numeric, like roomId.
		List<HotelRoomStatus> roomStatusList = null;
		if(!(bookId==null||bookId.equals(""))){   //查询预定中的冲突面板信息
			roomStatusList = hotelRoomStatusBiz.getRoomStatusForOtherReserve(Integer.valueOf(roomId), Integer.valueOf(bookId));
		}
		else{ //查询预定中的冲突信息
			roomStatusList = hotelRoomStatusBiz.getRoomStatusForReserve(Integer.valueOf(roomId));
			
		}
		return roomStatusList;
	}
}
