/*
 * Handles the hotel front desk's work on rooms. It turns each room's current status records into a
 * single display code and locks or unlocks a room for editing. It marks rooms empty, dirty or
 * disabled, and lists rooms for the grid, either all of them or only those with no current status.
 * It also builds the context-menu XML and reissues room cards by updating the sub-order, order,
 * check-in register and card authority. The injected biz services are the only state, and a lock
 * saved by saveLockRoom stays until saveUnLockRoom deletes the room's editing records.
 */
package com.zk.hotel.biz.impl;

import com.zk.auth.page.AuthPageUtil;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;
import com.zk.hotel.bean.HotelReissueCardBean;
import com.zk.hotel.biz.IHotelBuildingBiz;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelOrderBiz;
import com.zk.hotel.biz.IHotelPersBiz;
import com.zk.hotel.biz.IHotelReceptionBiz;
import com.zk.hotel.biz.IHotelReserveBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelTimeUtil;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersPersonBiz;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.dom4j.DocumentException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 * @描述：前台信息管理业务实现类
 */
@Service
public class HotelReceptionBiz implements IHotelReceptionBiz {

    /**
     * Results of saveLockRoom: "1" when a new editing record was saved, "2" when an existing
     * record is neither editing nor reserve, and "3" when the room is already being edited.
     */
    private static final String LOCK_ROOM_RESULT_OK = "1";
    private static final String LOCK_ROOM_RESULT_NOTVALID = "2";
    private static final String LOCK_ROOM_RESULT_EDITING = "3";
    
    /**
     * SUCCESS is returned by setToDisable and saveReissueCard, and HRS_RESERVED by setToDisable
     * when the room still holds a reserve-status record.
     */
    private static final String SUCCESS = "ok";
    private static final String HRS_RESERVED = "500";
    
    @Autowired
    private IHotelRoomStatusBiz hotelRoomStatusBiz;
    @Autowired
    private IHotelRoomBiz hotelRoomBiz;
    @Autowired
    private IHotelGuestBiz hotelGuestBiz;
    @Autowired
    private IHotelReserveBiz hotelReserveBiz;
    @Autowired
    private IHotelPersBiz hotelPersBiz;
    @Autowired
    private IHotelSubOrderBiz hotelSubOrderBiz;
    @Autowired
    private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;
    @Autowired
    private IHotelOrderBiz hotelOrderBiz;
    @Autowired
    private IHotelBuildingBiz hotelBuildingBiz;
    @Autowired
    private IPersCardBiz persCardBiz;
    @Autowired
    private IPersPersonBiz persPersonBiz;
    
    @Override
    public List<HotelRoomStatus> getAllRoomStatus(){
    	return hotelRoomStatusBiz.getRoomStatusByTimeAndStatus();
    }

    @Override
    public List<HotelRoom> getAll(){
		// Keeps only rooms whose room type and floor both have the enabled status.
		String[] fieldName = new String[]{"hotelRoomType.status","hotelFloor.status"};
		Object[] objValue = new Object[]{HotelConstUtil.GENERAL_STATUS_ABLED,HotelConstUtil.GENERAL_STATUS_ABLED};
		return hotelRoomBiz.findBy(fieldName, objValue,"id",true);
	}
    
    @Override
    public int getRoomStatus(List<HotelRoomStatus> roomStatusList,HotelRoom room){
    	// A room with no matching status record stays vacant.
    	int result = HotelConstUtil.ROOM_STATUS_VACANCY;
    	List<Integer> roomStatusCodes = new ArrayList<Integer>();
    	for(HotelRoomStatus rs:roomStatusList){
    		if(room.getId().equals(rs.getRoom().getId())){
    			roomStatusCodes.add((int)rs.getRoomStatus());
    		}
    		
    	}
    	// One code is returned as is. With several, dirty beats editing because it is checked
    	// last, so codes [reserve, editing, dirty] give dirty. With two or more codes where
    	// neither is editing nor dirty, the result stays vacant.
    	if(roomStatusCodes.size() == 1){
    		result = roomStatusCodes.get(0);
    	}else{
    		if(roomStatusCodes.contains((int)HotelConstUtil.ROOM_STATUS_EDITING)){
        		result = HotelConstUtil.ROOM_STATUS_EDITING;
        	}
        	if(roomStatusCodes.contains((int)HotelConstUtil.ROOM_STATUS_DIRTY)){
        		result = HotelConstUtil.ROOM_STATUS_DIRTY;
        	}
    	}
    	
    	return result;
    	
    }
    
