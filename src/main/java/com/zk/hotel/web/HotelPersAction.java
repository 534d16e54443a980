/*
 * Handles the front-desk person workflows: check-in, stay extension, room change, checkout with
 * settlement, room-card writing, and guest lookups. Each public action reads request parameters
 * and the bound form objects (hotelGuest, hotelSubOrder, hotelOrder, the uploaded photo), hands
 * the work to the hotel biz services, and replies in one of two ways. It either writes JSON or XML
 * through the inherited printWriter helpers and returns null, or it stores a JSON object as a
 * request attribute and returns a view name. The save actions for check-in, extension and room
 * change reply with opType, subOrderId and updateCheckinIds. toPersIssueCard and
 * getCheckinGuestsForIssueCard read those values back as parameters before saveIssueCard
 * authorizes the card.
 */
package com.zk.hotel.web;

import com.zk.auth.entity.AuthUser;
import com.zk.base.biz.IBaseCertTypeBiz;
import com.zk.base.entity.BaseCertType;
import com.zk.base.util.JSONObjectUtil;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogOperateObject;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.B64;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.bean.HotelRoomSubOrderBean;
import com.zk.hotel.biz.IHotelBillInformationBiz;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelPersBiz;
import com.zk.hotel.biz.IHotelPersonBiz;
import com.zk.hotel.biz.IHotelReserveBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.entity.HotelBillInformation;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelTimeUtil;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersCertificate;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.util.PersPersonUtil;

import java.io.File;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.struts2.ServletActionContext;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * <p>
 * 专门提供与人员有关的前台入住、延长住和换房操作
 * </p>
 */
@SuppressWarnings("serial")
@Controller
@Scope("prototype")
@LogOperateObject("HotelReception")
public class HotelPersAction extends HotelReceptionAction {

	/**
	 * Spring injects these services. The prototype scope gives each lookup a new action instance,
	 * so the bound fields below are never shared between lookups.
	 */
	@Autowired
	private IHotelPersBiz hotelPersBiz;
	@Autowired
	private IPersPersonBiz persPersonBiz;
	@Autowired
	private IHotelReserveBiz hotelReserveBiz;
	@Autowired
	private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;
	@Autowired
	private IHotelGuestBiz hotelGuestBiz;
	@Autowired
	private IHotelSubOrderBiz hotelSubOrderBiz;
	@Autowired
	private IHotelPersonBiz hotelPersonBiz;
	@Autowired
	private IBaseCertTypeBiz baseCertTypeBiz;
	@Autowired
	private IHotelBillInformationBiz hotelBillInformationBiz;
	@Autowired
	private IHotelRoomStatusBiz hotelRoomStatusBiz;

	/**
	 * The form objects are created up front so that nested request parameters, such as
	 * hotelSubOrder.room.id (named in the log annotations), have an object to bind into.
	 */
	private HotelGuest hotelGuest = new HotelGuest();
	private HotelOrder hotelOrder = new HotelOrder();
	private HotelSubOrder hotelSubOrder = new HotelSubOrder();
	/**
	 * Holds the uploaded photo file and its client file name. savePhoto tests the file name first
	 * to choose the upload branch over the personIdPhoto branch.
	 */
	private File personPhoto;
	private String personPhotoFileName;

	/**
	 * Read once, when the instance is built, from the servlet application attribute "hotelInfo".
	 * settlement and savePersCheckout use this copy. saveIssueCard reads the attribute again into
	 * a local variable.
	 */
	private HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
	
