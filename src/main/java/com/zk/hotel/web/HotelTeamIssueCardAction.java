/*
 * Handles team card issuing and guest registration at reception. It returns guest lists for a sub
 * order or a room, checks whether cards exist for a team order, saves card and registration data,
 * and checks for a duplicate certificate within a team. Each handler reads request parameters,
 * delegates to the team issue-card service and writes the result to the response, so no view is
 * rendered. Both save handlers finish by reloading the sub order's guest grid through the same
 * service call the grid handler uses. This way the caller gets the refreshed list in the same
 * response.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogOperateObject;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.exception.ZKBusinessException;
import com.zk.hotel.biz.IHotelTeamIssueCardBiz;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelSubOrder;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
@LogOperateObject("HotelReception")
public class HotelTeamIssueCardAction extends HotelReceptionAction {

	@Autowired
	private IHotelTeamIssueCardBiz hotelTeamIssueCardBiz;

	/**
	 * Both fields start as empty instances, so their getters return non-null until a setter passes
	 * null. No handler here reads them.
	 */
	private HotelSubOrder orderSub = new HotelSubOrder();
	private HotelOrder order = new HotelOrder();
	
	/**
	 * 取得团队所有的客人信息
	 * @return
	 */
	public String getAllGuestForRoomToGrid() {
		String subOrderId = request.getParameter("subOrderId");
		// This handler reads the "operation" parameter, while the save handlers pass "operat" to
		// the same grid call.
		String operation = request.getParameter("operation");
		JSONObject mainJson = new JSONObject();
		try {
			mainJson = hotelTeamIssueCardBiz.getAllGuestByRoomCodeToGrid(subOrderId, operation);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		printWriter(mainJson);
		return null;
	}

	/**
	 * 
	 * @方法功能说明：查询房间号的客人
	 * @return:String
	 */
	public String getAllGuestForRoomToJson() {
		String roomCode = request.getParameter("roomCode");
		JSONArray mainArray = null;

		try {
			mainArray = hotelTeamIssueCardBiz.getAllGuestForRoomToJson(roomCode);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		printWriter(mainArray);
		return null;
	}

	/**
	 * 
	 * @方法功能说明：是否有客人做过房
	 * @return:String
	 */
	public String isWriteCardForTeam() {
		// retStr starts as "ok" and becomes "400" only when no card is found, in which case
		// guestCount stays 0. The reply is therefore either ("ok", count) or ("400", "0").
		retStr = "ok";
		int guestCount = 0;
		String orderId = request.getParameter("orderId");
		boolean result = hotelTeamIssueCardBiz.findCardForRoom(orderId);
		if (result) {
			guestCount = hotelTeamIssueCardBiz.getGuestCount(orderId);
		} else {
			retStr = "400";
		}
		writerRetResult(retStr, String.valueOf(guestCount));
		return null;
	}

	/**
	 * 
	 * @方法功能说明：保存发卡信息
	 * @return:String
	 */
	@LogRequest(requestParams={"guestName","LogicCardNo"})
	@LogProp
	public String saveGuestIssueCard() {
		String subOrderId = request.getParameter("subOrderId");
		// The four card parameters and the sub order id are packed into one JSON object, which is
		// the single argument the save call takes.
		JSONObject paramObj = new JSONObject();
		try {
			paramObj.put("LogicCardNo", request.getParameter("LogicCardNo"));// 逻辑卡号
			paramObj.put("physCardNo", request.getParameter("physCardNo"));// 物理卡号
			paramObj.put("levelIds", request.getParameter("levelIds"));// 级别
			paramObj.put("operat", request.getParameter("operat")); // 操作
			paramObj.put("subOrderId", subOrderId); // 子单id
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		hotelTeamIssueCardBiz.saveIssueCardInfo(paramObj);
		JSONObject returnVal = new JSONObject();
		try {
			// The grid is reloaded after the save, so the response includes the card just issued.
			returnVal = hotelTeamIssueCardBiz.getAllGuestByRoomCodeToGrid(subOrderId, request.getParameter("operat"));
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		printWriter(returnVal);
		return null;
	}

	/**
	 * 
	 * @方法功能说明：保存前台登记
	 * @return:String
	 */
	public String saveGuestRegister() {

		String subOrderId = request.getParameter("subOrderId"); // 子单id
		String guestName = request.getParameter("guestName"); // 客人名字
		String guestLastName = request.getParameter("guestLastName"); // 姓
		String certType = request.getParameter("certType"); // 证件类型
		String certNum = request.getParameter("certNum"); // 证件号码
		String operation = request.getParameter("operat");

		// A missing or non-numeric subOrderId makes Integer.valueOf throw NumberFormatException
		// before anything is saved. The grid reload below uses the raw string instead.
		hotelTeamIssueCardBiz.saveRegisterInfo(Integer.valueOf(subOrderId), guestName, guestLastName, certType, certNum);
		JSONObject returnVal = new JSONObject();
		try {
			returnVal = hotelTeamIssueCardBiz.getAllGuestByRoomCodeToGrid(subOrderId, operation);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		printWriter(returnVal);
		return null;
	}

	public HotelSubOrder getOrderSub() {
		return orderSub;
	}

	public void setOrderSub(HotelSubOrder orderSub) {
		this.orderSub = orderSub;
	}

	public HotelOrder getOrder() {
		return order;
	}

	public void setOrder(HotelOrder order) {
		this.order = order;
	}
	/**
	 * 判断同一团队中是否存在相同证件号
	 */
	public void isCertRepeatInOneTeam(){
		String orderId = request.getParameter("orderId");
		String certType = request.getParameter("certType"); // 证件类型
		String certNum = request.getParameter("certNum"); // 证件号码
		boolean flag = hotelTeamIssueCardBiz.isCertInfoRepeatInOneTeam(orderId, certType, certNum);
		// The boolean itself is written as the response body. This method is void, unlike the
		// others, which return null.
		printWriter(flag);
	}
}