    /**
	 * 
	 * @描述： 获得XML格式的上下文菜单
	 */
	@Override
	public String getContextMenu(HttpServletRequest request) {
		String packageName = "hotel";
		String xmlFileName = "HotelReception";
		String rootType = "menus";
		String xmlPath = "";
		// A caller-given xmlPath is resolved against the web application's real root and refused
		// unless its canonical form lies inside that root. Without it, the default path is built
		// from the package and file names.
		if(request.getParameter("xmlPath")!=null){
			String rootPath = request.getSession().getServletContext().getRealPath("/");
			xmlPath = rootPath + request.getParameter("xmlPath");
			// String.valueOf turns a null root path into the text "null" rather than passing null
			// on.
			if(!isInsideFolder(String.valueOf(rootPath), xmlPath)){
				throw new ZKBusinessException(new IllegalArgumentException("xmlPath is outside the web application folder"));
			}
		}else{
			xmlPath = PageUtil.getXMLFilePath(request, packageName,xmlFileName);
		}
		try {
			return new AuthPageUtil().getPageXML(xmlPath,rootType, xmlFileName, request);
		} catch (DocumentException e) {
			// Wraps the checked DocumentException so callers need not declare it.
			throw new ZKBusinessException(e);
		}
	}
	
	/**
	 * Both paths are canonicalised, which resolves ".." and links, and the walk then climbs the
	 * path's parents until it reaches the base or runs out at the file-system root. For base /app
	 * and path /app/../etc/x, the walk goes /etc/x, /etc, / and then null, so the result is false.
	 * The base folder itself counts as inside, and any IOException counts as outside.
	 */
	private static boolean isInsideFolder(String folder, String path) {
		try {
			File base = new File(folder).getCanonicalFile();
			File current = new File(path).getCanonicalFile();
			while (current != null) {
				if (current.equals(base)) {
					return true;
				}
				current = current.getParentFile();
			}
			return false;
		} catch (IOException e) {
			return false;
		}
	}
	
	@Override
	public List<HotelRoomStatus> loadRoomInfo(String roomId){
		// Integer.valueOf throws NumberFormatException for a non-numeric roomId.
		return hotelRoomStatusBiz.getRoomStatusByRoomIdAndStatus(Integer.valueOf(roomId));
	}

	@Override
	public String saveLockRoom(String roomId) {
		Date now = new Date();
		// The first record that is editing or is not a reserve record decides the result, so
		// [reserve, editing] gives "3" and [dirty, editing] gives "2". Only when every record is a
		// reserve record, or there are none, is the lock saved.
		List<HotelRoomStatus> roomStatusList=hotelRoomStatusBiz.getRoomStatusByRoomIdAndStatus(Integer.valueOf(roomId));
		// 此时点选的房间为非空闲
		for(HotelRoomStatus roomStatus:roomStatusList){
			if(roomStatus.getRoomStatus() == HotelConstUtil.ROOM_STATUS_EDITING ){
				return LOCK_ROOM_RESULT_EDITING;
			}
			if(roomStatus.getRoomStatus() != HotelConstUtil.ROOM_STATUS_RESERVE){
				return LOCK_ROOM_RESULT_NOTVALID;
			}
		}
		HotelRoomStatus roomStatus = new HotelRoomStatus();
		// Both ids are set to 0 rather than to a reservation or sub-order id.
		roomStatus.setBookId(0);
		roomStatus.setSubOrderId(0);
		HotelRoom room = hotelRoomBiz.get(Integer.valueOf(roomId));
		roomStatus.setRoom(room);
		roomStatus.setStartTime(new Timestamp(now.getTime()));
		// A null end time leaves the lock open until saveUnLockRoom removes it.
		roomStatus.setEndTime(null);
		roomStatus.setRoomStatus(HotelConstUtil.ROOM_STATUS_EDITING);
		hotelRoomStatusBiz.save(roomStatus);
		return LOCK_ROOM_RESULT_OK;
	}

	@Override
	public List<HotelRoomStatus> getRoomStatusByCheckoutTime() {
		return hotelRoomStatusBiz.getRoomStatusByCheckout();
	}


	@Override
	public void saveUnLockRoom(String roomId) {
		
		// Deletes every editing record for the room, not only the one saved by the matching
		// saveLockRoom call.
		hotelRoomStatusBiz.delRoomStatusByRoomStatutAndRoomIds(HotelConstUtil.ROOM_STATUS_EDITING, roomId);
	}

