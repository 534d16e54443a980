/*
 * Serves the hotel front-desk screens: each public method reads request parameters, calls the
 * hotel business services, and writes its answer straight to the response as Jettison JSON or a
 * short code string through the inherited printWriter or writerRetResult. Room status is never
 * read as a stored field; it is worked out per room by hotelReceptionBiz.getRoomStatus from a list
 * of status rows fetched once per call. The card and guest bean fields are filled through the
 * accessors at the end, and the prototype scope makes Spring create a new instance each time the
 * bean is obtained. Every JSONException is rethrown as ZKBusinessException, which aborts the whole
 * response rather than skipping one row.
 */
package com.zk.hotel.web;

import com.zk.base.biz.IBaseCertTypeBiz;
import com.zk.base.entity.BaseCertType;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.BaseAction;
import com.zk.hotel.bean.HotelModifyCardBean;
import com.zk.hotel.bean.HotelReissueCardBean;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelReceptionBiz;
import com.zk.hotel.biz.IHotelReserveBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelTimeUtil;
import com.zk.pers.entity.PersCard;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 酒店前台Action
 * 
 */
@Controller
@Scope("prototype")
public class HotelReceptionAction extends BaseAction {

	/**
	 * Business services injected by Spring; hotelReceptionBiz supplies room lists, status rows and
	 * the status calculation used by most actions here.
	 */
	@Autowired
	private IHotelReceptionBiz hotelReceptionBiz;

	@Autowired
	private IHotelReserveBiz hotelReserveBiz;

	@Autowired
	private IHotelSubOrderBiz hotelSubOrderBiz;
	
	@Autowired
	private IHotelGuestBiz hotelGuestBiz;
	
	@Autowired
	private IHotelRoomStatusBiz hotelRoomStatusBiz;
	
	@Autowired
	private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;
	
	@Autowired
	private IHotelRoomBiz hotelRoomBiz;
	
	/**
	 * Turns the numeric certificate code kept on guests into a display name; callers parse the
	 * code with Integer.parseInt, so a non-numeric code throws NumberFormatException.
	 */
	@Autowired
	private IBaseCertTypeBiz baseCertTypeBiz;

	// 新的房间订单
	private HotelSubOrder newOrderSub;

	// 旧的房间订单
	private HotelSubOrder oldOrderSub;

	// 酒店客人卡
	private PersCard persCard;

	// 酒店旅客
	private HotelGuest hotelGuest;

	// 重新发卡Bean
	private HotelReissueCardBean reissueCardBean;
	
	// 修改发卡Bean
	private HotelModifyCardBean modifyCardBean;
	
	// 卡号不存在
	private static final String CARD_NO_EXIST = "1";
	
	// 团队发卡
	private static final String TEAM_CARD = "2";
	
	// 卡号正常
	private static final String CARD_NORMAL = "3";

	/**
	 * Reply from hasNewCheckoutTip when no room is currently due for checkout.
	 */
	private static final String CHECKOUT_STATUS_NO = "0";

	/**
	 * Reply from hasNewCheckoutTip when the due rooms differ from the ids the page sent.
	 */
	private static final String CHECKOUT_STATUS_YES = "1";

	// 退房信息与页面已有的相同
	private static final String CHECKOUT_STATUS_SAME = "2";


