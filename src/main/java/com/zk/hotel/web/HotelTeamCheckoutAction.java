/*
 * Serves the front-desk team checkout screens: it loads a team's booking by room, checks and
 * returns key cards through IHotelTeamCheckoutBiz, and builds the settlement bill. Requests carry
 * orderId and allRoomId from step to step. toSettlement only echoes them back. settlement prices
 * each sub-order still marked for checkout, stores a bill record per room and renders the
 * tourGroupBill view. teamCheckoutOperation then hands the same two values to
 * saveTeamCheckoutInfo. The AJAX handlers fill the inherited retJson, retStr and msgStr fields,
 * write the response themselves and return null, so no view is rendered.
 */
package com.zk.hotel.web;

import com.zk.auth.entity.AuthUser;
import com.zk.base.util.JSONObjectUtil;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.biz.IHotelBillInformationBiz;
import com.zk.hotel.biz.IHotelOrderBiz;
import com.zk.hotel.biz.IHotelPersBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelTeamCheckoutBiz;
import com.zk.hotel.biz.IHotelTourGroupBiz;
import com.zk.hotel.entity.HotelBillInformation;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.entity.HotelTourGroup;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelTimeUtil;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Set;

import org.apache.shiro.SecurityUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 
 * @see 团队结帐的action操作
 * 
 */
@Controller
@Scope("prototype")
public class HotelTeamCheckoutAction extends HotelReceptionAction {

	@Autowired
	private IHotelTeamCheckoutBiz hotelTeamCheckoutBiz;
	@Autowired
	private IHotelOrderBiz orderBiz;
	@Autowired
	private IHotelTourGroupBiz tourGroupBiz;
	@Autowired
	private IHotelPersBiz hotelPersBiz;
	@Autowired
	private IHotelBillInformationBiz hotelBillInformationBiz;
	@Autowired
	private IHotelRoomStatusBiz hotelRoomStatusBiz;

	/**
	 * Read from the servlet application attribute "hotelInfo" when the instance is built; because
	 * the bean is prototype-scoped, each new action instance picks up the current value. It
	 * supplies the currency symbol and is passed to getAmountPayable for pricing.
	 */
	private HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication().getAttribute(
			"hotelInfo");

	/**
	 * 
	 * @see 团队结帐界面
	 * 
	 */
	public String teamCheckoutHTML() {
		String roomId = request.getParameter("roomId");
		JSONArray mainArray = new JSONArray();
		int orderId = 0;
		try {
			// The biz result is read by position: element 0 is the team info object and element 1
			// is the order id. When the result is null, the page gets an empty mainArray and
			// orderId 0.
			JSONArray retArray = hotelTeamCheckoutBiz.getTeamInfoByRoomId(roomId);
			if (retArray != null) {
				JSONObject teamInfo = (JSONObject) retArray.get(0);
				mainArray.put(teamInfo);
				orderId = retArray.getInt(1);
			}
		} catch (JSONException e) {
			// ZKBusinessException is thrown without a throws clause, so it is unchecked, and JSON
			// read failures surface as business errors.
			throw new ZKBusinessException(e);
		}
		request.setAttribute("mainArray", mainArray);
		request.setAttribute("orderId", orderId);
		return "teamCheckout";
	}

