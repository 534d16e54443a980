/*
 * Handles team check-in at reception: opening the check-in page with booking data for a room,
 * loading a booking by mobile number, checks for room, guest, team and time conflicts, saving the
 * check-in, and preparing the card issuing page for an order. The checks and the save delegate to
 * the team check-in service and reply through the inherited retJson, retStr and msgStr fields.
 * hotelTeam, hotelGuest and order hold the form data passed to the save.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogOperateObject;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelOrderBiz;
import com.zk.hotel.biz.IHotelTeamCheckinBiz;
import com.zk.hotel.biz.IHotelTourGroupBiz;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.entity.HotelTourGroup;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
@LogOperateObject("HotelReception")
/**
 * 酒店管理	前台接待 团队入住
 *
 */
public class HotelTeamCheckinAction extends HotelReceptionAction {
	@Autowired
	private IHotelTeamCheckinBiz hotelTeamCheckinBiz;
	@Autowired
	private IHotelOrderBiz hotelOrderBiz;
	@Autowired
	private IHotelCheckinRegisterBiz hotelIssuecardBiz;
	@Autowired
	private IHotelTourGroupBiz tourGroupBiz;

	// data
	private HotelGuest hotelGuest = new HotelGuest();
	/**
	 * Created empty so these fields are never null before the form values arrive.
	 */
	private HotelTourGroup hotelTeam = new HotelTourGroup();
	/**
	 * issueTeamCard also reassigns this field to the order it loads from orderId.
	 */
	private HotelOrder order = new HotelOrder();