	/**
	 * Writes one JSON object per room with its names, codes, capacity and prices, plus a status
	 * computed against the shared status list; every room needs a room type and a floor with a
	 * building, because those are navigated without checks.
	 */
	public void getAll() {
		List<HotelRoom> rooms = hotelReceptionBiz.getAll();
		// Loaded once before the loop so that getRoomStatus can pick each room's rows out of
		// memory instead of querying per room.
		List<HotelRoomStatus> roomStatusList = hotelReceptionBiz.getAllRoomStatus();
		JSONArray roomArray = new JSONArray();
		JSONObject roomObj = null;
		int status = 0;
		for (HotelRoom room : rooms) {
			try {
				status = hotelReceptionBiz.getRoomStatus(roomStatusList, room);
				roomObj = new JSONObject();
				roomObj.put("id", room.getId());
				roomObj.put("status", status);
				roomObj.put("name", room.getName());
				roomObj.put("type", room.getHotelRoomType().getName());
				roomObj.put("floor", room.getHotelFloor().getName());
				roomObj.put("building", room.getHotelFloor().getHotelBuilding().getName());
				roomObj.put("guestNum", room.getHotelRoomType().getMaxGuestCount());
				roomObj.put("bedNum", room.getHotelRoomType().getBedCount());
				roomObj.put("roomCode", room.getCode());
				roomObj.put("floorCode", room.getHotelFloor().getCode());
				roomObj.put("buildingCode", room.getHotelFloor().getHotelBuilding().getCode());
				roomObj.put("deposit", room.getHotelRoomType().getDeposit());
				roomObj.put("dailyRate", room.getHotelRoomType().getDayPrice());
				roomObj.put("hourlyRate", room.getHotelRoomType().getParttimePrice());
				// isReserve is derived only from the computed status, so a room counts as reserved
				// exactly when its status equals ROOM_STATUS_RESERVE.
				if (status == HotelConstUtil.ROOM_STATUS_RESERVE) {
					roomObj.put("isReserve", HotelConstUtil.RESERVED);
				} else {
					roomObj.put("isReserve", HotelConstUtil.NO_RESERVED);
				}
				roomArray.put(roomObj);
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}
		printWriter(roomArray);
	}


	/**
	 * The whole request is handed to the business layer, and the returned menu string is written
	 * unchanged.
	 */
	public void getContextMenu() {
		String content = hotelReceptionBiz.getContextMenu(request);
		printWriter(content);
	}


	/**
	 * 刷新客房状态
	 * 
	 * @return
	 */
	public String refreshRoomStatus() {
		// Lighter refresh than getAll: only id, status and isReserve are sent, and only for rooms
		// that appear in at least one status row.
		JSONArray roomArray = new JSONArray();
		JSONObject roomObj = null;
		HotelRoom room = null;
		int status = 0;
		Map<Integer, String> statusMap = new HashMap<Integer, String>();
		List<HotelRoomStatus> roomStatusList = hotelReceptionBiz.getAllRoomStatus();
		for (HotelRoomStatus roomStauts : roomStatusList) {
			try {
				room = roomStauts.getRoom();
				// statusMap works as a seen-set keyed by room id, so a room with several status
				// rows is emitted once; for example rows for rooms 5, 5 and 8 give two objects,
				// while the status still comes from all rows of the room.
				if (statusMap.get(room.getId()) == null) {
					statusMap.put(room.getId(), room.getName());
					roomObj = new JSONObject();
					status = hotelReceptionBiz.getRoomStatus(roomStatusList, room);
					roomObj.put("id", room.getId());
					roomObj.put("status", status);
					if (status == HotelConstUtil.ROOM_STATUS_RESERVE) {
						roomObj.put("isReserve", HotelConstUtil.RESERVED);
					} else {
						roomObj.put("isReserve", HotelConstUtil.NO_RESERVED);
					}
					roomArray.put(roomObj);
				}

			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}

		printWriter(roomArray);

		// The response is already written, so nothing is returned to the caller.
		return null;
	}


	/**
	 * 加载房间的入住或预订信息
	 */
	public void loadRoomInfo() {
		String roomId = request.getParameter("roomId");
		JSONObject result = new JSONObject();
		// Only the first returned row is used; statuses above ROOM_STATUS_RESERVE, or no rows at
		// all, produce an empty JSON object.
		List<HotelRoomStatus> roomStatusList = hotelReceptionBiz.loadRoomInfo(roomId);
		if (roomStatusList != null && roomStatusList.size() > 0) {
			HotelRoomStatus roomStatus = roomStatusList.get(0);
			if (roomStatus.getRoomStatus() <= HotelConstUtil.ROOM_STATUS_RESERVE) {
				try {
					// Reserved room: guest details come from the reservation, and the certificate
					// name and number stay empty when the guest has no certificate code.
					if (roomStatus.getRoomStatus() == HotelConstUtil.ROOM_STATUS_RESERVE) {
						HotelReservation reservation = hotelReserveBiz.get(roomStatus.getBookId());
						result.put("guestName", reservation.getGuest().getName());
						result.put("telephone", reservation.getGuest().getMobile());
						result.put("bookingMethod", reservation.getWay());
						// 证件类型可能为空
						String certTypeCode = reservation.getGuest().getCertTypeCode();
						String  certTypeName ="";
						String certNum="";
						if(certTypeCode !=null && !"".equals( certTypeCode)){
							BaseCertType certType = baseCertTypeBiz.findUniqueBy("certCode", Integer.parseInt(certTypeCode));
							certTypeName = certType.getCertName();
							certNum=reservation.getGuest().getCertNo();
						}
						result.put("certTypeCode", certTypeName);
						result.put("certNo", certNum);
					} else if (roomStatus.getRoomStatus() < HotelConstUtil.ROOM_STATUS_RESERVE) {
						HotelSubOrder subOrder = hotelSubOrderBiz.get(roomStatus.getSubOrderId());

						HotelOrder order = subOrder.getHotelOrder();
						BaseCertType certType = null;
						if (order.getGuestType() == HotelConstUtil.GUEST_TYPE_PERS) {
							result.put("guestName", order.getGuest().getName());
							certType = baseCertTypeBiz.findUniqueBy("certCode", Integer.parseInt(order.getGuest().getCertTypeCode()));
							result.put("certTypeCode", certType.getCertName());
							result.put("certNo", order.getGuest().getCertNo());
						} else {
							HotelGuest guest = order.getGuest();
							result.put("guestName", guest.getName());
							certType = baseCertTypeBiz.findUniqueBy("certCode", Integer.parseInt(guest.getCertTypeCode()));
							result.put("certTypeCode", certType.getCertName());
							result.put("certNo", guest.getCertNo());
						}
					}
					// Both branches share the start and end times of the status row, formatted by
					// HotelTimeUtil.
					result.put("checkinTime", HotelTimeUtil.getLongTimeString(roomStatus.getStartTime()));
					result.put("checkoutTime", HotelTimeUtil.getLongTimeString(roomStatus.getEndTime()));
				} catch (JSONException e) {
					throw new ZKBusinessException(e);
				}
			}
		}

		printWriter(result);
	}


	/**
	 * 锁定房间
	 */
	public void lockRoom() {
		// A missing or empty roomId answers LOCK_ROOM_RESULT_NOTVALID ("2") without touching the
		// business layer; otherwise the business layer's own result string is sent.
		String roomId = request.getParameter("roomId");
		String result = LOCK_ROOM_RESULT_NOTVALID;
		if (roomId != null && !"".equals(roomId)) {
			result = hotelReceptionBiz.saveLockRoom(roomId);
		}
		printWriter(result);
	}


	/**
	 * 解除锁定
	 */
	public void unLockRoom() {
		String roomId = request.getParameter("roomId");
		// roomId is passed on without checks, and "ok" is written once the call returns.
		hotelReceptionBiz.saveUnLockRoom(roomId);
		printWriter("ok");
	}


	/**
	 * 获取所有可用的房间
	 * 
	 * @throws UnsupportedEncodingException
	 */
	public void getAllUsefullRoomsForGrid() throws UnsupportedEncodingException {
		// Each filter that is present is URL-decoded as UTF-8 here, and a missing filter becomes
		// an empty string before being passed to the business query.
		try{
			String building = "";
			String floor = "";
			String roomType = "";
			String roomName = "";
			if (Validator.isNotNull(request.getParameter("building"))) {
	
				building = URLDecoder.decode(request.getParameter("building"), "UTF-8");
			}
			if (Validator.isNotNull(request.getParameter("floor"))) {
				floor = URLDecoder.decode(request.getParameter("floor"), "UTF-8");
			}
			if (Validator.isNotNull(request.getParameter("roomType"))) {
				roomType = URLDecoder.decode(request.getParameter("roomType"), "UTF-8");
			}
			if (Validator.isNotNull(request.getParameter("roomName"))) {
				roomName = URLDecoder.decode(request.getParameter("roomName"), "UTF-8");
			}
			List<HotelRoom> rooms = hotelReceptionBiz.getAllUsefullRoomsForGrid(building, floor, roomType, roomName);
			JSONObject gridObj = new JSONObject();
			JSONArray rowArray = new JSONArray();
			JSONObject rowObj = null;
			JSONArray cellArray = null;
			// Each grid row is an id plus a data array whose cell order (location, type, name, max
			// guests, beds, day price, part-time price, deposit) must match the grid's columns.
			for (HotelRoom room : rooms) {
				rowObj = new JSONObject();
				cellArray = new JSONArray();
				rowObj.put("id", room.getId());
				// The location cell joins building and floor names with a slash, for example
				// "Main/3F".
				cellArray.put((room.getHotelFloor().getHotelBuilding().getName() + "/" + room.getHotelFloor().getName()));
				cellArray.put(room.getHotelRoomType().getName());
				cellArray.put(room.getName());
				cellArray.put(room.getHotelRoomType().getMaxGuestCount());
				cellArray.put(room.getHotelRoomType().getBedCount());
				cellArray.put(room.getHotelRoomType().getDayPrice());
				cellArray.put(room.getHotelRoomType().getParttimePrice());
				cellArray.put(room.getHotelRoomType().getDeposit());
				rowObj.put("data", cellArray);
				rowArray.put(rowObj);
			}
	
			gridObj.put("rows", rowArray);
			printWriter(gridObj);
		}catch(JSONException e){
			
			throw new ZKBusinessException(e);
		}
		
	}


	/**
	 * 客房状态设置
	 */
	@LogDBItem(idsNameInReq = "roomId", entityClass = "HotelRoom", entityFields = { "hotelFloor.hotelBuilding.name", "hotelFloor.name", "name" })
	public void setupRoomStatus() {
		// Works in two modes chosen by logMehtod: a present value other than "setVacancySuper"
		// only checks whether the room is being edited, while an absent value or "setVacancySuper"
		// performs the status change from statusOld to statusNew.
		String roomId = request.getParameter("roomId");
		String statusNew = request.getParameter("statusNew");
		String statusOld = request.getParameter("statusOld");
		//用于控制跳转页面不为空并且点击的是3的（已留订）日志不能记录刚进入的锁定页面
		String logMehtod = request.getParameter("logMehtod");
		
		// Default reply; only the editing check and the maintain/disable branch replace it.
		this.msgStr = "ok";
		
		// 如果是从主页面请求过来的则判断一次当前房间是否为编辑中
		if (logMehtod != null && !"setVacancySuper".equalsIgnoreCase(logMehtod)) {
			String[] fidldName = { "roomId", "roomStatus" };
			// roomId must be numeric here; any EDITING row for the room makes the reply
			// HRS_OPERATING ("450") and nothing is changed.
			Object[] objValue  = {Integer.valueOf(roomId),HotelConstUtil.ROOM_STATUS_EDITING};
			List<HotelRoomStatus> editingStatusList= hotelRoomStatusBiz.findBy(fidldName, objValue);
			if(editingStatusList != null && editingStatusList.size() > 0){
				this.msgStr = HRS_OPERATING;
			}
		} else {
			// 根据之前的状态和需要设置的状态来分别完成相应的业务逻辑
			if (Short.valueOf(statusOld) == HotelConstUtil.ROOM_STATUS_RESERVE) {
				// 点击已预留的房间的“<- 自由”链接
				hotelReceptionBiz.setToEmptyForReserve(Integer.valueOf(roomId));
			} else if (Short.valueOf(statusNew) == HotelConstUtil.ROOM_STATUS_VACANCY) {
				// 设置为空闲
				hotelReceptionBiz.setToEmpty(roomId, Short.valueOf(statusOld));
	
			} else if (Short.valueOf(statusNew) == HotelConstUtil.ROOM_STATUS_DIRTY) {
				// 设置为脏房
				hotelReceptionBiz.setToDirty(roomId, Short.valueOf(statusOld), Short.valueOf(statusNew));
	
			} else if (Short.valueOf(statusNew) == HotelConstUtil.ROOM_STATUS_MAINTAIN
					|| Short.valueOf(statusNew) == HotelConstUtil.ROOM_STATUS_DISABLE) {
				// 设置为维修或者停用
				this.msgStr = hotelReceptionBiz.setToDisable(roomId, Short.valueOf(statusOld), Short.valueOf(statusNew));
			}
		}
		// retStr comes from BaseAction; msgStr is "ok", "450" or the string returned by
		// setToDisable.
		writerRetResult(retStr, msgStr);
	}


	/**
	 * 发卡时候查询已经有入住的房间信息
	 */
	public void loadRoomInfoByIdForReIssueCard() {
		// Sends the current stay of the room for issuing another card, or an empty object when the
		// business layer finds no sub-order.
		String roomId = request.getParameter("roomId");
		HotelSubOrder subOrder = hotelReceptionBiz.loadRoomInfoByIdForReIssueCard(roomId);
		JSONObject result = new JSONObject();
		if (subOrder != null) {
			try {
				result.put("startTime", HotelTimeUtil.getLongTimeString(subOrder.getCheckinTime()));
				result.put("endTime", HotelTimeUtil.getLongTimeString(subOrder.getCheckoutTime()));
				result.put("hasCardNum", subOrder.getRoomCardCount());
				result.put("hasPeopleNum", subOrder.getRoomGuestCount());
				// Remaining cards and people are the room type's max guest count minus those
				// already recorded; for example max 3 with 1 card issued gives surplusCardNum 2.
				result.put("surplusCardNum", subOrder.getRoom().getHotelRoomType().getMaxGuestCount() - subOrder.getRoomCardCount());
				result.put("surplusPeopleNum", subOrder.getRoom().getHotelRoomType().getMaxGuestCount() - subOrder.getRoomGuestCount());
				result.put("subOrderId", subOrder.getId());
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}
		printWriter(result);
	}


	/**
	 * Builds a grid of the guests registered on the room's current stay, which is found as the
	 * single sub-order for the room whose checkoutType is CHECKOUT_TYPE_ON.
	 */
	public void loadGuestsByRoomId() {
		try{
			String roomId = request.getParameter("roomId");
			JSONObject gridObj = new JSONObject();
			JSONArray rowArray = new JSONArray();
	
			String[] subOrderfield = { "room.id", "checkoutType" };
			Object[] subOrderValue = { Integer.valueOf(roomId), HotelConstUtil.CHECKOUT_TYPE_ON };
			HotelSubOrder subOrder = hotelSubOrderBiz.findUniqueByProperties(subOrderfield, subOrderValue);
	
			List<HotelCheckinRegister> issuecardList = hotelCheckinRegisterBiz.getCheckinGuestWithReissueCard(subOrder.getId());
			if (issuecardList != null && issuecardList.size() > 0) {
				JSONObject rowObj = null;
				JSONArray cellArray = null;
				HotelGuest guest = null;
				String installLanguage = EnvironmentUtil.getInstallLanguage();
				for (HotelCheckinRegister issuecard : issuecardList) {
					rowObj = new JSONObject();
					cellArray = new JSONArray();
					rowObj.put("id", issuecard.getId());
					// Guests are matched to registrations by pin; name, optional last name,
					// certificate name and number, then card number fill the cells.
					guest = hotelGuestBiz.findUniqueBy("pin", issuecard.getPin());
					cellArray.put(guest.getName());
					//不是中文
					if(!"zh_CN".equalsIgnoreCase(installLanguage)){
						cellArray.put(guest.getLastName());
					}
					BaseCertType certType = baseCertTypeBiz.findUniqueBy("certCode", Integer.parseInt(guest.getCertTypeCode()));
					cellArray.put(certType.getCertName());
					cellArray.put(guest.getCertNo());
					// The card number is shown only when present and the card state is not 3;
					// otherwise an empty cell keeps the columns aligned.
					if (issuecard.getCardNo() != null && !"".equals(issuecard.getCardNo())) {
						// 卡状态为3时不显示卡号
						if (issuecard.getCardState().shortValue() != 3) {
							cellArray.put(issuecard.getCardNo());
						} else {
							cellArray.put("");
						}
					} else {
						cellArray.put("");
					}
					rowObj.put("data", cellArray);
					rowArray.put(rowObj);
				}
			}
			gridObj.put("rows", rowArray);
			printWriter(gridObj);
		}catch(JSONException e){
			throw new ZKBusinessException(e);
		}
		
	}


	/**
	 * 获取所有已入住的客房信息
	 */
	public void loadCheckinRoomsByCert(){
		// Finds the guest by certificate type and number and lists each room they are checked
		// into; an unknown guest yields an empty array.
		JSONArray roomArray = new JSONArray();
		String certId = request.getParameter("certId");
		String certNo = request.getParameter("certNo");
		HotelGuest guest = hotelGuestBiz.getGuestByCertTypeAndCertNo(certId, certNo);
		if (guest != null) {
			List<HotelCheckinRegister> issuecardList = hotelCheckinRegisterBiz.loadCheckinRoomsByCert(guest.getPin());
			if (issuecardList != null && issuecardList.size() > 0) {
				JSONObject roomObj = null;
				HotelSubOrder subOrder = null;
				for (HotelCheckinRegister issuecard : issuecardList) {
					subOrder = hotelSubOrderBiz.get(issuecard.getSubOrderId());
					roomObj = new JSONObject();
					try{
						roomObj.put("roomId", subOrder.getRoom().getId());
						roomObj.put("subOrderId", issuecard.getSubOrderId());
						roomObj.put("startTime", HotelTimeUtil.getLongTimeString(subOrder.getCheckinTime()));
						roomObj.put("endTime", HotelTimeUtil.getLongTimeString(subOrder.getCheckoutTime()));
						roomObj.put("hasCardNum", subOrder.getRoomCardCount());
						// Unlike loadRoomInfoByIdForReIssueCard, the remaining counts here use the
						// order's guest count; an order for 4 guests with 1 card gives
						// surplusCardNum 3.
						roomObj.put("surplusCardNum", subOrder.getHotelOrder().getGuestCount() - subOrder.getRoomCardCount());
						roomObj.put("hasPeopleNum", subOrder.getRoomGuestCount());
						roomObj.put("surplusPeopleNum", subOrder.getHotelOrder().getGuestCount() - subOrder.getRoomGuestCount());
					}catch(JSONException e){
						throw new ZKBusinessException(e);
					}
					roomArray.put(roomObj);
				}
			}
		}
		printWriter(roomArray);
	}


	/**
	 * 保存重新发卡
	 */
	@LogRequest(requestParams= {"reissueCardBean.cardNo",
								"reissueCardBean.certId",
								"reissueCardBean.certNo"})
	@LogDBItem(idsNameInReq = "reissueCardBean.id", entityClass = "HotelRoom", entityFields = { "name" })
	public void saveReissueCard(){
			// reissueCardBean must already hold the bound reissueCardBean.* parameters; the result
			// is written with the inherited retStr and msgStr, which this method does not set.
			hotelReceptionBiz.saveReissueCard(reissueCardBean);
			writerRetResult(retStr, msgStr);
	}
	
	/**
	 * Builds a building/floor tree: root id 0, one node per enabled building from the business
	 * layer, and under it the enabled floors sorted by ascending id.
	 */
	public void getEnableTreeBuild(){
		try{
			List<HotelBuilding> hotelBuildingList = hotelReceptionBiz.getEnableTreeBuild();
			List<HotelFloor> hotelFloorList = null;
	
			// Orders floors by id; it returns 1 for equal ids as well as for larger ones.
			Comparator<HotelFloor>  comparator = new Comparator<HotelFloor>() {
				public int compare(HotelFloor o1, HotelFloor o2) {
					int id1 = o1.getId();
					int id2 = o2.getId();
					return id1 > id2 ? 1 : id1 == id2 ? 1 : -1;
				}
			};
			JSONObject treeObj = new JSONObject();
			JSONArray buildingArray = new JSONArray();
			JSONObject buildingObj = null;
			JSONArray floorArray = null;
			JSONObject floorObj = null;
			// One counter numbers buildings and floors together, so ids are unique across the
			// tree; two buildings with two enabled floors each get 1, 2, 3 and 4, 5, 6.
			int treeId = 1;
			for (HotelBuilding building : hotelBuildingList) {
				buildingObj = new JSONObject();
				buildingObj.put("id", treeId++);
				buildingObj.put("text", building.getName());
				buildingObj.put("open",1);
				// The floor collection is copied before sorting so the entity's own collection is
				// not reordered.
				hotelFloorList = new ArrayList<HotelFloor>(building.getHotelFloors()) ;
				if (hotelFloorList != null && hotelFloorList.size() > 0) {
					Collections.sort(hotelFloorList, comparator);
					floorArray = new JSONArray();
					for (HotelFloor hf : hotelFloorList) {
						// 只显示启用的楼层
						if (hf.getStatus().shortValue() == HotelConstUtil.GENERAL_STATUS_ABLED) {
							floorObj = new JSONObject();
							floorObj.put("id", treeId++);
							floorObj.put("text", hf.getName());
							floorArray.put(floorObj);
						}
					}
					// A building with no floors gets no "item" key at all, while one whose floors
					// are all disabled gets an empty array.
					buildingObj.put("item",floorArray);
				}
				buildingArray.put(buildingObj);
			}
			treeObj.put("id",0);
			treeObj.put("item",buildingArray);
			
			printWriter(treeObj);
		}catch(JSONException e){
			throw new ZKBusinessException(e);
		}
		
	}
	
	
	/**
	 * 判断输入的卡号是否有效
	 */
	public void isCardValid(){
		// Replies "1" when no enabled card has that number or the card has no sub-order, "2" when
		// the card belongs to a team order, and "3" for any other order.
		String cardNo = request.getParameter("cardNo");
		String result = CARD_NO_EXIST;
		HotelCheckinRegister issuecard = hotelCheckinRegisterBiz.getEnableCardByCardNo(cardNo);
		if(issuecard != null && issuecard.getSubOrderId() != null){
			HotelSubOrder subOrder = hotelSubOrderBiz.get(issuecard.getSubOrderId());
			//团队发卡
			if(subOrder.getHotelOrder().getGuestType() == HotelConstUtil.GUEST_TYPE_TEAM){
				result = TEAM_CARD;
			}else{
				result = CARD_NORMAL;
			}
		
		}
		printWriter(result);
	}
	
	
	/**
	 * 判断是否有新的退房信息
	 * @return
	 */
	public String hasNewCheckoutTip(){
		// roomIds is the comma-separated list the page already shows and is required; it is
		// compared with the rooms now due for checkout.
		String roomIds = request.getParameter("roomIds");
		List<HotelRoomStatus> roomStatusList = hotelReceptionBiz.getRoomStatusByCheckoutTime();
		String[] array= roomIds.split(",");
		List<String> pageRoomIds = Arrays.asList(array);
		String result =CHECKOUT_STATUS_SAME;
		// With due rooms, any count mismatch or any due room id missing from the page's list gives
		// "1", for example page "3,7" against due rooms 3 and 9; otherwise the result stays "2".
		if(roomStatusList.size() > 0){
			for(HotelRoomStatus roomStatus : roomStatusList ){
				if(pageRoomIds != null){
					if(pageRoomIds.size() == roomStatusList.size()){
						if(!pageRoomIds.contains(String.valueOf(roomStatus.getRoom().getId()))){
							result =CHECKOUT_STATUS_YES;
							break;
						}
					}else{
						result =CHECKOUT_STATUS_YES;
						break;
					}
				}else{
					result =CHECKOUT_STATUS_YES;
					break;
				}
			}
			
		}else{ 
			result =CHECKOUT_STATUS_NO;
		}
		printWriter(result);
		return null;
	}
	
	
	/**
	 * 获取所有的退房信息
	 */
	public void getAllCheckoutTip(){
		// Collects every room due for checkout as a display line "building-->floor-->room" ending
		// in <br/>, and as a comma-separated id list in the form hasNewCheckoutTip splits.
		JSONObject result = new JSONObject();
		StringBuilder rooNameList = new StringBuilder("");
		String roomIds = "";
		List<HotelRoomStatus> roomStatusList = hotelReceptionBiz.getRoomStatusByCheckoutTime();
		HotelRoom room = null;
		for(HotelRoomStatus roomStatus : roomStatusList ){
			 // The room is reloaded by id so its floor and building can be read for the display
			 // line.
			 room = hotelRoomBiz.get(roomStatus.getRoom().getId());
			 rooNameList.append(
					 room.getHotelFloor().getHotelBuilding().getName()).append("-->").append(
							 room.getHotelFloor().getName()).append("-->").append(room.getName()).append("<br/>");
			 roomIds += room.getId()+",";
		}
		String rooNames = rooNameList.toString();
		rooNames = rooNames.endsWith(",") ? rooNames.substring(0,rooNames.length()-1) : rooNames;
		// Drops the trailing separator, turning "3,9," into "3,9"; with no due rooms both values
		// stay empty strings.
		roomIds = roomIds.endsWith(",") ? roomIds.substring(0,roomIds.length()-1) : roomIds;
		try{
			result.put("roomNames", rooNames);
			result.put("roomIds",roomIds);
		}catch(JSONException e){
			throw new ZKBusinessException(e);
		}
		
		printWriter(result);
	}


	/**
	 * @return the newOrderSub
	 */
	public HotelSubOrder getNewOrderSub() {
		return newOrderSub;
	}


	/**
	 * @param newOrderSub
	 *          the newOrderSub to set
	 */
	public void setNewOrderSub(HotelSubOrder newOrderSub) {
		this.newOrderSub = newOrderSub;
	}


	/**
	 * @return the oldOrderSub
	 */
	public HotelSubOrder getOldOrderSub() {
		return oldOrderSub;
	}


	/**
	 * @param oldOrderSub
	 *          the oldOrderSub to set
	 */
	public void setOldOrderSub(HotelSubOrder oldOrderSub) {
		this.oldOrderSub = oldOrderSub;
	}


	/**
	 * @return the persCard
	 */
	public PersCard getPersCard() {
		return persCard;
	}


	/**
	 * @param persCard
	 *          the persCard to set
	 */
	public void setPersCard(PersCard persCard) {
		this.persCard = persCard;
	}


	/**
	 * @return the hotelGuest
	 */
	public HotelGuest getHotelGuest() {
		return hotelGuest;
	}


	/**
	 * @param hotelGuest
	 *          the hotelGuest to set
	 */
	public void setHotelGuest(HotelGuest hotelGuest) {
		this.hotelGuest = hotelGuest;
	}


	/**
	 * @return the reissueCardBean
	 */
	public HotelReissueCardBean getReissueCardBean() {
		return reissueCardBean;
	}


	/**
	 * @param reissueCardBean
	 *          the reissueCardBean to set
	 */
	public void setReissueCardBean(HotelReissueCardBean reissueCardBean) {
		// The reissueCardBean.* request names used by saveReissueCard address this property.
		this.reissueCardBean = reissueCardBean;
	}


	/**
	 * @return the modifyCardBean
	 */
	public HotelModifyCardBean getModifyCardBean() {
		return modifyCardBean;
	}


	/**
	 * @param modifyCardBean
	 *          the modifyCardBean to set
	 */
	public void setModifyCardBean(HotelModifyCardBean modifyCardBean) {
		this.modifyCardBean = modifyCardBean;
	}

/**
 * 获取订单
 * @throws JSONException 
 */
	public void getReserverValid() throws JSONException {
		// A missing room_id writes a null array; otherwise room_id must be numeric, and mobile is
		// passed on as received.
		String mobile = request.getParameter("mobile");
		String room_id=request.getParameter("room_id");
		JSONArray reserveInfoArray=null;
		if(Validator.isNotNull(room_id)){
			reserveInfoArray = hotelReceptionBiz.getReserverValid(mobile,Integer.parseInt(room_id));
		}
		printWriter(reserveInfoArray);
	}
	/**
	 * Sent by lockRoom when no roomId is given; being static, it can be used above its
	 * declaration.
	 */
	private final static String LOCK_ROOM_RESULT_NOTVALID = "2";

	/**
	 * 房间正在编辑中
	 */
	private final static String HRS_OPERATING="450";
}
