/*
 * Manages hotel rooms. It builds JSON trees of the hotel, its buildings and its floors, reports
 * details about a selection of rooms and how far that selection spreads, creates rooms in numbered
 * batches after a license count check, edits rooms, and cascades deletes through room status, area
 * links, sub-orders, check-in registers and orders. It also imports rooms from a spreadsheet grid
 * that has already been parsed. importData stores the grid, the request and the error text in
 * instance fields, and splitDataFromResult turns them into per-column lists. For each row,
 * importBuilding, importFloor, importRoomType and the room step then run in that order. Each step
 * leaves its resolved entity at index 0 of a field list, and the next step reads it from there.
 * All of this state lives on the shared service instance, which is why importData is synchronized
 * and why the public import helpers depend on importData having set those fields first.
 */
package com.zk.hotel.biz.impl;

import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.biz.IHotelAreaBiz;
import com.zk.hotel.biz.IHotelBuildingBiz;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelFloorBiz;
import com.zk.hotel.biz.IHotelInfoBiz;
import com.zk.hotel.biz.IHotelLevelBiz;
import com.zk.hotel.biz.IHotelOrderBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelRoomTypeBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.dao.IHotelRoomDao;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelRoomType;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;

import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The dao field and the save, merge, get, findBy, findUniqueBy, deleteByIds and delete calls made
 * on this are not declared in this class; they come through BaseBiz, typed with HotelRoom and
 * IHotelRoomDao.
 */
@Service
public class HotelRoomBiz extends BaseBiz<HotelRoom,IHotelRoomDao> implements IHotelRoomBiz{
	@Autowired
	private IHotelInfoBiz hotelInfoBiz;
	@Autowired
	private IHotelBuildingBiz hotelBuildingBiz;
	@Autowired
	private IHotelFloorBiz hotelFloorBiz;
	@Autowired
	private IHotelRoomTypeBiz hotelRoomTypeBiz;
	@Autowired
	private IHotelRoomStatusBiz hotelRoomStatusBiz;
	@Autowired
	private IHotelAreaBiz hotelAreaBiz;
	@Autowired
	private IHotelOrderBiz hotelOrderBiz;
	@Autowired
	private IHotelSubOrderBiz hotelSubOrderBiz;
	@Autowired
	private IHotelCheckinRegisterBiz hotelIssuecardBiz;
	@Autowired
	private IHotelLevelBiz hotelLevelBiz;
	/**
	 * Returned under the "ret" key by getCheckRoomOperate. edit and validRoomCount use the
	 * separate literal "SUCCESS" as their success marker.
	 */
	private static final String SUCCESS = "ok";
	/**
	 * Spreadsheet grid passed to importData, indexed as [sheet row][column]. It stays null until
	 * the first import.
	 */
	String[][] result = null;
	/**
	 * Each of these lists holds one entry per non-null selected row, in selection order, so index
	 * i in the import loop means the i-th usable row, not sheet row i. Entries are "code,name"
	 * pairs built from two adjacent cells.
	 */
	private List<String> buildCodes = null;
	private List<String> floorCodes = null;
	private List<String> roomCodes = null;
	private List<String> roomTypeNames = null;
	private List<String> particulars = null;//房号前缀
	/**
	 * Accumulates one "<br>"-terminated error line per rejected field during an import. It is
	 * reset at the start of importData.
	 */
	private String errorInfos = "";
	/**
	 * Working results of the import steps. After a successful step, index 0 of each list holds the
	 * entity resolved for the current row.
	 */
	private List<HotelInfo> hotelInfoList = null;
	private List<HotelBuilding> hotelBuildingList = null;
	private List<HotelFloor> hotelFloorList = null;
	private List<HotelRoomType> hotelRoomTypeList = null;
	/**
	 * Kept so that splitDataFromResult can read the column-mapping parameters of the current
	 * import request.
	 */
	private HttpServletRequest request;
	
	@Override
	public List<HotelRoomType> getRoomType() {
		// Only room types whose status equals the enabled constant are returned.
		return hotelRoomTypeBiz.findBy("status", HotelConstUtil.GENERAL_STATUS_ABLED);
	}
	
	@Override
	public List<HotelBuilding> getEnableBuilding(){
		return hotelBuildingBiz.getEnableBuilding();
	}
	
