/*
 * Handles moving a team guest's room. toTeamChgRoom shows stay figures for the room's valid
 * sub-order. saveTeamChgRoom asks the team change-room biz to move that sub-order to a new room
 * and returns the old and new sub-order ids, and issueTeamCard opens the card screen with those
 * ids. That screen lists the old sub-order's card-enabled check-in registrations;
 * saveTeamIssueCard counts each new card on the new sub-order and, when the hotel uses access
 * levels, drops the old sub-order's levels and builds authorization for the new card. Ids travel
 * between steps as request parameters.
 */
package com.zk.hotel.web;

import com.zk.base.biz.IBaseCertTypeBiz;
import com.zk.base.entity.BaseCertType;
import com.zk.base.util.JSONObjectUtil;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelPersBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.biz.IHotelTeamChgRoomBiz;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelTimeUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * @see 团队换房Action
 * 
 */
@Controller
@Scope("prototype")
public class HotelTeamChgRoomAction extends HotelReceptionAction {
	@Autowired
	private IHotelSubOrderBiz subOrderBiz;
	@Autowired
	private IHotelPersBiz hotelPersBiz;
	@Autowired
	private IHotelGuestBiz hotelGuestBiz;
	@Autowired
	private IBaseCertTypeBiz baseCertTypeBiz;
	@Autowired
	private IHotelTeamChgRoomBiz chgRoomBiz;
	@Autowired
	private IHotelCheckinRegisterBiz checkinRegisterBiz;
	@Autowired
	private IHotelTeamChgRoomBiz teamChgRoomBiz;

	/**
	 * @see 打开团队换房
	 * 
	 */
	public String toTeamChgRoom() {
		String roomId = request.getParameter("roomId");// 房间id
		// Integer.valueOf throws NumberFormatException for a missing or non-numeric roomId. When
		// no valid sub-order exists, the page gets only oldRoomId.
		HotelSubOrder subOrder = subOrderBiz.getValidSubOrderByRoomId(Integer.valueOf(roomId));
		JSONObject result = new JSONObject();
		if (Validator.isNotNull(subOrder)) {
			JSONObjectUtil.setToJson(result, "guestCount", subOrder.getRoomGuestCount());
			JSONObjectUtil.setToJson(result, "checkinTime",
					HotelTimeUtil.getLongTimeString(subOrder.getCheckinTime()));
			JSONObjectUtil.setToJson(result, "checkoutTime",
					HotelTimeUtil.getLongTimeString(subOrder.getCheckoutTime()));
			int remainingTime = HotelTimeUtil.getLivedDay(System.currentTimeMillis(), subOrder
					.getCheckoutTime().getTime());
			// Days already lived are the planned stay minus the days left until checkout, e.g.
			// stayDays 5 with 2 days remaining gives 3.
			int haveLiving = subOrder.getStayDays() - remainingTime;

			JSONObjectUtil.setToJson(result, "littleTime", remainingTime);
			JSONObjectUtil.setToJson(result, "dailyRate", subOrder.getRoom().getHotelRoomType()
					.getDayPrice());
			JSONObjectUtil.setToJson(result, "haveLiving", haveLiving);
		}
		JSONObjectUtil.setToJson(result, "oldRoomId", roomId);
		request.setAttribute("teamInfo", result);
		return "teamChgRoom";
	}