	public String teamCheckin(){
		String roomId = request.getParameter("roomId");
		JSONObject retValue = new JSONObject();

		try {
			// The service builds the booking JSON for roomId; it is given to the page as a request
			// attribute and is not written to the response.
			retValue =hotelTeamCheckinBiz.getBookInfo(roomId);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		request.setAttribute("bookInfo", retValue);
		return "teamCheckin";
	}

	/**
	 * 房间冲突判断
	 */
	public String roomConflictJudge(){
		String opType = request.getParameter("opType");
		String objId = request.getParameter("objId");
		String reserveId = request.getParameter("bookId");
		JSONArray retAry;
		try {
			retAry = hotelTeamCheckinBiz.roomConflictJudge(opType,objId,reserveId);
			// The service returns a two-element array, with the reply JSON at index 0 and the
			// message at index 1. A shorter array throws a JSONException, which is rethrown as a
			// business exception.
			retJson = retAry.getJSONObject(0);
			msgStr = retAry.getString(1);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		retMsgResult(retStr, msgStr);
		printWriter(retJson);
		return null;
	}
	/**
	 * 根据手机号加载预订信息
	 * @return
	 */
	public String loadingOrder() {
		try {
			String mobile= request.getParameter("mobile");
			// When no booking matches the mobile number, retJson is written unchanged.
			HotelReservation reserve = hotelTeamCheckinBiz.getReserveByMobile(mobile);
			if(reserve!=null){
				String teamName = "";
				retJson.put("reserveId", reserve.getId());
				retJson.put("guestName", reserve.getGuest().getName());
				String installLanguage=EnvironmentUtil.getInstallLanguage();
				// The guest's last name is sent only when the install language is not zh_CN.
				if(!installLanguage.equalsIgnoreCase("zh_CN")){
				  retJson.put("guestLastName",reserve.getGuest().getLastName());
				}
				retJson.put("certTypeCode", reserve.getGuest().getCertTypeCode());
				retJson.put("certNo", reserve.getGuest().getCertNo());
				// teamName stays empty for a booking that has no tour group.
				if(Validator.isNotNull(reserve.getTourGroup())){
					teamName = reserve.getTourGroup().getTeamName();
				}
				retJson.put("teamName", teamName);
			}
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		printWriter(retJson);
		return null;
	}
	/**
	 * 检测房间可住人数和预订的人数是否冲突
	 */
	public String checkGuestCountConflict() {
		String roomIds = request.getParameter("roomIds");
		String guestCount = request.getParameter("guestCount");
		// With no roomIds the service is skipped, and msgStr keeps whatever value it already held.
		if(roomIds != null && !roomIds.equals("")) {
			msgStr = hotelTeamCheckinBiz.checkGuestAndRoomConflict(guestCount, roomIds);
		}
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 检测团队所有房间入住信息
	 */
	public String checkTravelIsExist(){
		String certType = request.getParameter("certTypeCode");
		String certNum = request.getParameter("certNum");

		msgStr = hotelTeamCheckinBiz.checkTeamCheckin(certType, certNum);
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 检测入住时间和预约时间是否一致
	 */
	public String roomTimeConflict(){
		String roomIds = request.getParameter("roomIds");
		String bookId = request.getParameter("bookId");
		String checkoutTime = request.getParameter("checkoutTime");

		msgStr = hotelTeamCheckinBiz.roomTimeConflict(roomIds, bookId, checkoutTime);
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 保存团队入住信息
	 * @return
	 */
	@LogDBItem(idsNameInReq = "selRoomIds", entityClass = "HotelRoom", entityFields = "name")
	@LogProp
	public String saveTeamCheckinInfo(){
		String selRoomIds = request.getParameter("selRoomIds");
		String bookOrderId = request.getParameter("bookOrderId");
		// The service returns either the new order id or one of three marker strings:
		// roomConflict, guestConflict or teamConflict. These are compared case-insensitively and
		// mapped to localized messages. Only the order id case sets ret to ok and returns the id
		// for the next step.
		String orderId= hotelTeamCheckinBiz.saveTeamCheckinInfo(selRoomIds,bookOrderId,hotelTeam,hotelGuest,order);

		try {
			if("roomConflict".equalsIgnoreCase(orderId)){
				retJson.put("msg", PageUtil.i18n("${hotel_reception_roomConflict}"));
			}else if("guestConflict".equalsIgnoreCase(orderId)){
				retJson.put("msg", PageUtil.i18n("${hotel_reserve_reserveConflict}"));
			}else if("teamConflict".equalsIgnoreCase(orderId)){
				retJson.put("msg", PageUtil.i18n("${hotel_reception_operationError}"));
			}else{
				retJson.put("operation", "checkin");
				retJson.put("orderId", orderId);
				retJson.put("ret", "ok");
			}
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		printWriter(retJson);
		return null;
	}

	/**
	 * 发卡
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public String issueTeamCard(){
		String orderId = request.getParameter("orderId");
		String operation=request.getParameter("operation");
		JSONArray mainArray = new JSONArray();
		String allCardNo = "";
		StringBuffer allCardNoBuf = new StringBuffer();
		// orderId must be numeric; a missing or non-numeric value makes Integer.valueOf throw
		// before anything is built.
		order = hotelOrderBiz.get(Integer.valueOf(orderId));
		List<HotelSubOrder> subOrders = hotelTeamCheckinBiz.getOrderDetailInfo(orderId,operation);
		// Each sub-order yields one JSON object describing its room, building, floor, type limits,
		// and guest and card counts. perNum and tempPerNum both start from the sub-order's guest
		// count.
		for(HotelSubOrder subOrder : subOrders){
			JSONObject selRooms = new JSONObject();
			try {
				selRooms.put("id", subOrder.getRoom().getId());
				selRooms.put("subOrderId", subOrder.getId());
				selRooms.put("name", subOrder.getRoom().getName());
				selRooms.put("type", subOrder.getRoom().getHotelRoomType().getName());
				selRooms.put("roomCode", subOrder.getRoom().getCode());
				selRooms.put("buildName", subOrder.getRoom().getHotelFloor().getHotelBuilding().getName());
				selRooms.put("buildCode", subOrder.getRoom().getHotelFloor().getHotelBuilding().getCode());
				selRooms.put("floorName", subOrder.getRoom().getHotelFloor().getName());
				selRooms.put("floorCode", subOrder.getRoom().getHotelFloor().getCode());
				selRooms.put("maxPerNum", subOrder.getRoom().getHotelRoomType().getMaxGuestCount());
				selRooms.put("perNum", subOrder.getRoomGuestCount());
				selRooms.put("cardCount", subOrder.getRoomCardCount());
				selRooms.put("tempPerNum", subOrder.getRoomGuestCount());
				// 添加床位数量
				selRooms.put("bedNum", subOrder.getRoom().getHotelRoomType().getBedCount());
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
			mainArray.put(selRooms);
			// operation is used without a null check, so the request must send it. For an
			// extension, the existing card numbers of every sub-order are collected, each followed
			// by a comma.
			if(operation.equalsIgnoreCase("extension")){
				List<HotelCheckinRegister> issuecardList = hotelIssuecardBiz.getIssuecardBySubOrderId(subOrder.getId());
				for(HotelCheckinRegister issuecard:issuecardList){
					allCardNoBuf.append(issuecard.getCardNo()).append(",");
				}
			}
		}
		// Drops the trailing comma: cards 101 and 102 give '101,102,' and then '101,102'. With no
		// cards, allCardNo stays empty.
		if(operation.equalsIgnoreCase("extension") && allCardNoBuf.indexOf(",")>0){
			allCardNo = allCardNoBuf.substring(0, allCardNoBuf.length()-1);
		}
		request.setAttribute("operation", operation);
		request.setAttribute("mainArray", mainArray);
		request.setAttribute("orderId", orderId);
		request.setAttribute("teamNumber", order.getGuestCount());
		// Concatenating with an empty string turns the times into text, so a missing time gives
		// 'null'.
		request.setAttribute("startTime", order.getCheckinTime()+"");
		request.setAttribute("endTime", order.getCheckoutTime()+"");
		request.setAttribute("allCardNo", allCardNo);
		return "issueTeamCard";
	}

	//----------------------------------set和get方法------------------------------------------//

	public HotelTourGroup getHotelTeam() {
		return hotelTeam;
	}

	public void setHotelTeam(HotelTourGroup hotelTeam) {
		this.hotelTeam = hotelTeam;
	}

	@Override
	public HotelGuest getHotelGuest() {
		return hotelGuest;
	}

	@Override
	public void setHotelGuest(HotelGuest hotelGuest) {
		this.hotelGuest = hotelGuest;
	}

	public HotelOrder getOrder() {
		return order;
	}

	public void setOrder(HotelOrder order) {
		this.order = order;
	}
}