	@Override
	public JSONObject getEnableTreeBuilding(){
		// The hotel comes from the servlet-context attribute "hotelInfo". When that attribute is
		// absent, an empty JSONObject is returned.
		HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
		List<HotelBuilding> buildingList = hotelBuildingBiz.getAll();
		List<HotelFloor> floorList = hotelFloorBiz.getAll();
		JSONObject jsonObject = new JSONObject();
		JSONArray hotelArray = new JSONArray();
		if(hotelInfo != null){
			try {
				// The room list is passed as null. The enabled-floor builder accepts it but never
				// reads it.
				hotelArray = getBuildingEnabled(hotelInfo,buildingList,floorList,null,hotelArray);
				// The root node has id 0 and wraps the one-element hotel array under "item".
				jsonObject.put("id", 0);
				jsonObject.put("item", hotelArray);
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}
		return jsonObject;
	}
	
	
	@Override
	public JSONObject getDisableTreeBuilding(){
		HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
		List<HotelBuilding> buildingList = hotelBuildingBiz.getAll();
		List<HotelFloor> floorList = hotelFloorBiz.getAll();
		JSONObject jsonObject = new JSONObject();
		if(hotelInfo != null){
			try {
				JSONArray hotelArray = new JSONArray();
				JSONObject jsonObj = getBuilding(hotelInfo,buildingList,floorList,hotelArray);
				// getBuilding returns the tree and the disabled ids together in one object, so
				// both are unpacked here.
				hotelArray = (JSONArray) jsonObj.get("hotel");
				JSONArray disableArray = (JSONArray) jsonObj.get("disableArray");
				JSONObject childJson = new JSONObject();
				childJson.put("id", 0);
				childJson.put("item", hotelArray);
				jsonObject.put("childJson", childJson);
				jsonObject.put("disableArray", disableArray);
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}
		 return jsonObject;
	}
	
	@Override
	public HotelRoomBean getRoomInfo(String ids){
		List<HotelRoom> roomList = dao.getRoomByIdWithASC(ids);
		HotelRoomBean room = new HotelRoomBean();
		if(roomList != null && roomList.size()>0){
			room.setBuildingId(roomList.get(0).getHotelFloor().getHotelBuilding().getId());
			room.setFloorId(roomList.get(0).getHotelFloor().getId());
			room.setRoomTypeId(roomList.get(0).getHotelRoomType().getId());
			room.setParticular(roomList.get(0).getParticular());
			room.setNumber(roomList.get(0).getNumber());
			room.setName(roomList.get(0).getName());
			room.setCount(roomList.size());
			room.setRemark(roomList.get(0).getRemark());
		}
		return room;
	}
	
	/**
	 * 判断当前房间名称是否与已有的房间名称重复
	 */
	@Override
	public boolean isRoomNameRepeat(HotelRoom room,String ids,String indexList){
		String[] indexArray = indexList.split(",");
		List<String> names = new ArrayList<String>();
		try {
			room.setParticular(new String(room.getParticular().getBytes("UTF-8"), "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			// The checked charset exception is rethrown unchecked as ZKBusinessException.
			throw new ZKBusinessException(e1);
		}
		for (String roomIndex : indexArray) {
			String name = room.getParticular()+roomIndex;
			names.add(name);
		}
		List<HotelRoom> roomList = dao.getRoomByNameAndId(names, ids);
		return roomList == null || roomList.size()<=0;
	}
	
	@Override
	public Integer getCheckRoomOpWindow(String ids) {
		List<HotelRoom> list = dao.getRoomByIdWithASC(ids);
		List<HotelRoomBean> roomList = transformToBeanListValidate(list);
		int ret = 0;
		int buildingCount=1,floorCount=1,typeCount=1;
		if(roomList != null && roomList.size()>0){
			HotelRoomBean room = roomList.get(0);
			int buildingId = room.getBuildingId();
			int floorId = room.getFloorId();
			int typeId = room.getRoomTypeId();
			for (int i = 1; i < roomList.size(); i++) {
				HotelRoomBean nextRoom = roomList.get(i);
				if(buildingId != nextRoom.getBuildingId()){
					++buildingCount;
				}
				if(floorId != nextRoom.getFloorId()){
					++floorCount;
				}
				if(typeId != nextRoom.getRoomTypeId()){
					++typeCount;
				}
			}
		}
		// The later assignments override the earlier ones. The codes are: 0 none differ, 1
		// building only, 2 floor differs, 3 type differs, 4 building and floor, 5 all three.
		// Example: two buildings with different floors and the same type give counts 2,2,1. Then
		// ret goes 1 → 2 → 2 → 4 → 4, so the result is 4. Building plus type without floor yields
		// 3.
		ret = buildingCount!=1?1:0;
		ret = floorCount!=1?2:ret;
		ret = typeCount!=1?3:ret;
		ret = (buildingCount!=1 && floorCount!=1)?4:ret;
		ret = (buildingCount!=1 && floorCount!=1 && typeCount!=1)?5:ret;
		return ret;
	}
	
	@Override
	public String edit(HotelRoom roomBean,Integer[] idsArr,String indexList) {
		String msgStr = "SUCCESS";//用于返回保存后的提示信息
		if(idsArr != null && idsArr.length>0 && idsArr[0]!=null){
			editRoom(roomBean,idsArr,indexList);
		}else{
			//判断客房总数是否小于license允许客房总数
			msgStr = validRoomCount(indexList.split(",").length);
			if(msgStr.equals("SUCCESS")){
				saveRoom(roomBean,indexList);
			}
		}
		return msgStr;
	}

	/**
	 * The current total is counted by loading every room. OVER formats the message with that
	 * current count, not with the requested total.
	 */
	private String validRoomCount(int newRoomCount) {
		String msgStr = "SUCCESS";
		int currRoomCount = dao.getAll().size();
		LicenseCheckUtil.ResultCode resultCode = LicenseCheckUtil.isCountOutRangeHotel(currRoomCount + newRoomCount);
		if(LicenseCheckUtil.ResultCode.SUCCESS != resultCode){
			if(LicenseCheckUtil.ResultCode.OVER == resultCode){
				// 客房总数超出当前license授权范围
				msgStr = String.format(PageUtil.i18n("${hotel_room_license}"),currRoomCount);
			}else if(LicenseCheckUtil.ResultCode.TRIALEXPIRED == resultCode){
				// 试用期已过
				msgStr = PageUtil.i18n("${common_license_trialExpired}");
			}else if(LicenseCheckUtil.ResultCode.EXPIRED == resultCode){
				// 系统超出有效期
				msgStr = PageUtil.i18n("${common_license_expired}");
			}else if(LicenseCheckUtil.ResultCode.UNAUTH == resultCode){
				// 系统未授权
				msgStr = PageUtil.i18n("${auth_license_noLicense}");
			}else{
				// license校验出错
				msgStr = PageUtil.i18n("${auth_license_checkError}");
			}
		}
		return msgStr;
	}

	/**
	 * The new code is the first element of the DAO code list plus 1, or 1 when that list is null,
	 * empty or starts with null. Example: a first code of 57 with indexList "1,2,3" creates codes
	 * 58, 59 and 60, named prefix+"1" and so on, all with one shared timestamp.
	 */
	private void saveRoom(HotelRoom roomBean,String indexList) {
		//加同步锁，防同一时间两个线程同时保存导致读取code重复
		synchronized (this) {
			
			HotelRoom room;
			String indexNumber;
			String[] roomIndex = indexList.split(",");
			long currTime = System.currentTimeMillis();
			Timestamp timestamp = new Timestamp(currTime);
			AuthUser operator = AuthPermUtil.getCurrentUser();
			String createOperator = operator.getUsername();
			String particularChar = roomBean.getParticular();
			List<Integer> codeList = dao.getRoomCodeList();
			Integer code = 1;
			if(codeList != null && codeList.size() != 0 && codeList.get(0) != null){
				code = codeList.get(0) + 1;
			}
			// i and j advance together, so j always equals i here.
			int i=0,j=0;
			while(i<roomIndex.length){
				room = new HotelRoom();
				indexNumber = roomIndex[i];
				String name = particularChar+roomIndex[i];
				room.setCode(code+j);
				room.setName(name);
				// A non-numeric index makes Integer.valueOf throw NumberFormatException. Rooms
				// saved earlier in the loop are not undone by this method.
				room.setNumber(Integer.valueOf(indexNumber));
				room.setParticular(particularChar);
				room.setStatus(HotelConstUtil.ROOM_STATUS_VACANCY);
				room.setHotelRoomType(roomBean.getHotelRoomType());
				room.setCreator(createOperator);
				room.setCreateTime(timestamp);
				room.setHotelFloor(roomBean.getHotelFloor());
				room.setRemark(roomBean.getRemark());
				this.save(room);
				i++;j++;
			}
		}
	}
	
	//修改客房
	private void editRoom(HotelRoom roomBean,Integer[] idsArr,String indexList) {
		HotelRoom roomPO;
		String particularChar = roomBean.getParticular();
		String[] roomIndex = indexList.split(",");
		Map<String,HotelRoom> roomMap = new HashMap<String,HotelRoom>();
		int i;
		for(i=0;i<roomIndex.length;i++){
			// Each room entity is loaded by id, and the loaded entity is what gets modified and
			// merged below.
			roomPO = this.get(idsArr[i]);
			roomMap.put(roomIndex[i], roomPO);
		}
		Set<String> keys = roomMap.keySet();
        for (Iterator<String> it = keys.iterator(); it.hasNext();) {
            String index = it.next();
            HotelRoom room = roomMap.get(index);
            String name = particularChar+index;
            room.setHotelFloor(roomBean.getHotelFloor());
            room.setName(name);
            room.setParticular(particularChar);
            room.setNumber(Integer.valueOf(index));
            room.setHotelRoomType(roomBean.getHotelRoomType());
            room.setRemark(roomBean.getRemark());
			this.merge(room);
			//改变客房后，需删除已建的对应客房状态
			hotelRoomStatusBiz.delRoomStatusByRoomIdAndStatus(room.getId().toString());
        }
	}
	
	@Override
	public void delete(String ids) {
		deleteRoomOperate(ids);
		this.deleteByIds(ids.split(","));
	}

	@Override
	public JSONObject getCheckRoomOperate(String ids) {
		JSONObject json = new JSONObject();
		try {
			List<HotelRoom> roomList = dao.getRoomByIdWithASC(ids);
			List<HotelRoomBean> roomBeanList = transformToBeanList(roomList);
			if(roomList != null){
				for (HotelRoomBean room : roomBeanList) {
					Integer status = room.getStatus();
					// Integer compared with a short unboxes both sides and compares them as
					// numbers.
					if(status == HotelConstUtil.ROOM_STATUS_PERS_CHECKIN.shortValue() || status == HotelConstUtil.ROOM_STATUS_TEAM_CHECKIN.shortValue() || status == HotelConstUtil.ROOM_STATUS_PERS_DELAY.shortValue() || status == HotelConstUtil.ROOM_STATUS_TEAM_DELAY.shortValue()
							|| status == HotelConstUtil.ROOM_STATUS_RESERVE.shortValue() || status == HotelConstUtil.ROOM_STATUS_EDITING.shortValue()){
						json.put("roomName", room.getRoomName());
						json.put("status", status);
					}
					// Stops at the first blocking room, so only one room is ever reported.
					if(json.length() != 0){
						break;
					}
				}
			}
			if(json.length() == 0){
				json.put("ret", SUCCESS);
			}
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		return json;
	}

	@Override
	public void deleteRoom(List<HotelRoom> list) {
		try {
				if(list == null || list.size() == 0){
					return;
				}
				StringBuilder roomIdBuilder = new StringBuilder();
				if(list != null){
					for(HotelRoom roomPO : list){
						roomIdBuilder.append(roomPO.getId()).append(",");
					}
				}
				String roomIds = "";
				if(roomIdBuilder.toString().length() > 0){
					// Drops the trailing comma: ids 3 and 5 build "3,5," and become "3,5".
					roomIds = roomIdBuilder.toString().substring(0, roomIdBuilder.toString().length()-1);
					deleteRoomOperate(roomIds);
				}
				delete(list);
		} catch (Exception e) {
			throw new ZKBusinessException(e);
		}
	}
	
	/**
	 * Status comes from the first room-status record of each room. When there is no record, or its
	 * status is null, the room counts as vacant. This runs one status query per room.
	 */
	private List<HotelRoomBean> transformToBeanList(List<HotelRoom> list) {
		List<HotelRoomBean> roomList = new ArrayList<HotelRoomBean>();
		if(list != null){
			for (HotelRoom hotelRoom : list) {
				HotelRoomBean roomBean = new HotelRoomBean();
				roomBean.setId(hotelRoom.getId());
				roomBean.setBuildingName(hotelRoom.getHotelFloor().getHotelBuilding().getName());
				roomBean.setFloorName(hotelRoom.getHotelFloor().getName());
				roomBean.setRoomName(hotelRoom.getName());
				roomBean.setRoomTypeName(hotelRoom.getHotelRoomType().getName());
				roomBean.setRoomSize(hotelRoom.getHotelRoomType().getRoomSize());
				roomBean.setBedCount(hotelRoom.getHotelRoomType().getBedCount());
				List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.getRoomStatusByRoomId(roomBean.getId());
				if(roomStatusList != null && roomStatusList.size() > 0 && roomStatusList.get(0).getRoomStatus() != null){
					roomBean.setStatus((int) roomStatusList.get(0).getRoomStatus().shortValue());
				}else{
					roomBean.setStatus((int) HotelConstUtil.ROOM_STATUS_VACANCY.shortValue());
				}
				roomList.add(roomBean);
			}
		}
		return roomList;
	}

	/**
	 * Item ids are "hotel_<hotelId>" for the hotel, "<hotelId>_<buildingId>" for buildings and
	 * "<hotelId>_<buildingId>_<floorId>" for floors. Only buildings whose hotelId equals this
	 * hotel's id are included.
	 */
	private JSONObject getBuilding(HotelInfo hotelInfo,List<HotelBuilding> buildingList,List<HotelFloor> floorList,JSONArray hotelArray){
		JSONObject json = new JSONObject();
		JSONArray disableJsonArray = new JSONArray(); 
		try {
			if(buildingList != null){
				JSONArray buildingArray = new JSONArray();
				String buildItemId;
				JSONObject hotelJson = new JSONObject();
				Integer hotelId = hotelInfo.getId();
				for (HotelBuilding building : buildingList) {
					// Integer.equals compares values, so distinct Integer objects with the same id
					// still match.
					if(hotelId.equals(building.getHotelId())){
						JSONObject buildJsonObject = new JSONObject();
						JSONArray floorArray = new JSONArray();
						JSONObject jsonObject = getFloor(hotelId,building.getId(),floorList,floorArray);
						floorArray = (JSONArray) jsonObject.get("allFloorTree");
						// This holds the disabled floor ids of this building. The building's own
						// id is appended to it when the building is disabled.
						JSONArray disableArray = (JSONArray) jsonObject.get("disableFloorTree");
						buildItemId = hotelId+"_"+building.getId();
						buildingArray = getJSONArray(buildingArray,buildJsonObject,floorArray,buildItemId,building.getName(),building.getCode(),building.getRemark());
						if(building.getStatus() == HotelConstUtil.GENERAL_STATUS_DISABLED){
							disableArray.put(buildItemId);
						}
						
						// Each building with any disabled item adds one comma-joined string.
						// Example: hotel 1, disabled building 2 with disabled floor 7 gives
						// "1_2_7,1_2,".
						if(disableArray != null && disableArray.length() != 0){
							StringBuilder builder = new StringBuilder();
							for(int j=0;j<disableArray.length();j++){
								builder.append(disableArray.get(j)).append(",");
							}
							disableJsonArray.put(builder.toString());
						}
					}
				}
				String hotelItemId = "hotel_"+hotelId;
				hotelArray = getJSONArray(hotelArray,hotelJson,buildingArray,hotelItemId,hotelInfo.getName(),null,null);
			}
			json.put("hotel", hotelArray);
			json.put("disableArray", disableJsonArray);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		return json;
	}
	
	/**
	 * Scans the whole floor list for each building and keeps only the floors whose building id
	 * matches. Returns the floor nodes under "allFloorTree" and the ids of the disabled floors
	 * under "disableFloorTree".
	 */
	private JSONObject getFloor(Integer hotelId,Integer buildingId,List<HotelFloor> floorList,JSONArray floorArray){
		JSONObject json = new JSONObject();
		JSONArray disableJsonArray = new JSONArray(); 
		try {
			if(floorList != null && floorList.size() != 0 ){
				String floorItemId;
				for (HotelFloor floor : floorList) {
					Integer floorId = floor.getId();
					HotelBuilding floorBuilding = floor.getHotelBuilding();
					Integer floorBuildingId = floorBuilding.getId();
					// The id is built for every floor but is only used once the building check
					// matches.
					floorItemId = hotelId+"_"+buildingId+"_"+floorId;
					if(buildingId.intValue() == floorBuildingId.intValue()){
						JSONObject floorJsonObject = new JSONObject();
						floorArray = getJSONArray(floorArray,floorJsonObject,null,floorItemId,floor.getName(),floor.getCode(),floor.getRemark());
					}
					if(buildingId.intValue() == floorBuildingId.intValue() && floor.getStatus() == HotelConstUtil.GENERAL_STATUS_DISABLED){
						disableJsonArray.put(floorItemId);
					}
				}
			}
			json.put("allFloorTree", floorArray);
			json.put("disableFloorTree", disableJsonArray);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		return json;
	}
	
	/**
	 * Only enabled floors are listed. A building is skipped only when it has no enabled floor and
	 * is itself not enabled, so an enabled building with no floors still appears.
	 */
	private JSONArray getBuildingEnabled(HotelInfo hotelInfo,List<HotelBuilding> buildingList,List<HotelFloor> floorList,List<HotelRoom> roomList,JSONArray hotelArray){
		if(buildingList != null){
			JSONArray jsonArray = new JSONArray();;
			JSONObject hotelJson = new JSONObject();
			Integer hotelId = hotelInfo.getId();
			for (HotelBuilding building : buildingList) {
				 if(hotelId.intValue() == building.getHotelId().intValue()){
					 JSONObject buildJsonObject = new JSONObject();
					 JSONArray floorArray = new JSONArray();
					 Integer buildingId = building.getId();
					 floorArray = getFloorEnabled(hotelId,buildingId,floorList,roomList,floorArray);
					 if(floorArray.length() <= 0 && building.getStatus() != HotelConstUtil.GENERAL_STATUS_ABLED ){
						 continue;
					 }
					 String buildItemId = hotelId+"_"+buildingId;
					 jsonArray = getJSONArray(jsonArray,buildJsonObject,floorArray,buildItemId,building.getName(),building.getCode(),building.getRemark());
				 }
			}
			String hotelItemId = "hotel_"+hotelId;
			hotelArray = getJSONArray(hotelArray,hotelJson,jsonArray,hotelItemId,hotelInfo.getName(),null,null);
		}
		return hotelArray;
	}
	
	
	private JSONArray getFloorEnabled(Integer hotelId,Integer buildingId,List<HotelFloor> floorList,List<HotelRoom> roomList,JSONArray floorArray){
		if(floorList != null && floorList.size() != 0){
			String floorItemId;
			for (HotelFloor floor : floorList) {
				Integer floorId = floor.getId();
				HotelBuilding floorBuilding = floor.getHotelBuilding();
				Integer floorBuildingId = floorBuilding.getId();
				if(buildingId.intValue() == floorBuildingId.intValue() && floor.getStatus() == HotelConstUtil.GENERAL_STATUS_ABLED){
					JSONObject floorJsonObject = new JSONObject();
					floorItemId = hotelId+"_"+buildingId+"_"+floorId;
					floorArray = getJSONArray(floorArray,floorJsonObject,null,floorItemId,floor.getName(),floor.getCode(),floor.getRemark());
				}
			}
		}
		return floorArray;
	}
	
	/**
	 * Writes id, then text, code, remark and item only when they are non-null, into the given
	 * object. It appends that object to the given array and returns the same array.
	 */
	private JSONArray getJSONArray(JSONArray jsonArray,JSONObject jsonObject,JSONArray item,String id,String name,Integer code,String remark){
		try {
			jsonObject.put("id", id);
			if(name != null){
				jsonObject.put("text", name);
			}
			if(code != null){
				jsonObject.put("code", code);
			}
			if(remark != null){
				jsonObject.put("remark", remark);
			}
			if(item != null){
				jsonObject.put("item", item);
			}
			jsonArray.put(jsonObject);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		return jsonArray;
	}
	
	/**
	 * Like transformToBeanList, but it adds building, floor and type ids and skips the status
	 * lookup. getCheckRoomOpWindow needs only those ids.
	 */
	private List<HotelRoomBean> transformToBeanListValidate(
			List<HotelRoom> hotelRoomList) {
		List<HotelRoomBean> roomList = new ArrayList<HotelRoomBean>();
		if(hotelRoomList != null){
			for (HotelRoom hotelRoom : hotelRoomList) {
				HotelRoomBean roomBean = new HotelRoomBean();
				roomBean.setId(hotelRoom.getId());
				roomBean.setBuildingName(hotelRoom.getHotelFloor().getHotelBuilding().getName());
				roomBean.setFloorName(hotelRoom.getHotelFloor().getName());
				roomBean.setRoomName(hotelRoom.getName());
				roomBean.setRoomTypeName(hotelRoom.getHotelRoomType().getName());
				roomBean.setRoomSize(hotelRoom.getHotelRoomType().getRoomSize());
				roomBean.setBedCount(hotelRoom.getHotelRoomType().getBedCount());
				
				roomBean.setFloorId(hotelRoom.getHotelFloor().getId());
				roomBean.setBuildingId(hotelRoom.getHotelFloor().getHotelBuilding().getId());
				
				roomBean.setRoomTypeId(hotelRoom.getHotelRoomType().getId());
				roomList.add(roomBean);
			}
		}
		return roomList;
	}
	
	/**
	 * 删除房间操作
	 * 
	 * @param ids
	 */
	private void deleteRoomOperate(String ids) {
		// Order matters. Status rows and area links go first. Then check-in registers are deleted
		// by sub-order id before the sub-orders themselves, and parent orders are checked only
		// after their sub-orders are gone.
		hotelRoomStatusBiz.delRoomStatusByRoomIdAndStatus(ids);
		hotelAreaBiz.delAreaRoomByRoomId(ids);
		
		
		Integer[] idsInt = HotelCommonUtil.getIntegerArray(ids);
		List<Object> orderIdList = hotelSubOrderBiz.getOrderIdByRoomId(ids);
		if(orderIdList != null && orderIdList.size() != 0){
			StringBuilder subOrderIds = new StringBuilder();
			// Loads the sub-orders of the given rooms so that their ids can be joined into a
			// comma-separated list.
			List<HotelSubOrder> subOrderList = hotelSubOrderBiz.findIn("room.id", idsInt);
			
			for(HotelSubOrder subOrder :  subOrderList){
				Integer subId = subOrder.getId();
				subOrderIds.append(subId).append(",");
			}
			//删除房间的所有入住登记
			hotelIssuecardBiz.delHotelIssuecardBySubOrdId(subOrderIds.substring(0, subOrderIds.length()-1));
			hotelSubOrderBiz.delSubOrdByRoomId(ids);
			for(Object orderObject : orderIdList){
				Integer orderId = (Integer) orderObject;
				// Once this room's sub-orders are deleted, an order with no remaining sub-order
				// row is deleted as well. Orders still referenced by other rooms are kept.
				List<Integer> orderIdInSubOrderList = dao.orderIdExistInSubOrder(orderId);
				if(orderIdInSubOrderList == null || orderIdInSubOrderList.size() == 0){
					hotelOrderBiz.deleteById(orderId);
				}
			}
		}
	}
	/**
	 * 根据buildId,和floorId得到所有的房间
	 */
	@Override
	public List<HotelRoom> getAllRoomById(String buildId,String floorId) {
		return dao.getAllRoomById(buildId, floorId);
	}
	
	/**
	 * 根据各种条件查询房间信息
	 */
	@Override
	public List<HotelRoom> getRoomByQueryParam(String building,String floor,String roomType,String roomName){
		return dao.getRoomByQueryParam(building,floor,roomType,roomName);
	}
	
	/**
	 * 得到所有房间的类型
	 */
	@Override
	public List<Integer> getRoomTypeFromRoom(){
		return dao.getRoomTypeFromRoom();
	}
	
	@Override
	public synchronized JSONObject importData(String[][] results,String[] selectedRows, HttpServletRequest request) throws JSONException {
		/* 读取重复、错误数据 */
		errorInfos = "";
		result = results;
		this.request = request;
		JSONObject jsonObject = new JSONObject();
		
		hotelInfoList = hotelInfoBiz.getAll();
		
		if(hotelInfoList != null && hotelInfoList.size() > 0){
			
			int resultLength = 0;
			
			//数据范围
			String selectedRowStr = request.getParameter("param_selectedRowStr");
			if("".equals(selectedRowStr)){
				selectedRows = new String[result.length];
				for(int i=0; i<result.length; i++){
					selectedRows[i] = i+"";
				}
			}
			if(0 == selectedRows.length){
				// With an empty selection, only the error placeholder is returned, and no import
				// step runs.
				jsonObject.put("errorInfos", "<span style='color:red'>${pers_import_dataIsNull}</span>");
				return jsonObject;
			}
			
			/* 将读取的数据分割处理，放入List */
			splitDataFromResult(selectedRows);
			int repeatHotelRoomNum = 0; // 重复数量 
			int importFailCount = 0; // 导入失败数量
			HotelRoom hotelRoom = null;
			boolean isHotelRoomRepeat = false;
			
			// Counts the non-null selected rows. The per-column lists hold exactly one entry per
			// such row, and the loop below indexes them by that position. Error messages number
			// rows as position+1.
			for(int j=0; j<selectedRows.length; j++){
				if(result[Integer.parseInt(selectedRows[j])] != null)
					resultLength ++;
			}
			
			for(int i=0; i<resultLength; i++){
				// Building, floor and room type must succeed in that order. The first failing step
				// counts the row once as failed and skips the rest.
				if(!importBuilding(i))
					importFailCount ++;
				else if(!importFloor(i))
					importFailCount ++;
				else if(!importRoomType(i))
					importFailCount ++;
				else{
					String particular = particulars.get(i);
					boolean isInsertRow = true;
					// Holds "code,name" for the row, taken from the room code cell and the cell to
					// its left.
					String[] roomCodesAry = roomCodes.get(i).split(",");
					for(int x=0;x<roomCodesAry.length;x++){
						// The code must be 1–10 digits. Ten-digit values above 2147483647 pass
						// this pattern but make Integer.parseInt throw later. The name must start
						// or end with the prefix, and the rest must be digits: prefix "A" with
						// "A101" leaves "101".
						if(x==0 && !roomCodesAry[0].matches("[0-9]{1,10}")){
							errorInfos += (PageUtil.i18n("${hotel_roomImport_dataFormatFail}")+"<br>").replace("%d", (i+1)+"").replace("%s", PageUtil.i18n("${hotel_roomImport_roomCode}"));
							isInsertRow = false;
						}else if(x==1 && isInsertRow){
							if(roomCodesAry[1].indexOf(particular)==-1 || !isIncludeParticular(roomCodesAry[1], particular) || !roomCodesAry[1].replace(particular, "").matches("[0-9]{1,10}")){
								errorInfos += (PageUtil.i18n("${hotel_roomImport_dataFormatFail}")+"<br>").replace("%d", (i+1)+"").replace("%s", PageUtil.i18n("${hotel_room_roomName}"));
								isInsertRow = false;
							}else{
								HotelRoom hotelRoomVal = this.findUniqueBy("name", roomCodesAry[1]);
								// The name is rejected when another room already uses it under a
								// different code. Reusing the same code is treated as the same
								// room.
								if(hotelRoomVal != null && hotelRoomVal.getCode() != Integer.parseInt(roomCodesAry[0])){
									errorInfos += (PageUtil.i18n("${hotel_roomImport_roomNameRepeat}")+"<br>").replace("%d", (i+1)+""); // 第%d行房间名称重复
									isInsertRow = false;
								}
							}
						}
					}
					
					if(isInsertRow){
						// Rooms are matched by code. A new room is created as vacant on the floor
						// and with the type the earlier steps resolved.
						hotelRoom = this.findUniqueBy("code", Integer.parseInt(roomCodesAry[0]));
						if(hotelRoom == null){
							hotelRoom = new HotelRoom();
							hotelRoom.setCode(Integer.parseInt(roomCodesAry[0]));
							hotelRoom.setHotelFloor(hotelFloorList.get(0));
							hotelRoom.setHotelRoomType(hotelRoomTypeList.get(0));
							hotelRoom.setName(roomCodesAry[1]);
							hotelRoom.setNumber(Integer.parseInt(roomCodesAry[1].replace(particular, "")));
							hotelRoom.setParticular(particular);
							hotelRoom.setStatus(HotelConstUtil.ROOM_STATUS_VACANCY);
							hotelRoom.setCreateTime(new Timestamp(new Date().getTime()));
							hotelRoom.setCreator(AuthPermUtil.getUsername());
							this.save(hotelRoom);
						}else{
							// An existing room is merged only when its floor code, its name
							// (ignoring case) or its type id differs. An unchanged room is counted
							// as a repeat.
							isHotelRoomRepeat = false;
							if(!Objects.equals(hotelFloorList.get(0).getCode(), hotelRoom.getHotelFloor().getCode())){
								hotelRoom.setHotelFloor(hotelFloorList.get(0));
								isHotelRoomRepeat = true;
							}
							
							if(!hotelRoom.getName().equalsIgnoreCase(roomCodesAry[1])){
								hotelRoom.setName(roomCodesAry[1]);
								hotelRoom.setNumber(Integer.parseInt(roomCodesAry[1].replace(particular, "")));
								hotelRoom.setParticular(particular);
								isHotelRoomRepeat = true;
							}
							
							if(!Objects.equals(hotelRoomTypeList.get(0).getId(), hotelRoom.getHotelRoomType().getId())){
								hotelRoom.setHotelRoomType(hotelRoomTypeList.get(0));
								isHotelRoomRepeat = true;
							}
							
							if(!isHotelRoomRepeat){
								repeatHotelRoomNum ++;
							}else{
								// 更新数据库重复的部分
								this.merge(hotelRoom);
							}
						}
					}else{
						importFailCount ++;
					}
				}
			}
		
			jsonObject.put("errorInfos", "<font color='red'>" + errorInfos + "</font><br>");
			
			String resultStr = PageUtil.i18n("${hotel_roomImport_result}");
			// Example: 10 usable rows, 2 repeats and 1 failure fill %d1=7, %d2=3, %d3=2 and %d4=1.
			resultStr = resultStr.replace("%d1", (resultLength - repeatHotelRoomNum - importFailCount)+"");
			resultStr = resultStr.replace("%d2", (repeatHotelRoomNum + importFailCount)+"");
			resultStr = resultStr.replace("%d3", repeatHotelRoomNum+"");
			resultStr = resultStr.replace("%d4", importFailCount+"");
			
			jsonObject.put("importMsg", resultStr);
			
		}else{
			jsonObject.put("errorInfos", "<font color='red'>${hotel_roomImport_nullHotelInfoFail}！</font>"); // 未维护酒店信息
		}
		return jsonObject;
	}
	
	/**
	 * 将读取的数据分割，放入List中
	 */
	public void splitDataFromResult(String[] selectedRows){
		buildCodes = new ArrayList<String>();
		floorCodes = new ArrayList<String>();
		roomCodes = new ArrayList<String>();
		roomTypeNames = new ArrayList<String>();
		particulars = new ArrayList<String>();
		
		int rowNum = 0; // 行标
		String enumName = "";
		for(int i=0; i<selectedRows.length;i++){
			rowNum = Integer.parseInt(selectedRows[i]);
			if(result[rowNum] != null){
				Enumeration<String> paramNames = request.getParameterNames();
				while(paramNames.hasMoreElements()){
					enumName = paramNames.nextElement().toString();
					// Skips the control parameters, so only field-name parameters are treated as
					// column mappings.
					if(enumName.contains("param_") || enumName.contains("field_") || enumName.contains("filed_")){
						continue;
					}else{
						String enumValue = request.getParameter(enumName);
						if(enumValue == null || enumValue.equals("")){
							continue;
						}else{
							Pattern colPattern = Pattern.compile("[0-9]*");
							if(!colPattern.matcher(enumValue).matches()){
								continue;
							}else{
								// The digits-only check above guarantees this parse. A value too
								// large for int would still throw.
								int cellNum = Integer.parseInt(enumValue); // 列标
								switch (enumName) {
								case "buildCode":
									// Stored as "code,name". Later steps split on commas, so a
									// comma inside a cell shifts the parts.
									buildCodes.add(result[rowNum][cellNum] + "," + result[rowNum][cellNum-1]); // 楼号，楼名
									break;
								case "floorCode":
									floorCodes.add(result[rowNum][cellNum] + "," + result[rowNum][cellNum-1]);
									break;
								case "roomCode":
									roomCodes.add(result[rowNum][cellNum] + "," + result[rowNum][cellNum-1]);
									break;
								case "typeName":
									roomTypeNames.add(result[rowNum][cellNum] + "," + result[rowNum][cellNum+1] + "," + result[rowNum][cellNum+2]);
									break;
								case "particular":
									particulars.add(result[rowNum][cellNum]);
									break;
								default:
									break;
								}
							}
						}			
					}
				}
			}
		}
	}
	
	/**
	 * 检测房间名称是否包括特殊字段
	 */
	public boolean isIncludeParticular(String roomName,String particular){
		// Only the start and the end of the name are checked, so a prefix in the middle of the
		// name does not count.
		boolean flag = false;
		if(roomName.startsWith(particular) || roomName.endsWith(particular)){
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 导入楼栋
	 */
	public boolean importBuilding(int rowNum){
		boolean isInsertRow = true;
		hotelBuildingList = new ArrayList<HotelBuilding>();
		String[] buildingAry = buildCodes.get(rowNum).split(",");
		for(int x=0;x<buildingAry.length;x++){
			if(x==0 && !buildingAry[0].matches("[0-9]{1,10}")){
				String error = PageUtil.i18n("${hotel_roomImport_dataFormatFail}");
				errorInfos += (error+"<br>").replace("%d", (rowNum+1)+"").replace("%s", PageUtil.i18n("${hotel_roomImport_buildCode}"));
				isInsertRow = false;
			}else if(x==1 && isInsertRow){
				if(!buildingAry[1].matches("[\u4E00-\u9FA5a-zA-Z0-9]{1,30}")){
					String error = PageUtil.i18n("${hotel_roomImport_dataFormatFail}");
					errorInfos += (error+"<br>").replace("%d", (rowNum+1)+"").replace("%s", PageUtil.i18n("${hotel_room_buildName}"));
					isInsertRow = false;
				}else{
					HotelBuilding hotelBuilding = hotelBuildingBiz.findUniqueBy("name", buildingAry[1]);
					if(hotelBuilding != null && hotelBuilding.getCode() != Integer.parseInt(buildingAry[0])){
						errorInfos += (PageUtil.i18n("${hotel_roomImport_buildingNameRepeat}")+"<br>").replace("%d", (rowNum+1)+""); //楼栋名称重复
						isInsertRow = false;
					}
				}
			}
		}
		if(isInsertRow){
			// Lookup is by code alone. When an existing building has a different name (ignoring
			// case), it is renamed through the configured HQL and the in-memory entity is updated
			// to match.
			hotelBuildingList = hotelBuildingBiz.findBy("code", Integer.valueOf(buildingAry[0]));
			if(hotelBuildingList != null && hotelBuildingList.size() > 0){
				if(!buildingAry[1].equalsIgnoreCase(hotelBuildingList.get(0).getName())){
					HotelBuilding hotelBuilding = hotelBuildingList.get(0);
					
					hotelBuildingBiz.excuteHql(String.format(SQLUtil.getHQL("hotel.hotelBuildingBiz.updateBuildingNameByCode"), "'" + buildingAry[1] + "'",buildingAry[0]));
					
					hotelBuilding.setName(buildingAry[1]);
					hotelBuildingList.add(0, hotelBuilding);
				}	
			}else{
				HotelBuilding hotelBuilding = new HotelBuilding();
				// A missing building is created enabled and attached to the first hotel returned
				// by hotelInfoBiz.getAll().
				hotelBuilding.setHotelId(hotelInfoList.get(0).getId());
				hotelBuilding.setCode(Integer.parseInt(buildingAry[0]));
				hotelBuilding.setName(buildingAry[1]);
				hotelBuilding.setStatus(HotelConstUtil.GENERAL_STATUS_ABLED);
				hotelBuildingBiz.save(hotelBuilding);
				hotelBuildingList.add(0, hotelBuilding);
			}
		}
		return isInsertRow;
	}
	
	/**
	 * 导入楼层
	 */
	public boolean importFloor(int rowNum){
		boolean isInsertRow = true;
		hotelFloorList = new ArrayList<HotelFloor>();
		String[] floorCodesAry = floorCodes.get(rowNum).split(",");
		for(int x=0;x<floorCodesAry.length;x++){
			if(x==0 && !floorCodesAry[0].matches("[0-9]{1,10}")){
				errorInfos += (PageUtil.i18n("${hotel_roomImport_dataFormatFail}")+"<br>").replace("%d", (rowNum+1)+"").replace("%s", PageUtil.i18n("${hotel_roomImport_floorCode}"));
				isInsertRow = false;
			}else if(x==1 && isInsertRow){
				if(!floorCodesAry[1].matches("[\u4E00-\u9FA5a-zA-Z0-9]{1,30}")){
					errorInfos += (PageUtil.i18n("${hotel_roomImport_dataFormatFail}")+"<br>").replace("%d", (rowNum+1)+"").replace("%s", PageUtil.i18n("${hotel_room_floorName}"));
					isInsertRow = false;
				}else{
					HotelFloor hotelFloor = hotelFloorBiz.findUniqueByProperty("name",floorCodesAry[1]);
					if(hotelFloor != null && hotelFloor.getCode() != Integer.parseInt(floorCodesAry[0])){
						errorInfos += (PageUtil.i18n("${hotel_roomImport_floorNameRepeat}")+"<br>").replace("%d", (rowNum+1)+"");//楼层名称重复
						isInsertRow = false;
					}
				}
			}
		}
		if(isInsertRow){
			// Floors are looked up by code across all buildings. An existing floor keeps its
			// current building even when the row names another one.
			hotelFloorList = hotelFloorBiz.findBy("code", Integer.valueOf(floorCodesAry[0]));
			if(hotelFloorList != null && hotelFloorList.size() > 0){
				if(!floorCodesAry[1].equalsIgnoreCase(hotelFloorList.get(0).getName())){
					HotelFloor hotelFloor = hotelFloorList.get(0);
					
					hotelFloorBiz.excuteHql(String.format(SQLUtil.getHQL("hotel.hotelFloorBiz.updateHotelFloorNameByCode"), "'" + floorCodesAry[1] + "'",floorCodesAry[0]));
					
					hotelFloor.setName(floorCodesAry[1]);
					hotelFloorList.add(0, hotelFloor);
				}	
			}else{
				HotelFloor hotelFloor = new HotelFloor();
				// A new floor is attached to the building resolved by importBuilding for the same
				// row, which is why that step must run first.
				HotelBuilding hotelBuilding = hotelBuildingList.get(0); 
				hotelFloor.setHotelBuilding(hotelBuilding);
				hotelFloor.setCode(Integer.parseInt(floorCodesAry[0]));
				hotelFloor.setName(floorCodesAry[1]);
				hotelFloor.setStatus(HotelConstUtil.GENERAL_STATUS_ABLED);
				hotelFloorBiz.save(hotelFloor);
				hotelFloorList.add(0, hotelFloor);
			}
		}
		return isInsertRow;
	}
	
	/**
	 * 导入房型
	 */
	public boolean importRoomType(int rowNum){
		boolean isInsertRow = true;
		String[] roomTypeNamesAry = roomTypeNames.get(rowNum).split(",");
		for(int x=0;x<roomTypeNamesAry.length;x++){
			if(x==0 && !roomTypeNamesAry[0].matches("[a-zA-Z0-9\u4E00-\u9FA5]{1,30}")){
				errorInfos += (PageUtil.i18n("${hotel_roomImport_roomTypeNameFormatFail}")+"<br>").replace("%d", (rowNum+1)+""); // 房型名称格式不正确
				isInsertRow = false;
			}else if(x==1 && !roomTypeNamesAry[1].matches("[0-9]{1,10}")){
				errorInfos += (PageUtil.i18n("${hotel_roomImport_roomTypeBedCountFormatFail}")+"<br>").replace("%d", (rowNum+1)+""); // 房型床位数格式不正确
				isInsertRow = false;
			}else if(x==2 && !roomTypeNamesAry[2].matches("[0-9]{1,10}")){
				errorInfos += (PageUtil.i18n("${hotel_roomImport_roomTypeSurplusGuestCountFormatFail}")+"<br>").replace("%d", (rowNum+1)+""); // 房型剩余客数格式不正确
				isInsertRow = false;
			}
		}
		if(isInsertRow){
			HotelRoomType hotelRoomType = new HotelRoomType();
			hotelRoomType.setName(roomTypeNamesAry[0]);
			hotelRoomTypeList = hotelRoomTypeBiz.getCheckTypeName(hotelRoomType);
			if(hotelRoomTypeList == null || hotelRoomTypeList.size() <= 0){
				// Digit strings above 32767 pass the pattern but make Short.parseShort throw
				// NumberFormatException.
				hotelRoomType.setBedCount(Short.parseShort(roomTypeNamesAry[1]));
				hotelRoomType.setMaxGuestCount(Short.parseShort(roomTypeNamesAry[2]));
				hotelRoomType.setStatus(HotelConstUtil.GENERAL_STATUS_ABLED);
				hotelRoomTypeBiz.save(hotelRoomType);
				hotelRoomTypeList.add(0, hotelRoomType);
			}
		}
		return isInsertRow;
	}
	
	@Override
	public void updateRoomName(String oldParticular,String newParticular,HotelFloor floor) {
		// 更新房号前缀
		Set<HotelRoom> roomSet = floor.getHotelRooms();
		if(Validator.isNotNull(roomSet) && roomSet.size() > 0){
			dao.updateRoomName(oldParticular,newParticular,floor.getId());
		}
	}

	
}