	@Override
	public List<HotelRoom> getAllUsefullRoomsForGrid(String building,
			String floor, String roomType, String roomName) {
		
		// Any room with at least one current status record is dropped, so only rooms with no
		// status remain. The break stops at the first match, and contains keeps each room in busyRooms
		// once.
		List<HotelRoom> roomList = hotelRoomBiz.getRoomByQueryParam(building, floor, roomType, roomName);
		List<HotelRoomStatus> roomStatusList=hotelRoomStatusBiz.getRoomStatusByTimeAndStatus();
		List<HotelRoom> busyRooms = new ArrayList<HotelRoom>();
		for(HotelRoom room:roomList){
			for(HotelRoomStatus roomStatus:roomStatusList){
				if(room.getId().equals(roomStatus.getRoom().getId())){
					if(!busyRooms.contains(room)){
						busyRooms.add(room);
					}
					break;
				}
			}
		}
		
		// The busy rooms are the same instances taken from roomList, so removeAll matches them
		// even under identity equality.
		roomList.removeAll(busyRooms);
		return roomList;
	}

	@Override
	public List<HotelRoom> getAllRoomsForGrid(String building,
			String floor, String roomType, String roomName) {
		
		// Unlike getAllUsefullRoomsForGrid, no room is filtered out by its status.
		List<HotelRoom> roomList = hotelRoomBiz.getRoomByQueryParam(building, floor, roomType, roomName);
		
		return roomList;
	}

	@Override
	public void setToEmpty(String roomId, short oldStatus) {
		
		// Only the old record is removed and none is added, so getRoomStatus then reports the room
		// as vacant.
		deleteOldRoomStatus(roomId, oldStatus);
	}

	@Override
	public void setToDirty(String roomId, short oldStatus, short newStatus) {
		// The old status record is replaced by one with the new status, which lasts until the
		// clean end time from HotelTimeUtil.
		deleteOldRoomStatus(roomId, oldStatus);
		
		HotelRoomStatus roomStatus = new HotelRoomStatus();
		roomStatus.setBookId(0);
		roomStatus.setSubOrderId(0);
		HotelRoom room = hotelRoomBiz.get(Integer.valueOf(roomId));
		roomStatus.setRoom(room);
		roomStatus.setStartTime(new Timestamp(new Date().getTime()));
		roomStatus.setEndTime(HotelTimeUtil.getCleanEndTime());
		roomStatus.setRoomStatus(newStatus);
		hotelRoomStatusBiz.save(roomStatus);
	}

	@Override
	public String setToDisable(String roomId, short oldStatus, short newStatus) {
		// Any reserve-status record stops the call before anything is deleted, so a reserved room
		// keeps its state and the caller receives "500".
		List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.getRoomStatusForReserve(Integer.valueOf(roomId));
		if(roomStatusList != null&&roomStatusList.size() > 0){
			return HRS_RESERVED;
		}
		deleteOldRoomStatus(roomId, oldStatus);
		
		HotelRoomStatus roomStatus = new HotelRoomStatus();
		roomStatus.setBookId(0);
		roomStatus.setSubOrderId(0);
		HotelRoom room = hotelRoomBiz.get(Integer.valueOf(roomId));
		roomStatus.setRoom(room);
		roomStatus.setStartTime(new Timestamp(new Date().getTime()));
		// A disabled state has no end time and lasts until another call replaces it.
		roomStatus.setEndTime(null);
		roomStatus.setRoomStatus(newStatus);
		hotelRoomStatusBiz.save(roomStatus);
		return SUCCESS;
	}

	@Override
	public void setToEmptyForReserve(int roomId) {
		List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.getRoomStatusForReserve(roomId);
		// Only the first reserve record is handled, and get(0) throws IndexOutOfBoundsException if
		// the room has none. The reservation is deleted before its status record.
		HotelRoomStatus roomStatus = roomStatusList.get(0);
		HotelReservation reservation = hotelReserveBiz.get(roomStatus.getBookId());
		hotelReserveBiz.delete(reservation);
		hotelRoomStatusBiz.delete(roomStatus);
		
	}

	private void deleteOldRoomStatus(String roomId, short oldStatus) {
		// Removes every record of the given status for the room.
		hotelRoomStatusBiz.delRoomStatusByRoomStatutAndRoomIds(oldStatus, roomId);
	}

	