	/**
	 * 根据手机号load预定信息
	 */
	public void loadReserveInfoByGuest() {
		// The JSONException from building the reply is rethrown as the unchecked
		// ZKBusinessException. The other actions below do the same.
		try {
			String mobile = request.getParameter("mobile");
			JSONArray reserveInfoArray = hotelPersBiz.loadReserveInfoByGuest(mobile);
			printWriter(reserveInfoArray);
			return;
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
	}

	/**
	 * 查询房间是否存在预定
	 */
	public void loadReserveInfoByRoom() {
		try {
			String roomId = request.getParameter("roomId");
			JSONArray reserveInfoArray = hotelPersBiz.loadReserveInfoByRoom(roomId);
			printWriter(reserveInfoArray);
			return;
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
	}

	/**
	 * 判断手机号，证件编码、证件号码是否唯一
	 */
	public String onlyGuestJudge() {
		String mobile = request.getParameter("mobile");
		String certTypeCode = request.getParameter("certTypeCode");
		String certNumber = request.getParameter("certNumber");
		boolean flag = hotelPersBiz.onlyGuestJudge(mobile, certTypeCode, certNumber);
		printWriter(flag);
		// Returning null means Struts renders no result. The reply is the boolean already written
		// to the response.
		return null;
	}

	/**
	 * 保存前台入住
	 */
	@LogRequest(requestParams = { "hotelGuest.name" })
	@LogDBItem(idsNameInReq="hotelSubOrder.room.id",entityClass= "HotelRoom", entityFields = { "name" })
	public String savePersCheckin() {

		String discount = request.getParameter("orderDiscount");
		// An empty orderDiscount means no discount (null). Any other value must parse as a Short,
		// or NumberFormatException is thrown before the try block.
		Short orderDiscount = discount.equals("") ? null : Short.valueOf(discount);
		String hotelBookOrderId = request.getParameter("hotelBookOrderId");
		// The biz call returns either the new sub-order id or one of the markers "roomConflict" or
		// "guestConflict". Those markers are compared case-insensitively below.
		String subOrderId = hotelPersBiz.savePersCheckin(
				orderDiscount, // 折扣
				hotelSubOrder, // 实体
				hotelGuest, // 宾客对象
				hotelBookOrderId); // 预订单编号
		try {
			// 入住被拒绝时不改动宾客及其照片
			if (!"roomConflict".equalsIgnoreCase(subOrderId) && !"guestConflict".equalsIgnoreCase(subOrderId)) {
				// If a guest with the same certificate type and number already exists, that stored
				// guest takes the submitted gender and the photo. Otherwise the bound hotelGuest
				// is used. savePhoto merges whichever guest it gets, even when no photo was sent.
				HotelGuest guestTemp = hotelGuestBiz.findUniqueByProperties(
						new String[] { "certTypeCode", "certNo" },
						new Object[] { hotelGuest.getCertTypeCode(), hotelGuest.getCertNo() });
				if (Validator.isNotNull(guestTemp)) {
					guestTemp.setGender(hotelGuest.getGender());
					savePhoto(guestTemp);
				} else {
					savePhoto(hotelGuest);
				}
			}
			// Only the success branch puts ret=ok. A conflict reply carries only a localized msg.
			if ("roomConflict".equalsIgnoreCase(subOrderId)) {

				// 房间不可用
				retJson.put("msg", PageUtil.i18n("${hotel_reception_roomConflict}"));

			} else if ("guestConflict".equalsIgnoreCase(subOrderId)) {

				// 预约单消息
				retJson.put("msg",
						PageUtil.i18n("${hotel_reserve_reserveConflict}"));

			} else {
				retJson.put("opType", "checkin"); // 操作类型
				retJson.put("subOrderId", subOrderId); // 子订单
				// The room id comes from the bound hotelSubOrder, not from the biz result.
				retJson.put("newRoomId", hotelSubOrder.getRoom().getId());
				retJson.put("ret", "ok");
			}
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		} catch (Exception e){
			throw new ZKBusinessException(PageUtil.i18n("${common_op_failed}"));
		}
		printWriter(retJson);
		return null;
	}

	/**
	 * 打开延长住界面
	 */
	public String toPersExtension() {
		String roomId = request.getParameter("roomId");
		// Integer.parseInt throws if roomId is missing or not numeric. The resulting JSON goes to
		// the persExtension view as request attribute "subOrder".
		JSONObject result = hotelPersBiz.getValidSubOrderByRoomId(Integer.parseInt(roomId));// 根据房间ID获取有效子订单
		request.setAttribute("subOrder", result);
		return "persExtension";
	}

	/**
	 * 获取入住宾客信息
	 */
	public void getCheckinGuests() {
		// Builds a grid reply of the form {rows:[{id, data:[cells]}]}. When type is "extension"
		// the rows come from enabled issued cards; any other type, including null, lists all
		// checked-in guests.
		try {
			String roomId = request.getParameter("roomId");
			String type = request.getParameter("type");
			JSONObject gridObj = new JSONObject();
			//获取当前房间的入住信息
			List<HotelCheckinRegister> issueCardList = null;
			if (type != null && type.equalsIgnoreCase("extension")) {
				// 延长住房
				issueCardList = hotelPersBiz.getEnableIssuecardByRoomId(roomId);
			} else {
				//退房
				issueCardList = hotelPersBiz.getCheckinGuestsByRoomId(roomId);
			}

			// With no registrations the reply is an empty object with no "rows" key.
			if (issueCardList != null && issueCardList.size() > 0) {
				JSONArray rowArray = new JSONArray(); // 房间主信息
				JSONObject rowObj = null; // 房间主信息

				JSONArray cellArray = null; // 房间明细信息
				// 当前本地化名称
				String installLanguage = EnvironmentUtil.getInstallLanguage();

				for (HotelCheckinRegister issueCard : issueCardList) {
					HotelGuest guest = hotelGuestBiz.findUniqueBy("pin", issueCard.getPin());
					rowObj = new JSONObject();
					cellArray = new JSONArray();
					rowObj.put("id", issueCard.getId());
					// A leading "1" cell marks the row as preselected. It is left out for
					// checkout, so checkout rows have one cell fewer.
					if (type == null || !"checkout".equalsIgnoreCase(type)) {
						cellArray.put("1"); // 默认选中
					}
					cellArray.put(guest.getName());
					// The last-name column exists only when the install language is not zh_CN.
					// Example: type extension, an English install and a card registration give
					// ["1", name, lastName, certName, certNo, cardNo].
					if (!installLanguage.equalsIgnoreCase("zh_CN")) {
						cellArray.put(guest.getLastName());
					}
					// The guest stores its certificate type code as text. It is parsed to int to
					// find the type's display name.
					BaseCertType certType = baseCertTypeBiz.findUniqueBy("certCode",
							Integer.parseInt(guest
									.getCertTypeCode()));
					cellArray.put(certType.getCertName());
					cellArray.put(guest.getCertNo());
					// The card number is shown only for card-type registrations that have a
					// non-empty number. Every other row gets an empty cell, so the column count
					// stays the same.
					if (issueCard.getRegisterType() == HotelConstUtil.CHECKIN_TYPE_CARD && !"".equals(issueCard.getCardNo())) {
						cellArray.put(issueCard.getCardNo());
					} else {
						cellArray.put("");
					}

					rowObj.put("data", cellArray);
					rowArray.put(rowObj);
				}
				gridObj.put("rows", rowArray);
			}

			printWriter(gridObj);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
	}

	/**
	 * 保存延长住信息
	 */
	@LogDB(
		items = {
				@LogDBItem(idsNameInReq="hotelSubOrder.room.id",entityClass = "HotelRoom", entityFields = { "name" }),
				@LogDBItem(idsNameInReq="hotelSubOrder.hotelOrder.guest.pin", entityClass = "PersPerson", entityFields = {"name"})
		}
	)
	public void savePersExtension() {
		
		// This is a comma-separated list of check-in register ids. It is echoed back so the
		// card-writing step can update the same registrations.
		String updateCheckinIds = request.getParameter("updateCheckinIds");
		// A fresh reply object is used, so no keys left in the inherited retJson carry over.
		retJson = new JSONObject();
		String subOrderId = hotelPersBiz.savePersExtension(
				updateCheckinIds, // 需要更新的入住等级
				hotelSubOrder); // 实体
		try {
			retJson.put("opType", "extension");
			retJson.put("newRoomId", hotelSubOrder.getRoom().getId()); // 房间ID
			retJson.put("subOrderId", subOrderId); // 订单编号
			retJson.put("updateCheckinIds", updateCheckinIds);
			retJson.put("ret", "ok");
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		printWriter(retJson);
	}

	/**
	 * 获取延住宾客
	 */
	public String getExtensionGuests() {
		try {
			String updateCheckinIds = request.getParameter("updateCheckinIds");
			JSONObject gridObj = new JSONObject();
			JSONArray rowArray = new JSONArray();
			// Empty pieces are skipped by the check below. For example, "3,,5" yields registers 3
			// and 5. Ids with no register are skipped as well.
			String[] checkinIds = updateCheckinIds.split(",");
			// 当前本地化名称
			String installLanguage = EnvironmentUtil.getInstallLanguage();
			for (String checkinId : checkinIds) {
				if (!"".equals(checkinId)) {
					HotelCheckinRegister issuecard = hotelCheckinRegisterBiz.get(Integer.valueOf(checkinId));
					if (Validator.isNotNull(issuecard)){
						JSONObject rowObj = new JSONObject();
						JSONArray hotelCardObj = new JSONArray();
						rowObj.put("id", issuecard.getId());
						HotelGuest guest = hotelGuestBiz.findUniqueBy("pin", issuecard.getPin());
						hotelCardObj.put(guest.getName());
						if (!installLanguage.equalsIgnoreCase("zh_CN")) {
							hotelCardObj.put(guest.getLastName());
						}
						BaseCertType certType = baseCertTypeBiz.findUniqueBy("certCode",
								Integer.parseInt(guest
										.getCertTypeCode()));
						hotelCardObj.put(certType.getCertName());
						hotelCardObj.put(guest.getCertNo());
						// Unlike getCheckinGuests, rows here have no selection cell and always
						// include the card number.
						hotelCardObj.put(issuecard.getCardNo());
						
						rowObj.put("data", hotelCardObj);
						rowArray.put(rowObj);
						
					}
				}
			}
			gridObj.put("rows", rowArray);
			printWriter(gridObj);

		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		return null;
	}

	/**
	 * 打开换房界面，显示原房间的信息
	 */
	public String toPersChgRoom() {
		String roomId = request.getParameter("roomId");
		// When the room has no current sub-order, the view receives an empty "hod" object.
		HotelSubOrder subOrder = hotelPersBiz.toPersChgRoom(roomId);
		JSONObject result = new JSONObject();
		if (subOrder != null) {
			try {
				result.put("guestCount", subOrder.getRoomGuestCount());
				result.put("checkinTime", HotelTimeUtil.getLongTimeString(subOrder.getCheckinTime()));
				result.put("checkoutTime", HotelTimeUtil.getLongTimeString(subOrder.getCheckoutTime()));
				HotelOrder order = subOrder.getHotelOrder();
				int haveLiving = 0;
				// 该类型的房间剩余时间
				if (subOrder.getCheckinType() == HotelConstUtil.CHECKIN_TYPE_HOUR_RENT_ROOM) {
					// 钟点房 小时型
					int remainingTime = HotelTimeUtil.getLivedHour(System.currentTimeMillis(),
							subOrder.getCheckoutTime().getTime());
					haveLiving = subOrder.getStayDays().shortValue() - remainingTime;
					result.put("checkinType", "0");
					result.put("littleTime", remainingTime);
					result.put("dailyRate", subOrder.getRoom().getHotelRoomType().getParttimePrice());
				} else {
					// 间夜型
					int remainingDays = HotelTimeUtil.getLivedDay(System.currentTimeMillis(),
							subOrder.getCheckoutTime().getTime());
					// This is the nightly version of the same calculation. Example: 3 nights
					// booked with 1 left gives haveLiving 2. checkinType is sent as the text "1",
					// against "0" for hourly, and the rate is the room type's day price instead of
					// the part-time price.
					haveLiving = subOrder.getStayDays().shortValue() - remainingDays;
					result.put("checkinType", "1");
					result.put("littleTime", remainingDays);
					result.put("dailyRate", subOrder.getRoom().getHotelRoomType().getDayPrice());
				}
				result.put("haveLiving", haveLiving);
				// A missing discount is sent as an empty string, not null.
				result.put("discount", Validator.isNotNull(order.getDiscount()) ? order.getDiscount() : "");
				result.put("deposit", order.getDeposit());
				result.put("amountPayable", order.getAmountPayable());
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}
		request.setAttribute("hod", result);
		return "persChgRoom";
	}

	/**
	 * 保存换房
	 */
	@LogDB(items = {
			@LogDBItem(idsNameInReq="oldRoomId", entityClass = "HotelRoom", entityFields = { "name" }),
			@LogDBItem(idsNameInReq="newRoomId", entityClass = "HotelRoom", entityFields = { "name" })
	})
	public void savePersChgRoom() {
		String changeRoomGuestId = request.getParameter("changeRoomGuestId");
		String newRoomId = request.getParameter("newRoomId"); // 新房间ID
		String oldRoomId = request.getParameter("oldRoomId"); // 旧房间ID
		String newGuestNum = request.getParameter("newGuestNum"); // 新房间人数
		// A null result means the move was refused. That case gets only the room-conflict message.
		HotelRoomSubOrderBean roomSubOrderBean = hotelPersBiz.savePersChgRoom(changeRoomGuestId, newRoomId, oldRoomId,
						newGuestNum, hotelOrder);
		retJson = new JSONObject();
		try {
			if (roomSubOrderBean != null) {
				retJson.put("opType", "chgRoom");
				retJson.put("updateCheckinIds", roomSubOrderBean.getUpdateCheckinIds());
				retJson.put("newRoomId", newRoomId); // 房间ID
				retJson.put("subOrderId", roomSubOrderBean.getHotelSubOrderId()); // 新订单编号
				// A blank old sub-order id is normalized to "", so the key is always present on
				// success.
				String oldSubOrderId = "";
				if(StringUtils.isNotBlank(roomSubOrderBean.getHotelOldSubOrderId())){
					oldSubOrderId = roomSubOrderBean.getHotelOldSubOrderId();
				}
				retJson.put("oldSubOrderId", oldSubOrderId);
				retJson.put("ret", "ok");
			} else {
				retJson.put("msg", PageUtil.i18n("${hotel_reception_roomConflict}"));
			}
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		printWriter(retJson);
	}

	/**
	 * 打开退房界面
	 */
	public String toPersCheckout() {
		String roomId = request.getParameter("roomId");
		HotelSubOrder subOrder = hotelSubOrderBiz.getValidSubOrderByRoomId(Integer.valueOf(roomId));//房间ID获取当前房间的订单信息
		JSONObject result = new JSONObject();
		if (subOrder != null) {
			try {
				if (subOrder.getCheckinType() == HotelConstUtil.CHECKIN_TYPE_HOUR_RENT_ROOM) {
					// 钟点房
					int time = HotelTimeUtil.getLivedHour(subOrder.getCheckinTime().getTime(), new Date().getTime());
					result.put("livedTime", time);
				} else {
					int day = HotelTimeUtil.getLivedDay(subOrder.getCheckinTime().getTime(), new Date().getTime());
					result.put("livedTime", day);
				}
				result.put("guestCount", subOrder.getRoomGuestCount());
				result.put("checkinTime", HotelTimeUtil.getLongTimeString(subOrder.getCheckinTime()));
				result.put("preLiveTime", subOrder.getStayDays());
				result.put("checkinType", subOrder.getCheckinType());
			result.put("subOrderId", subOrder.getId());
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}
		request.setAttribute("hod", result);
		return "persCheckout";
	}
	
	@SuppressWarnings("rawtypes")
	public void toSettlement(){
		String roomId = request.getParameter("roomId");
		retJson = new JSONObject();
		// Only echoes the room id with ret=ok. The bill itself is built by settlement.
		JSONObjectUtil.setToJson(retJson, "roomId", roomId);
		JSONObjectUtil.setToJson(retJson, "ret", "ok");
		printWriter(retJson);
	}
	
	@SuppressWarnings({ "rawtypes", "unused" })
	public String settlement() throws JSONException{
		String roomId = request.getParameter("roomId");
		retJson = new JSONObject();
		// Reads the room's current sub-order and its parent order. Every figure below comes from
		// these two objects and hotelInfo.
		HotelSubOrder subOrder = hotelSubOrderBiz.getValidSubOrderByRoomId(Integer.valueOf(roomId));
		HotelOrder order = subOrder.getHotelOrder();
		//账单分组显示房间的费用
		StringBuffer roomInfoFun = new StringBuffer();
		//账单分组显示房间的费用(临时保存钟点房转间夜房的数据)
		StringBuffer roomInfoFunTemp = new StringBuffer();
		//税率
		Short taxRateTemp = Validator.isNotNull(hotelInfo.getTaxRate()) ? hotelInfo.getTaxRate().shortValue(): 0;
		//其他费率
		Short chargesRateTemp = Validator.isNotNull(hotelInfo.getOtherChargesRate()) ? hotelInfo.getOtherChargesRate().shortValue(): 0;
		//应付款
		Double amountPay = order.getAmountPayable() + order.getDeposit();
		// The biz layer returns the lived length, the unit price, the tax-inclusive total, the
		// overtime cost and the tax and other-charge amounts as strings. Each is parsed here.
		JSONObject data = hotelPersBiz.getAmountPayable(subOrder, hotelInfo);
		int haveLived = data.getInt("haveLived");
		Double unitPrice = Double.valueOf(data.getString("unitPrice"));
		Double totalAmount = Double.valueOf(data.getString("totalAmount"));
		Double overTimeCost = Double.valueOf(data.getString("overTimeCost"));
		Double taxRate = Double.valueOf(data.getString("taxRateCost"));
		Double chargesRate = Double.valueOf(data.getString("chargesRateCost"));
		//保留一位小数
		DecimalFormat df = new DecimalFormat("######0.0");
		// The room amount shown on the bill is the total with the tax and other charges removed.
		Double roomTotalAmount = totalAmount - taxRate - chargesRate;
		// Two HTML row fragments are built in parallel. roomInfoFunTemp holds a two-column room
		// and amount summary. roomInfoFun holds full bill rows with lived length, unit price,
		// discount and amount.
		roomInfoFunTemp.append("<tr><td style='margin-right:20px;min-width:100px;'>").append(subOrder.getRoom().getName()).append("：</td>");
		roomInfoFunTemp.append("<td>").append(hotelInfo.getCurrencySymbol()).append(" "+ df.format(roomTotalAmount)).append("</td></tr>");
		//原账单
		roomInfoFun.append("<tr class='border-bottom1'><td>").append(subOrder.getRoom().getName()).append("</td>");
		roomInfoFun.append("<td class='right'>").append(haveLived).append("</td><td class='right'>").append(hotelInfo.getCurrencySymbol()+ " " + unitPrice)
				.append("</td><td class='right'>")
				.append(Validator.isNotNull(order.getDiscount()) ? (order.getDiscount() + " %") : "-- %")
				.append("</td><td class='right'>").append(hotelInfo.getCurrencySymbol() + " " + df.format(roomTotalAmount)).append("</td></tr>");
		// This holds the order's other sub-orders. They are added only when the current sub-order
		// is day-rent, and only those whose settleWay equals ACCOUNT_MODEL_OUT.
		Set<HotelSubOrder> subOrderList = order.getHotelSubOrders();
		//子订单总金额
		Double totalAmountTemp = 0.0;
		//子订单实际停留时长（临钟点房间夜房时）
		int haveLivedTemp = 0;
		//单日费用
		Double unitPriceTemp = 0.0;
		//子订单税费（临钟点房转间夜房）
		Double taxRateCostTemp = 0.0;
		//子订单其它项（临时钟点房转间夜房）
		Double chargesRateCostTemp = 0.0;
		//钟点房转间夜房
		if(subOrder.getCheckinType() == HotelConstUtil.CHECKIN_TYPE_DAY_RENT_ROOM){
			for(HotelSubOrder hso : subOrderList){
				if(hso.getSettleWay() != HotelConstUtil.ACCOUNT_MODEL_OUT){
					continue;
				}
				// Counts nights from the sub-order's check-in to its checkout, minus one.
				haveLivedTemp = (HotelTimeUtil.getLivedDay(hso.getCheckinTime().getTime(),hso.getCheckoutTime().getTime()) - 1);
				unitPriceTemp = hso.getRoom().getHotelRoomType().getDayPrice();
				//1.除税前房费
				Double preTaxRoomCost = hso.getGuestRoomCost() / (1 + (taxRateTemp / 100.0)+ (chargesRateTemp / 100.0));
				//2.税费
				taxRateCostTemp = taxRateCostTemp + (preTaxRoomCost * (taxRateTemp / 100.0));
				//3.其它费用
				chargesRateCostTemp = chargesRateCostTemp + (preTaxRoomCost * (chargesRateTemp / 100.0));
				//子订单金额
				totalAmountTemp = totalAmountTemp + hso.getGuestRoomCost();
				// preTaxRoomCost removes both rates from the guest room cost. Example: a cost of
				// 115 with 10% tax and 5% other gives 115 / 1.15 = 100, adding 10 to tax and 5 to
				// other charges. The full 115 goes into totalAmountTemp.
				roomInfoFunTemp.append("<tr><td style='margin-right:20px;min-width:100px;'>").append(hso.getRoom().getName()).append("：</td>");
				roomInfoFunTemp.append("<td>").append(hotelInfo.getCurrencySymbol()).append(" "+ df.format(preTaxRoomCost)).append("</td></tr>");
				//原账单
				roomInfoFun.append("<tr class='border-bottom1'><td>").append(hso.getRoom().getName()).append("</td>");
				roomInfoFun.append("<td class='right'>").append(haveLivedTemp).append("</td><td class='right'>").append(hotelInfo.getCurrencySymbol()+ " " + unitPriceTemp)
						.append("</td><td class='right'>")
						.append(Validator.isNotNull(order.getDiscount()) ? (order.getDiscount() + " %") : "-- %")
						.append("</td><td class='right'>").append(hotelInfo.getCurrencySymbol() + " " + df.format(preTaxRoomCost)).append("</td></tr>");
			}
		}
		// Folds the extra sub-orders into the totals. roomTotalAmountTemp is then the pre-tax room
		// amount across all of them, while roomInfo still shows each room on its own row.
		totalAmount = totalAmount + totalAmountTemp;
		taxRate = taxRate + taxRateCostTemp;
		chargesRate = chargesRate + chargesRateCostTemp;
		Double roomTotalAmountTemp = totalAmount - taxRate - chargesRate;
		
		//收费员
		AuthUser authUser = (AuthUser) SecurityUtils.getSubject().getSession().getAttribute("user");
		JSONObjectUtil.setToJson(retJson, "cashier", authUser.getUsername());
		JSONObjectUtil.setToJson(retJson, "roomTotalAmountTemp", df.format(roomTotalAmountTemp));
		JSONObjectUtil.setToJson(retJson, "roomId", subOrder.getRoom().getId());
		JSONObjectUtil.setToJson(retJson, "roomName", subOrder.getRoom().getName());
		JSONObjectUtil.setToJson(retJson, "checkinType", subOrder.getCheckinType());
		JSONObjectUtil.setToJson(retJson, "haveLived", haveLived);
		JSONObjectUtil.setToJson(retJson, "unitPrice", df.format(unitPrice));
		JSONObjectUtil.setToJson(retJson, "discount", Validator.isNotNull(order.getDiscount())? order.getDiscount(): "--");
		JSONObjectUtil.setToJson(retJson, "guestPin",
				Validator.isNotNull(order.getGuest().getPin()) ? order.getGuest().getPin() : 0);
		JSONObjectUtil.setToJson(retJson, "guestName", order.getGuest().getName());
		JSONObjectUtil.setToJson(retJson, "guestLastName" ,
				Validator.isNotNull(order.getGuest().getLastName()) ? order.getGuest().getLastName(): "");
		// checkinTime is the raw order timestamp. checkoutTime is the formatted current time.
		JSONObjectUtil.setToJson(retJson, "checkinTime", order.getCheckinTime());
		JSONObjectUtil.setToJson(retJson, "checkoutTime", HotelTimeUtil.getLongTimeString(new Date()));
		JSONObjectUtil.setToJson(retJson, "totalAmount", df.format(totalAmount));
		JSONObjectUtil.setToJson(retJson, "taxRate", df.format(taxRate));
		JSONObjectUtil.setToJson(retJson, "otherRate", df.format(chargesRate));
		JSONObjectUtil.setToJson(retJson, "amountPay", df.format(amountPay));
		// The change is the amount paid minus the grand total. Example: 500 paid against 460 gives
		// "40.0". A negative value means money is still owed.
		JSONObjectUtil.setToJson(retJson, "hange", df.format(amountPay - totalAmount));
		JSONObjectUtil.setToJson(retJson, "roomInfoTemp", roomInfoFunTemp);
		JSONObjectUtil.setToJson(retJson, "roomInfo", roomInfoFun);
		// Every run that gets this far saves a new bill record. Its tax, other charges and total
		// include the extra sub-orders, while the room rate, overtime and stay length come from
		// the main sub-order only.
		HotelBillInformation hotelBillInformation = new HotelBillInformation();
		hotelBillInformation.setRoomId(subOrder.getRoom().getId());
		hotelBillInformation.setRoomName(subOrder.getRoom().getName());
		hotelBillInformation.setRoomTypeId(subOrder.getRoom().getHotelRoomType().getId());
		hotelBillInformation.setRoomTypeName(subOrder.getRoom().getHotelRoomType().getName());
		hotelBillInformation.setFirstName(order.getGuest().getName());
		hotelBillInformation.setLastName(order.getGuest().getLastName());
		hotelBillInformation.setCheckinTime(order.getCheckinTime());
		hotelBillInformation.setCheckoutTime(new Timestamp(System.currentTimeMillis()));
		// haveLived is narrowed to short for the bill.
		hotelBillInformation.setStayDays((short)haveLived);
		hotelBillInformation.setRoomRate(unitPrice);
		hotelBillInformation.setOvertimeFees(overTimeCost);
		hotelBillInformation.setTax(taxRate);
		hotelBillInformation.setOtherCharges(chargesRate);
		hotelBillInformation.setTotal(totalAmount);
		hotelBillInformation.setOrderId(order.getId());
		hotelBillInformation.setSubOrderId(subOrder.getId());
		hotelBillInformation.setCheckinType(subOrder.getCheckinType());
		hotelBillInformationBiz.save(hotelBillInformation);
		// The JSON goes to the persBill view as request attribute "object", not to the response
		// body.
		request.setAttribute("object", retJson);
		return "persBill";
	}
	
	/**
	 * 保存退房
	 */
	@LogDBItem(idsNameInReq="roomId", entityClass = "HotelRoom", entityFields = { "name" })
	public void savePersCheckout() {
		String roomId = request.getParameter("roomId");
		retJson = new JSONObject();
		// The field copy of hotelInfo is passed to checkout, and the room id is echoed as
		// oldRoomId.
		hotelPersBiz.savePersCheckout(roomId,hotelInfo);
		JSONObjectUtil.setToJson(retJson, "oldRoomId",roomId);
		JSONObjectUtil.setToJson(retJson, "ret", "ok");
		printWriter(retJson);
	}

	/**
	 * 退房退卡
	 */
	public String cancelCardByCheckout() {
		String cardNo = request.getParameter("cardNo");
		boolean flag = hotelPersBiz.cancelCardByCheckout(cardNo);
		printWriter(flag);
		return null;
	}

	/**
	 * 打开写卡页面
	 */
	public String toPersIssueCard() {
		String opType = request.getParameter("opType"); // 操作类型
		String subOrderId = request.getParameter("subOrderId"); // 订单编号
		String updateCheckinIds = request.getParameter("updateCheckinIds"); // 需要更新的入住等级
		JSONObject object = new JSONObject();
		// Integer.valueOf throws if subOrderId is missing or not numeric. An unknown id leaves the
		// view with an empty object.
		HotelSubOrder subOrder = hotelSubOrderBiz.get(Integer.valueOf(subOrderId));
		if (subOrder != null) {
			try {
				String oldSubOrdId = "";
				object.put("opType", opType);
				object.put("checkinTime", HotelTimeUtil.getLongTimeString(subOrder.getCheckinTime()));
				object.put("checkoutTime", HotelTimeUtil.getLongTimeString(subOrder.getCheckoutTime()));
				// By default, one card is expected per guest on the order. When specific
				// registrations were passed, the count of comma-separated ids replaces it. For
				// example, "4,7" gives 2, and so does "4,7," because split drops trailing empty
				// pieces.
				int remainGuestNum = subOrder.getHotelOrder().getGuestCount().shortValue();
				if (updateCheckinIds != null && !"".equals(updateCheckinIds)) {
					int chgNum = updateCheckinIds.split(",").length;
					remainGuestNum = chgNum;
				}
				// Card writing always starts with no cards issued.
				object.put("issuedCardNum", 0);
				object.put("remainGuestNum", remainGuestNum);
				object.put("subOrderId", subOrderId);
				// Only a room change reads oldSubOrderId from the request. Other operations send
				// "".
				if (opType.equalsIgnoreCase("chgRoom")) {
					oldSubOrdId = request.getParameter("oldSubOrderId");
				}
				object.put("oldSubOrderId", oldSubOrdId);
				object.put("updateCheckinIds", updateCheckinIds);
				String guestSex = subOrder.getHotelOrder().getGuest().getGender();
				object.put("guestSex", Validator.isNotNull(guestSex) ? guestSex: "");
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}
		request.setAttribute("object", object);
		return "persIssueCard";
	}


	/**
	 * 获取需要入住或延住或退房的宾客信息
	 */
	public void getCheckinGuestsForIssueCard() {
		String subOrderId = request.getParameter("subOrderId");
		String updateCheckinIds = request.getParameter("updateCheckinIds");
		JSONArray hotelCardArray = new JSONArray(); // 住宿卡明细信息
		JSONObject hotelCardObj = null; // 住宿卡明细信息
		// With register ids, the reply has one entry per register that was found, including the
		// logical and physical card numbers. Otherwise it has a single entry for the order's main
		// guest.
		if (updateCheckinIds != null && !"".equals(updateCheckinIds)) {
			String[] checkinIds = updateCheckinIds.split(",");
			for (String checkinId : checkinIds) {
				if (!"".equals(checkinId)) {
					HotelCheckinRegister issuecard = hotelCheckinRegisterBiz.get(Integer.valueOf(checkinId));
					if (issuecard != null) {
						hotelCardObj = new JSONObject();
						HotelGuest guest = hotelGuestBiz.findUniqueBy("pin", issuecard.getPin());
						try {
							hotelCardObj.put("name", guest.getName());
							hotelCardObj.put("lastName", guest.getLastName());
							// certId is the guest's raw certificate type code, not the display
							// name used in the grids.
							hotelCardObj.put("certId", guest.getCertTypeCode());
							hotelCardObj.put("certNum", guest.getCertNo());
							hotelCardObj.put("cardNum", issuecard.getCardNo());
							hotelCardObj.put("phyNo", issuecard.getPhysCardNo());
						} catch (JSONException e) {
							throw new ZKBusinessException(e);
						}
						hotelCardArray.put(hotelCardObj);
					}
				}
			}
		} else {
			// 未指定入住登记时取订单的宾客
			HotelSubOrder subOrder = hotelSubOrderBiz.get(Integer.valueOf(subOrderId));
			HotelGuest guest = subOrder.getHotelOrder().getGuest();
			hotelCardObj = new JSONObject();
			try {
				hotelCardObj.put("name", guest.getName());
				hotelCardObj.put("lastName", guest.getLastName());
				hotelCardObj.put("certId", guest.getCertTypeCode());
				hotelCardObj.put("certNum", guest.getCertNo());
				hotelCardObj.put("cardNum", "-1"); // 不需要写卡
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
			hotelCardArray.put(hotelCardObj);
		}
		printWriter(hotelCardArray);
	}

	/**
	 * 用于已经与宾客信息绑定了的入住卡（住宿卡）
	 */
	public String saveCheckinRegister() {
		String guestName = request.getParameter("guestName");
		String guestLastName = request.getParameter("guestLastName");
		String guestCertId = request.getParameter("guestCertId");
		String guestCertNo = request.getParameter("guestCertNo");
		String subOrderId = request.getParameter("subOrderId");
		hotelPersBiz.saveCheckinRegister(
				guestName, // 宾客姓名
				guestLastName, // 宾客姓氏 
	 			guestCertId, // 证件类型 
				guestCertNo, // 证件号码 
				subOrderId); // 订单编号
		// retStr and msgStr are inherited fields. This method does not set them.
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 保存写卡
	 */
	@LogRequest(requestParams = {"guestName","physCardNo"})
	@LogProp
	public String saveIssueCard() {
		String optionType = request.getParameter("optionType"); // 类型
		String certType = request.getParameter("certType"); // 证件类型
		String certNo = request.getParameter("certNo"); // 证件号码
		String physCardNo = request.getParameter("physCardNo"); // 物理卡号
		String logicCardNo = request.getParameter("logicCardNo"); // 逻辑卡号
		String oldSubOrderId = request.getParameter("oldSubOrderId"); // 旧订单ID
		String subOrderId = request.getParameter("subOrderId"); // 订单ID
		String levelIds = request.getParameter("levelIds"); // 需要授权的层级
		
		// The biz call returns the pin of the guest the card was issued to. Both authorization
		// branches below use that pin.
		String guestPin = hotelPersBiz.saveIssueCard(
				optionType, // 操作类型 
		 		certType, // 证件 
				certNo, // 证件号 
				oldSubOrderId, // 旧订单ID 
				subOrderId); // 订单ID
		
		//是否启用了层级授权功能模块
		HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
		// Authorization runs only when the hotel-level feature is switched on. Otherwise the
		// method goes straight to replying "ok".
		if(hotelInfo.getHotelLevel()){
			// Batch level authorization is used only when levelIds is non-empty and the operation
			// is checkin, chgRoom or extension. Every other case, such as empty levelIds,
			// authorizes the person with the enabled card found for the logical card number.
			if (!"".equals(levelIds) && ("checkin".equalsIgnoreCase(optionType) || 
					"chgRoom".equalsIgnoreCase(optionType) || 
							"extension".equalsIgnoreCase(optionType))) {
				// 批量添加层级授权
				hotelPersBiz.structureAuth(
						logicCardNo, // 逻辑卡号
						physCardNo, // 物理卡号
						guestPin, // 宾客PIN
						levelIds); // 层级ID数组
			} else {
				// 为此宾客授予卡
				PersPerson person = persPersonBiz.findUniqueBy("pin", guestPin);
				// The person's in-memory card set is replaced with an empty set before personAuth
				// receives the person.
				person.setPersCardSet(new HashSet<>());
				HotelCheckinRegister issueCard = hotelCheckinRegisterBiz.getEnableCardByCardNo(logicCardNo);
				hotelCheckinRegisterBiz.personAuth(
						person, // 宾客对象
						issueCard, // 入住登记
						physCardNo, // 物理卡号
						"", "", "","", "", "");
			}
		}
		// The reply is "ok" whichever branch ran, including when authorization was skipped.
		printWriter("ok");
		return null;
	}

	/**
	 * 寻卡
	 */
	public void readCardForPers() {
		try {
			String cardNo = request.getParameter("cardNo");
			String opType = request.getParameter("opType");
			// An unknown card number produces an empty JSON object.
			HotelCheckinRegister checkinReg = hotelCheckinRegisterBiz.findUniqueBy("cardNo", cardNo);
			JSONObject result = new JSONObject();
			if (checkinReg != null) {
				HotelSubOrder subOrder = hotelSubOrderBiz.get(checkinReg.getSubOrderId());
				List<HotelCheckinRegister> issuecardList = null;
				result.put("subOrderId", subOrder.getId());
				result.put("roomId", subOrder.getRoom().getId());
				result.put("checkinType", subOrder.getCheckinType());
				result.put("guestCount", subOrder.getRoomGuestCount());
				result.put("checkinTime", HotelTimeUtil.getLongTimeString(subOrder.getCheckinTime()));
				result.put("checkoutTime", HotelTimeUtil.getLongTimeString(subOrder.getCheckoutTime()));
				result.put("preLiveTime", subOrder.getStayDays());
				result.put("amountPayableOld", subOrder.getHotelOrder().getAmountPayable());
				result.put("dailyRate", subOrder.getRoom().getHotelRoomType().getDayPrice());
				result.put("hourRate", subOrder.getRoom().getHotelRoomType().getParttimePrice());
				Short discount = subOrder.getHotelOrder().getDiscount();
				result.put("discount", discount == null ? "" : discount);
				// depositOld is the room type's deposit, not the order's.
				result.put("depositOld", subOrder.getRoom().getHotelRoomType().getDeposit());
				if (subOrder.getCheckinType() == HotelConstUtil.CHECKIN_TYPE_HOUR_RENT_ROOM) {
					// 钟点房 小时型
					int remainingTime = HotelTimeUtil.getLivedHour(System.currentTimeMillis(), subOrder.getCheckoutTime()
							.getTime());
					result.put("littleTime", remainingTime);
				} else {
					// 间夜型
					int remainingDays = HotelTimeUtil.getLivedDay(System.currentTimeMillis(), subOrder.getCheckoutTime()
							.getTime());
					result.put("littleTime", remainingDays);
				}
				if (!"chgRoom".equalsIgnoreCase(opType)) {
					// 非换房时计算超时的时间
					int overtime = 0;
					if (subOrder.getCheckinType() == HotelConstUtil.CHECKIN_TYPE_HOUR_RENT_ROOM) {
						// 钟点房
						int hour = HotelTimeUtil.getLivedHour(subOrder.getCheckinTime().getTime(),
								new Date().getTime());
						result.put("livedTime", hour);
						overtime = hour - subOrder.getStayDays().shortValue();
					} else {
						int day = HotelTimeUtil.getLivedDay(subOrder.getCheckinTime().getTime(), new Date().getTime());
						result.put("livedTime", day);
						overtime = day - subOrder.getStayDays().shortValue();
					}
					if (overtime > 0) {
						result.put("overtime", overtime);
					} else {
						result.put("overtime", "0");
					}
					//退房的时候需要加载当前房间所有入住的宾客
					if ("checkout".equalsIgnoreCase(opType)) {
						issuecardList = hotelCheckinRegisterBiz.getCheckinGuestBySubOrderId(subOrder.getId());
					} else { 
						issuecardList = hotelCheckinRegisterBiz.getEnableIssuecardSubOrderId(subOrder.getId());
					}
				} else {
					// 换房的时候只加载 入住宾客， 为界面的人员列表使用
					issuecardList = hotelCheckinRegisterBiz.getCheckinGuestBySubOrderId(subOrder.getId());
				}
				JSONObject gridObj = new JSONObject();
				JSONArray rowArray = new JSONArray();
				JSONObject rowObj = null;

				JSONArray cellArray = null;
				String installLanguage = EnvironmentUtil.getInstallLanguage();
				for (HotelCheckinRegister issueCard : issuecardList) {
					rowObj = new JSONObject();
					cellArray = new JSONArray();
					rowObj.put("id", issueCard.getId());
					// Rows are preselected except for checkout, as in getCheckinGuests. Here the
					// card number is always included.
					if (opType == null || !"checkout".equalsIgnoreCase(opType)) {
						// 延住和换房需要默认选中前台入住的人员(退房为手动选中,不默认选中)
						cellArray.put("1");
					}
					HotelGuest guest = hotelGuestBiz.findUniqueBy("pin", issueCard.getPin());
					cellArray.put(guest.getName());
					if (!installLanguage.equalsIgnoreCase("zh_CN")) {
						cellArray.put(guest.getLastName());
					}
					BaseCertType certType = baseCertTypeBiz.findUniqueBy("certCode",
							Integer.parseInt(guest.getCertTypeCode()));
					cellArray.put(certType.getCertName());
					cellArray.put(guest.getCertNo());
					cellArray.put(issueCard.getCardNo());
					rowObj.put("data", cellArray);
					rowArray.put(rowObj);
				}
				gridObj.put("rows", rowArray);

				// The grid is embedded as a JSON string, not as a nested object.
				result.put("checkinGuests", gridObj.toString());
			}
			printWriter(result);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
	}
	
	/**
	 * 打开前台入住页面根据证件信息加载人员信息
	 */
	public String getPersonByCertInfo() {
		String certTypeCode = request.getParameter("certTypeCode");
		String certNo = request.getParameter("certNo");
		// This local object hides the inherited retJson, so the reply never carries values left in
		// that field. An unknown certificate gives an empty object.
		JSONObject retJson = new JSONObject();
		PersPerson person = hotelPersonBiz.getPersonByCertInfo(certTypeCode, certNo);
		try {
			if (person != null) {
				retJson.put("empName", person.getName());
				String installLanguage = EnvironmentUtil.getInstallLanguage();
				if (!installLanguage.equalsIgnoreCase("zh_CN")) {
					retJson.put("empLastName", person.getLastName());
				}
				retJson.put("gender", person.getGender());
				retJson.put("photoPath", person.getPhotoPath());
				retJson.put("guestId", person.getId());
				retJson.put("guestPin", person.getPin());
				retJson.put("certTypeCode", certTypeCode);
				retJson.put("certNo", certNo);
			}
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		printWriter(retJson);
		return null;
	}

	/**
	 * These accessors override the superclass versions and bind to this class's own hotelGuest
	 * field.
	 */
	@Override
	public HotelGuest getHotelGuest() {
		return hotelGuest;
	}

	@Override
	public void setHotelGuest(final HotelGuest hotelGuest) {
		this.hotelGuest = hotelGuest;
	}

	public HotelSubOrder getHotelSubOrder() {
		return hotelSubOrder;
	}

	public void setHotelSubOrder(HotelSubOrder hotelSubOrder) {
		this.hotelSubOrder = hotelSubOrder;
	}

	public HotelOrder getHotelOrder() {
		return hotelOrder;
	}

	public void setHotelOrder(HotelOrder hotelOrder) {
		this.hotelOrder = hotelOrder;
	}

	public File getPersonPhoto() {
		return personPhoto;
	}

	public void setPersonPhoto(File personPhoto) {
		this.personPhoto = personPhoto;
	}

	/**
	 * 判断该证件号码在同一房间是否被入住
	 */
	public void isCertInfoRepeatInOneRoom(){
		String subOrderId = request.getParameter("subOrderId");
		String guestCertId = request.getParameter("guestCertId");
		String guestCertNo = request.getParameter("guestCertNo");
		// Writes the boolean result directly as the response.
		boolean flag = hotelPersBiz.isCertInfoRepeatInOneRoom(subOrderId, guestCertId, guestCertNo);
		printWriter(flag);
	}
	
	public void getSearchPerson() {
		List<PersPerson> persPersonList = null;
		String name = request.getParameter("name");

		if (Validator.isNotNull(name)) {
			// The same text is used as both the pin filter and the name filter, and results are
			// limited to page 1 with 20 entries.
			persPersonList = persPersonBiz.getHotelPersonByPinAndName(name, name, 1, 20);
		}
		// Nothing is written when no name was given.
		if (Validator.isNotNull(persPersonList)) {
			// 配置响应头
			response.setContentType("text/xml;charset=utf-8");
			response.setHeader("Cache-Control", "no-cache");
			StringBuffer result = new StringBuffer();
			result.append("<complete>");
			// Each option value packs pin, name, last name, certificate type and number, joined by
			// underscores, using only the first certificate. A person with no certificate still
			// gets five fields. For example, pin 1001 and name Ann with no last name give
			// "1001_Ann___".
			for (PersPerson pp : persPersonList) {
				// Names are XML-escaped because they are placed both in an attribute and in element text.
				String personName = StringEscapeUtils.escapeXml(pp.getName());
				String lastName = Validator.isNotNull(pp.getLastName()) ? StringEscapeUtils.escapeXml(pp.getLastName()) : "";
				List<PersCertificate> persCertificateList = pp.getCertificateList();
				if (Validator.isNotNull(persCertificateList)) {
					PersCertificate persCertificate = persCertificateList.get(0);
					result.append(new StringBuilder()
							.append("<option value=\"")
							.append(pp.getPin())
							.append("_")
							.append(personName)
							.append("_")
							.append(lastName)
							.append("_")
							.append(persCertificate.getCertType())
							.append("_")
							.append(persCertificate.getCertNumber())
							.append("\">")
							.append(personName)
							.append("（")
							.append(pp.getPin())
							.append("）")
							.append("</option>").toString());
				} else {
					result.append(new StringBuilder().append("<option value=\"")
							.append(pp.getPin())
							.append("_")
							.append(personName)
							.append("_")
							.append(lastName)
							.append("__\">")
							.append(personName)
							.append("（")
							.append(pp.getPin())
							.append("）")
							.append("</option>").toString());
				}
			}
			result.append("</complete>");
			// The XML is written through the inherited getPrintWriter after the content type and
			// no-cache header are set.
			getPrintWriter().write(result.toString());
		}
	}
	
	/**
	 * 保存宾客照片（上传的照片或证件照片）并更新宾客信息
	 */
	private void savePhoto(HotelGuest guest) throws Exception {
		// Photos are stored under the web app's hotel/photo directory, resolved to a real path on
		// disk.
		String realPhotoPath = ServletActionContext.getServletContext().getRealPath(
				File.separator + "hotel" + File.separator + "photo");
		String personIdPhoto = request.getParameter("personIdPhoto");

		// A file name means an upload was sent, and the upload takes precedence. Without a file
		// name, the request's personIdPhoto is used instead.
		if (personPhotoFileName != null) {
			if (personPhoto != null) {
				// The file is named from the current milliseconds plus a checked extension. The
				// saved path adds ?t=<same millis>. Example: "hotel/photo/1700.png?t=1700".
				long nowTime = System.currentTimeMillis();
				// 先删除原来的照片
				String oldPhotoPath = guest.getPhotoPath();
				PersPersonUtil.delHeadportrait(oldPhotoPath);
				String fileName = nowTime + "." + photoExtension(personPhotoFileName);
				File personPhotoFile = new File(new File(realPhotoPath), fileName);
				// Creates the directory when it is missing. Otherwise any file with the same name
				// is removed before the copy.
				if (!personPhotoFile.getParentFile().exists()) {
					personPhotoFile.getParentFile().mkdirs();
				} else {
					if (personPhotoFile.exists()) {
						personPhotoFile.delete();
					}
				}
				FileUtils.copyFile(personPhoto, personPhotoFile);
				// The temporary uploaded file is removed once it has been copied.
				personPhoto.delete();
				// 将照片的路径保存
				String photoPath = "hotel/photo/" + fileName + "?t=" + nowTime;
				guest.setPhotoPath(photoPath);
				// Clearing the name means a later call in the same instance takes the
				// personIdPhoto branch or skips the photo.
				personPhotoFileName = null;
			}
		} else if (personIdPhoto != null && !"".equals(personIdPhoto)) {
			String oldPhotoPath = guest.getPhotoPath();
			PersPersonUtil.delHeadportrait(oldPhotoPath);
			
			File personPhotoFile = new File(new File(realPhotoPath), guest.getPin() + ".jpg");
			if (!personPhotoFile.getParentFile().exists()) {
				personPhotoFile.getParentFile().mkdirs();
			} else {
				if (personPhotoFile.exists()) {
					personPhotoFile.delete();
				}
			}
			// This branch passes personIdPhoto to B64.GenerateImage with the target
			// <realPhotoPath>/<millis>.jpg, and the stored path has no ?t suffix.
			long nowTime = System.currentTimeMillis();
			B64.GenerateImage(personIdPhoto, realPhotoPath
					+ File.separator + nowTime + ".jpg");
			String personPhotoPath = "hotel/photo/" + nowTime + ".jpg";
			guest.setPhotoPath(personPhotoPath);
		}
		// The guest is merged even when neither branch ran, so a gender changed by the caller is
		// still saved.
		hotelGuestBiz.merge(guest);

	}

	/**
	 * 取上传照片的扩展名，非图片类型（及可含脚本的svg）时使用jpg
	 */
	private String photoExtension(String fileName) {
		// Takes the text after the last dot, in lower case, or the whole name if there is no dot.
		// For example, "Me.PNG" maps to image/png and keeps "png"; "a.svg" and "a.exe" both fall
		// back to "jpg".
		String ext = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase(Locale.ROOT);
		String mimeType = ServletActionContext.getServletContext().getMimeType("photo." + ext);
		return mimeType != null && mimeType.startsWith("image/") && !mimeType.startsWith("image/svg") ? ext : "jpg";
	}
	
	public void getNowTime(){
		// Writes the current time as a formatted long date with the inherited retStr.
		writerRetResult(retStr, EnvironmentUtil.fmtLongDate(new Timestamp(System.currentTimeMillis())));
	}

	public String getPersonPhotoFileName() {
		return personPhotoFileName;
	}

	public void setPersonPhotoFileName(String personPhotoFileName) {
		this.personPhotoFileName = personPhotoFileName;
	}
}