	/**
	 * @see 获取入住人员列表
	 * 
	 */
	public void getCheckinGuests() {
		try {
			String roomId = request.getParameter("roomId");
			String oldSubOrderId = request.getParameter("oldSubOrderId");
			JSONObject gridObj = new JSONObject();
			JSONArray rowArray = new JSONArray();
			JSONObject rowObj = null;
			JSONArray cellArray = null;
			String installLanguage = EnvironmentUtil.getInstallLanguage();
			List<HotelCheckinRegister> issueCardList = null;
			// With an old sub-order id, the list is that sub-order's card-enabled registrations;
			// without one, it is the guests currently checked in to roomId.
			if (Validator.isNotNull(oldSubOrderId)) {
				issueCardList = checkinRegisterBiz.getEnableIssuecardSubOrderId(Integer
						.valueOf(oldSubOrderId));
			} else {
				issueCardList = hotelPersBiz.getCheckinGuestsByRoomId(roomId);
			}
			for (HotelCheckinRegister issueCard : issueCardList) {
				HotelGuest guest = hotelGuestBiz.findUniqueBy("pin",
						issueCard.getPin());
				rowObj = new JSONObject();
				cellArray = new JSONArray();
				rowObj.put("id", issueCard.getId());
				cellArray.put(guest.getName());
				// The last-name column is added only when the install language is not zh_CN, so
				// rows have four or five cells and the grid columns must match.
				if (!installLanguage.equalsIgnoreCase("zh_CN")) {
					cellArray.put(guest.getLastName());
				}
				// certTypeCode must be a numeric string; Integer.parseInt throws
				// NumberFormatException otherwise, and that exception escapes the JSONException
				// catch.
				BaseCertType certType = baseCertTypeBiz.findUniqueBy("certCode",
						Integer.parseInt(guest.getCertTypeCode()));
				cellArray.put(certType.getCertName());
				cellArray.put(guest.getCertNo());
				// The card column is filled only for card-type registrations with a non-empty card
				// number; other rows get an empty cell so the columns stay aligned.
				if (issueCard.getRegisterType() == HotelConstUtil.CHECKIN_TYPE_CARD
						&& !"".equals(issueCard.getCardNo())) {
					cellArray.put(issueCard.getCardNo());
				} else {
					cellArray.put("");
				}
				rowObj.put("data", cellArray);
				rowArray.put(rowObj);
			}
			// The reply has the grid shape {"rows":[{"id":registrationId,"data":[cells]}]}.
			gridObj.put("rows", rowArray);
			printWriter(gridObj);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
	}

	/**
	 * @see 获取入住人员信息
	 * 
	 */
	public void getGuestInfoForIssueCard() {
		String oldSubOrderId = request.getParameter("oldSubOrderId");
		JSONArray hotelCardArray = new JSONArray();
		JSONObject hotelCardObj = null;
		// Uses the same source as getCheckinGuests when oldSubOrderId is given, and builds one
		// card object per registration, including the physical card number.
		List<HotelCheckinRegister> checkinRegList = checkinRegisterBiz
				.getEnableIssuecardSubOrderId(Integer.valueOf(oldSubOrderId));
		for (HotelCheckinRegister checkinReg : checkinRegList) {
			hotelCardObj = new JSONObject();
			HotelGuest guest = hotelGuestBiz.findUniqueBy("pin", checkinReg.getPin());
			try {
				hotelCardObj.put("name", guest.getName());
				hotelCardObj.put("lastName", guest.getLastName());
				hotelCardObj.put("certId", guest.getCertTypeCode());
				hotelCardObj.put("certNum", guest.getCertNo());
				hotelCardObj.put("cardNum", checkinReg.getCardNo());
				hotelCardObj.put("phyNo", checkinReg.getPhysCardNo());
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
			hotelCardArray.put(hotelCardObj);
		}
		printWriter(hotelCardArray);
	}

	/**
	 * @see 保存换房
	 * 
	 */
	public void saveTeamChgRoom() {
		String oldRoomId = request.getParameter("oldRoomId");
		String newRoomId = request.getParameter("newRoomId");
		HotelSubOrder subOrder = subOrderBiz.getValidSubOrderByRoomId(Integer.valueOf(oldRoomId));
		if (Validator.isNotNull(subOrder)) {
			try {
				// The card count is taken from the old sub-order before the change and is later
				// passed to issueTeamCard as a request parameter.
				JSONObjectUtil.setToJson(retJson, "cardCount", subOrder.getRoomCardCount());
				HotelSubOrder newSubOrder = chgRoomBiz.changeRoomForTeam(subOrder,
						Integer.valueOf(newRoomId));
				JSONObjectUtil.setToJson(retJson, "oldSubOrderId", subOrder.getId());
				JSONObjectUtil.setToJson(retJson, "subOrderId", newSubOrder.getId());
				JSONObjectUtil.setToJson(retJson, "ret", "ok");
			} catch (NumberFormatException e) {
				// These failures are only logged; retJson is still printed, without ret=ok and
				// possibly with cardCount already set.
				logger.error("saveTeamChgRoom NumberFormatException:", e);
			} catch (IllegalAccessException e) {
				logger.error("saveTeamChgRoom IllegalAccessException:", e);
			} catch (InvocationTargetException e) {
				logger.error("saveTeamChgRoom InvocationTargetException:", e);
			}
		}
		// Also runs when no valid sub-order was found, so the client must check for ret=ok.
		printWriter(retJson);
	}

	/**
	 * @see 打开换房后的发卡界面
	 * 
	 */
	public String issueTeamCard() {
		String oldSubOrderId = request.getParameter("oldSubOrderId");
		String subOrderId = request.getParameter("subOrderId");
		String cardCount = request.getParameter("cardCount");
		HotelSubOrder subOrder = subOrderBiz.get(Integer.valueOf(subOrderId));
		request.setAttribute("subOrderId", subOrderId);
		request.setAttribute("oldSubOrderId", oldSubOrderId);
		request.setAttribute("newRoomId", subOrder.getRoom().getId());
		// String concatenation turns the parent order's times into text, giving "null" when a time
		// is missing.
		request.setAttribute("startTime", subOrder.getHotelOrder().getCheckinTime() + "");
		request.setAttribute("endTime", subOrder.getHotelOrder().getCheckoutTime() + "");
		request.setAttribute("cardCount", cardCount);
		return "issueTeamChgCard";
	}

	/**
	 * @see 团队换房界面发卡
	 * 
	 */
	public void saveTeamIssueCard() {
		short cardCount = 0;
		String certType = request.getParameter("certType");
		String certNo = request.getParameter("certNo");
		String subOrderId = request.getParameter("subOrderId");
		String oldSubOrderId = request.getParameter("oldSubOrderId");
		String physCardNo = request.getParameter("physCardNo");
		String logicCardNo = request.getParameter("logicCardNo");
		String levelIds = request.getParameter("levelIds");
		// 发卡后填写钥匙卡数subOrder
		HotelSubOrder subOrder = subOrderBiz.get(Integer.valueOf(subOrderId));
		// A null card count is treated as 0, so the first card sets it to 1, and an existing count
		// of 2 becomes 3.
		if (Validator.isNotNull(subOrder.getRoomCardCount())) {
			cardCount = subOrder.getRoomCardCount();
		}
		cardCount++;
		subOrder.setRoomCardCount(cardCount);
		subOrderBiz.merge(subOrder);
		HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication().getAttribute(
				"hotelInfo");
		// Level rights are rebuilt only when the hotel uses levels and levelIds is present;
		// otherwise only the card count changes.
		if (hotelInfo.getHotelLevel() && Validator.isNotNull(levelIds)) {
			teamChgRoomBiz.delLevelForTeamChgRoom(Integer.valueOf(oldSubOrderId));
			HotelGuest guest = hotelGuestBiz.mergeHotelGuestByCard(certType, certNo, null);
			// Nothing is written to the response by this method.
			hotelPersBiz.structureAuth(logicCardNo, physCardNo, guest.getPin(), levelIds);
		}
	}
}