	/**
	 * @see 校验卡是否存在
	 * 
	 */
	public String teamCheckoutCardValidate() {
		String cardNo = request.getParameter("cardNo");
		String roomIds = request.getParameter("roomIds");
		try {
			// Element 0 becomes the JSON reply and element 1 the message passed to retMsgResult
			// together with the inherited retStr.
			JSONArray retAry = hotelTeamCheckoutBiz.teamCheckoutCardValidate(cardNo, roomIds);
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
	 * 
	 * @see 钥匙卡退标记
	 * 
	 */
	public String teamCheckoutCancelCard() {
		String cardNo = request.getParameter("cardNo");
		// Delegates the key-card return marking for cardNo to carcelCard; the reply carries retStr
		// and msgStr, which this method does not set.
		hotelTeamCheckoutBiz.carcelCard(cardNo);
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 
	 * @see 多房间校验钥匙卡是否存在
	 * 
	 */
	public String teamIsAllCancelCard() {
		String orderId = request.getParameter("orderId");
		String roomIds = request.getParameter("roomIds");
		try {
			// Same positional result as the single-card check, but checks all listed rooms of the
			// order at once.
			JSONArray retAry = hotelTeamCheckoutBiz.teamExistCard(orderId, roomIds);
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
	 * 
	 * @see 团队结账提交到后台
	 * 
	 */
	public void toSettlement() {
		String orderId = request.getParameter("orderId");
		String roomIds = request.getParameter("allRoomId");
		// Persists nothing: it only echoes the order id and room list back with ret=ok.
		retJson = new JSONObject();
		JSONObjectUtil.setToJson(retJson, "orderId", orderId);
		JSONObjectUtil.setToJson(retJson, "allRoomId", roomIds);
		JSONObjectUtil.setToJson(retJson, "ret", "ok");
		printWriter(retJson);
	}

	/**
	 * 
	 * @see 结帐帐单
	 * 
	 */
	public String settlement() throws JSONException {
		String orderId = request.getParameter("orderId");
		String roomIds = request.getParameter("allRoomId");
		retJson = new JSONObject();
		// roomInfoFun holds the detailed bill rows (room, days, unit price, discount, amount), and
		// roomInfoFunTemp holds the short "room: amount" summary rows.
		StringBuffer roomInfoFun = new StringBuffer();// 查询出来的数据
		StringBuffer roomInfoFunTemp = new StringBuffer();
		Double totalAmountPay = 0.0;
		HotelOrder order = orderBiz.get(Integer.valueOf(orderId));
		HotelGuest guest = order.getGuest();
		HotelTourGroup tourGroup = tourGroupBiz.get(guest.getTeamId());
		Set<HotelSubOrder> subOrderList = order.getHotelSubOrders();
		int haveLived = 0;
		Double unitPrice = 0.0;
		Double taxRate = 0.0;
		Double chargesRate = 0.0;
		Double roomTotalAmountTemp = 0.0;
		// The pattern always gives one decimal and at least one integer digit, e.g. 12.34 formats
		// as "12.3" and 0.05 has a leading 0.
		DecimalFormat df = new DecimalFormat("######0.0");
		for (HotelSubOrder subOrder : subOrderList) {
			// Only sub-orders whose checkout type equals CHECKOUT_TYPE_ON are priced, listed and
			// billed; any other sub-order adds nothing to the totals.
			if (subOrder.getCheckoutType() == HotelConstUtil.CHECKOUT_TYPE_ON) {
				JSONObject data = hotelPersBiz.getAmountPayable(subOrder, hotelInfo);
				haveLived = data.getInt("haveLived");
				unitPrice = Double.valueOf(data.getString("unitPrice"));
				Double amountPay = Double.valueOf(data.getString("totalAmount"));
				Double taxRateTemp = Double.valueOf(data.getString("taxRateCost"));
				Double chargesRateTemp = Double.valueOf(data.getString("chargesRateCost"));
				taxRate = taxRate + taxRateTemp;
				chargesRate = chargesRate + chargesRateTemp;
				Double overTimeCost = Double.valueOf(data.getString("overTimeCost"));
				// The room-only amount strips tax and other charges from the payable total, e.g.
				// totalAmount 330, tax 20 and charges 10 give 300.
				Double roomAmountPay = amountPay - taxRateTemp - chargesRateTemp;
				roomTotalAmountTemp = roomTotalAmountTemp + roomAmountPay;
				// totalAmountPay sums full amounts including tax and charges, while
				// roomTotalAmountTemp sums only the room parts.
				totalAmountPay = totalAmountPay + amountPay;
				roomInfoFunTemp
						.append("<tr><td style='margin-right:20px;min-width:100px;'>")
						.append(subOrder.getRoom().getName())
						.append("：</td>");
				roomInfoFunTemp
						.append("<td>")
						.append(hotelInfo.getCurrencySymbol())
						.append(" " + df.format(roomAmountPay))
						.append("</td></tr>");
				roomInfoFun
						.append("<tr class='border-bottom1'><td>")
						.append(subOrder.getRoom().getName())
						.append("</td>");
				// The discount comes from the parent order, so every row shows the same value, or
				// "-- %" when it is null.
				roomInfoFun
						.append("<td class='right'>")
						.append(haveLived)
						.append("</td><td class='right'>")
						.append(hotelInfo.getCurrencySymbol() + " " + unitPrice)
						.append("</td><td class='right'>")
						.append(Validator.isNotNull(order.getDiscount()) ? order.getDiscount()
								+ " %" : "-- %").append("</td><td class='right'>")
						.append(hotelInfo.getCurrencySymbol() + " " + df.format(roomAmountPay))
						.append("</td></tr>");
				// hotelBillInformation
				HotelBillInformation hotelBillInformation = new HotelBillInformation();
				hotelBillInformation.setRoomId(subOrder.getRoom().getId());
				hotelBillInformation.setRoomName(subOrder.getRoom().getName());
				hotelBillInformation.setRoomTypeId(subOrder.getRoom().getHotelRoomType().getId());
				hotelBillInformation.setRoomTypeName(subOrder.getRoom().getHotelRoomType()
						.getName());
				hotelBillInformation.setFirstName(order.getGuest().getName());
				hotelBillInformation.setLastName(order.getGuest().getLastName());
				hotelBillInformation.setCheckinTime(subOrder.getCheckinTime());
				// The checkout time is stamped when the bill is generated, not when
				// teamCheckoutOperation later runs.
				hotelBillInformation.setCheckoutTime(new Timestamp(System.currentTimeMillis()));
				hotelBillInformation.setStayDays((short) haveLived);
				hotelBillInformation.setRoomRate(unitPrice);
				hotelBillInformation.setOvertimeFees(overTimeCost);
				hotelBillInformation.setTax(taxRateTemp);
				hotelBillInformation.setOtherCharges(chargesRateTemp);
				hotelBillInformation.setTotal(amountPay);
				hotelBillInformation.setOrderId(order.getId());
				hotelBillInformation.setSubOrderId(subOrder.getId());
				hotelBillInformation.setCheckinType(subOrder.getCheckinType());
				// A record is saved each time settlement runs, one per priced sub-order.
				hotelBillInformationBiz.save(hotelBillInformation);
			}
		}
		// Collected money is the order's payable amount plus its deposit; it is compared with the
		// computed total to get the change.
		Double amountPayCost = order.getAmountPayable() + order.getDeposit(); // 总费用
		// The cashier name comes from the "user" attribute of the current Shiro session.
		AuthUser authUser = (AuthUser) SecurityUtils.getSubject().getSession().getAttribute("user");
		JSONObjectUtil
				.setToJson(retJson, "guestPin",
						Validator.isNotNull(order.getGuest().getPin()) ? order.getGuest().getPin()
								: 0);
		JSONObjectUtil.setToJson(retJson, "cashier", authUser.getUsername());
		JSONObjectUtil.setToJson(retJson, "orderId", orderId);
		JSONObjectUtil.setToJson(retJson, "allRoomId", roomIds);
		JSONObjectUtil.setToJson(retJson, "teamName", tourGroup.getTeamName());
		JSONObjectUtil.setToJson(retJson, "guestName", guest.getName());
		JSONObjectUtil.setToJson(retJson, "guestLastName",
				Validator.isNotNull(guest.getLastName()) ? guest.getLastName() : "");
		JSONObjectUtil.setToJson(retJson, "roomInfoTemp", roomInfoFunTemp);
		JSONObjectUtil.setToJson(retJson, "discount",
				Validator.isNotNull(order.getDiscount()) ? order.getDiscount() : " ");
		JSONObjectUtil.setToJson(retJson, "roomInfo", roomInfoFun);
		JSONObjectUtil.setToJson(retJson, "checkinTime", order.getCheckinTime());
		JSONObjectUtil.setToJson(retJson, "checkoutTime",
				HotelTimeUtil.getLongTimeString(new Date()));
		JSONObjectUtil.setToJson(retJson, "totalAmount", df.format(totalAmountPay));
		JSONObjectUtil.setToJson(retJson, "taxRate", df.format(taxRate));
		JSONObjectUtil.setToJson(retJson, "otherRate", df.format(chargesRate));
		JSONObjectUtil.setToJson(retJson, "amountPay", df.format(amountPayCost));
		// Change is collected minus due, e.g. 500 collected against a 330 total gives "170.0"; a
		// negative value means money is still owed.
		JSONObjectUtil.setToJson(retJson, "hange",
				df.format(amountPayCost.doubleValue() - totalAmountPay.doubleValue()));
		// Unlike the other amounts, this sum is put into the JSON unformatted.
		JSONObjectUtil.setToJson(retJson, "roomTotalAmountTemp", roomTotalAmountTemp);
		request.setAttribute("object", retJson);
		return "tourGroupBill";
	}

	/**
	 * 
	 * @see 打完钥匙卡结帐
	 * 
	 */
	public String teamCheckoutOperation() {
		String orderId = request.getParameter("orderId");
		String roomIds = request.getParameter("allRoomId");
		// Final step after the cards are handled: no bill values are recomputed here, only orderId
		// and the room list are passed on.
		hotelTeamCheckoutBiz.saveTeamCheckoutInfo(orderId, roomIds);
		writerRetResult(retStr, msgStr);
		return null;
	}
}