	/**
	 * 通过房间id获得在住的子订单信息
	 */
	@Override
	public HotelSubOrder loadRoomInfoByIdForReIssueCard(String roomId) {
		// The lookup expects at most one sub-order that has not checked out for the room.
		String[] fieldName = new String[] { "checkoutType", "room.id" };
		Object[] objValue = new Object[] { HotelConstUtil.CHECKOUT_TYPE_ON,
				Integer.valueOf(roomId) };
		// 根据房间ID查询子订单
		return hotelSubOrderBiz.findUniqueByProperties(fieldName,objValue);
	}
	
	/**
	 * 补发离店信息，包括信息修改 补发房卡数 补发同行人数
	 */
	@Override
	public String saveReissueCard(HotelReissueCardBean reissueCardBean) {
		// The guest is merged from the certificate details before the room's in-house sub-order is
		// found. That sub-order then takes the new card and guest counts.
		HotelGuest guest = hotelGuestBiz.mergeHotelGuestByCard(reissueCardBean.getCertId(),reissueCardBean.getCertNo(),null);
		String [] subOrderField = {"checkoutType","room.id"};
		Object[] subOrderValue = {HotelConstUtil.CHECKOUT_TYPE_ON,Integer.valueOf(reissueCardBean.getRoomId())};
		HotelSubOrder subOrder = hotelSubOrderBiz.findUniqueByProperties(subOrderField, subOrderValue);
		subOrder.setRoomCardCount(reissueCardBean.getHasCardNum());
		subOrder.setRoomGuestCount(reissueCardBean.getHasPeopleNum());
		hotelSubOrderBiz.merge(subOrder);
		HotelOrder order = subOrder.getHotelOrder();
		// The two guest types are compared through toString, so their texts decide the match.
		if(order.getGuestType().toString().equals(HotelConstUtil.GUEST_TYPE_PERS.toString())){
			String [] issuecardField = {"pin","cardState"};
			Object[] issuecardValue = {order.getGuest().getPin(),(short)1};
			List<HotelCheckinRegister> issuecardList = hotelCheckinRegisterBiz.findBy(issuecardField, issuecardValue);
			if(issuecardList==null){
				order.setGuest(guest);
			}
		}
		// 如果是补发增加同行人数，给order的guestCount属性加1
		if("".equals(reissueCardBean.getCheckinRegisterId())){ // 如果入住登记的ID为空则为增加同行人数
			order.setGuestCount((short)(order.getGuestCount()+1));
		}
		hotelOrderBiz.merge(order);
		// 如果是报失补卡，则修改报失
		String checkinId = reissueCardBean.getCheckinRegisterId();
		if(StringUtils.isNotBlank(checkinId)){
			HotelCheckinRegister checkin=hotelCheckinRegisterBiz.get(Integer.valueOf(checkinId));
			// Only a card-type check-in whose card state is 3 is changed, to state 6.
			if(checkin.getRegisterType()==HotelConstUtil.CHECKIN_TYPE_CARD && (short)checkin.getCardState()==3){
				checkin.setCardState((short)6);
				hotelCheckinRegisterBiz.merge(checkin);
			}
		}
		// 更新卡等级
		HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
		if(hotelInfo.getHotelLevel()){
			if(!"".equals(reissueCardBean.getHotelLevel())){
				hotelPersBiz.structureAuth(reissueCardBean.getCardNo(), reissueCardBean.getPhysNo(), guest.getPin(), reissueCardBean.getHotelLevel());
			}
		}
		return SUCCESS;
	}
	
	@Override
	public List<HotelBuilding> getEnableTreeBuild(){	
		// Returns only buildings whose status is enabled.
		List<HotelBuilding> hotelBuildingList = hotelBuildingBiz.findBy("status", HotelConstUtil.GENERAL_STATUS_ABLED);
		
		return hotelBuildingList;
	}

	/**
	 * 根据顾客联系方式和房间Id获得有效预订信息
	 * 返回类型为JSONArray
	 * @param mobile
	 * @param roomId
	 * @return JSONArray
	 * @throws JSONException 
	 */
	@Override
	public JSONArray getReserverValid(String mobile,Integer roomId) throws JSONException {
		// Passes the lookup to hotelPersBiz, which builds the JSON array of valid reservations for
		// this mobile number and room.
		return hotelPersBiz.loadValidReserveInfoByGuest(mobile,roomId);
	}
}
