/*
 * Backs the room status view. export produces a room report whose status codes are shown as text
 * labels. The list methods feed cascading building, floor, room and room type pickers. Each list
 * method writes a JSON array of [id, name] pairs, or an empty array when there is nothing to
 * return. The floor list needs a building id from the request and the room list needs the floor
 * field, so the pickers are filled in that order.
 */
package com.zk.hotel.web;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.web.ExportCrudAction;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.biz.IHotelBuildingBiz;
import com.zk.hotel.biz.IHotelRoomIndexBiz;
import com.zk.hotel.biz.IHotelRoomTypeBiz;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomType;
import com.zk.hotel.util.HotelConstUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class HotelRoomIndexAction extends
		ExportCrudAction<HotelRoom, IHotelRoomIndexBiz> {

	@Autowired
	private IHotelRoomTypeBiz hotelRoomTypeBiz;
	@Autowired
	private IHotelBuildingBiz hotelBuildingBiz;

	/** 查询时使用到的楼、层 */
	private HotelBuilding building = new HotelBuilding();
	/**
	 * floor must already hold the chosen floor when getRoomList runs, while getFloorList
	 * overwrites building with the loaded entity.
	 */
	private HotelFloor floor = new HotelFloor();

	public void export() {
		String queryConditions = request.getParameter("queryConditions");

		// Template that exportNew uses for this report.
		String xmlPath = "com/zk/hotel/export/hotelGuestCheckinReportTemplate.jrxml";

		List<String> pageHeaderParamList = new ArrayList<String>();
		Map<String, String> fieldConstraint = new HashMap<String, String>();
		Map<String, List<String>> converContent = new HashMap<String, List<String>>();
		Map<String, Object> other = new HashMap<String, Object>();
		other.put("pageHeaderParam", pageHeaderParamList);
		other.put("response", response);
		other.put("request", request);
		other.put("exportType", "special");
		other.put("templatePathSpecial", xmlPath);
		other.put("fieldConstraint", fieldConstraint);
		other.put("bundlePath", "com.zk.hotel.local.hotel");

		// 取得状态的值
		List<String> converValue = new ArrayList<String>();
		// Each status code is paired with its label from the session as code=label, and the pairs
		// are registered under the status field. A missing session attribute becomes the text null
		// in its pair.
		converValue.add(HotelConstUtil.ROOM_STATUS_PERS_CHECKIN + "="
				+ (String) request.getSession().getAttribute("hotel_reception_persCheckin"));
		converValue.add(HotelConstUtil.ROOM_STATUS_TEAM_CHECKIN + "="
				+ (String) request.getSession().getAttribute("hotel_reception_teamCheckin"));
		converValue.add(HotelConstUtil.ROOM_STATUS_PERS_DELAY + "="
				+ (String) request.getSession().getAttribute("hotel_room_personalTimeDelay"));
		converValue.add(HotelConstUtil.ROOM_STATUS_TEAM_DELAY + "="
				+ (String) request.getSession().getAttribute("hotel_room_teamTimeDelay"));
		converValue.add(HotelConstUtil.ROOM_STATUS_RESERVE + "="
				+ (String) request.getSession().getAttribute("hotel_room_setReserve"));
		converValue.add(HotelConstUtil.ROOM_STATUS_VACANCY + "="
				+ (String) request.getSession().getAttribute("hotel_room_setVacancy"));
		converValue.add(HotelConstUtil.ROOM_STATUS_DIRTY + "="
				+ (String) request.getSession().getAttribute("hotel_room_setDirty"));
		converValue.add(HotelConstUtil.ROOM_STATUS_MAINTAIN + "="
				+ (String) request.getSession().getAttribute("hotel_room_setMaintain"));
		converValue.add(HotelConstUtil.ROOM_STATUS_DISABLE + "="
				+ (String) request.getSession().getAttribute("hotel_reception_stopUsing"));
		converValue.add(" = ");
		converContent.put("status", converValue);

		other.put("contentConver", converContent);

		// queryConditions goes to the biz unparsed. Failures there are not wrapped, unlike those
		// from exportNew below.
		List<HotelRoomBean> data = biz.getRoomReportList(queryConditions);
		try {
			exportNew(data, null, null, other);
		} catch (Exception e) {
			throw new ZKBusinessException(e);
		}
	}

	/**
	 * 获得楼列表
	 */
	public String getBuildingList() {
		// Output looks like [[1,"A"],[2,"B"]], and a null list gives [].
		List<HotelBuilding> list = this.biz.getBuildingList();
		JSONArray jsonArray = new JSONArray();
		if (list != null) {
			for (HotelBuilding buildingPO : list) {
				JSONArray rowArray = new JSONArray();
				rowArray.put(buildingPO.getId());
				rowArray.put(buildingPO.getName());
				jsonArray.put(rowArray);
			}
		}
		printWriter(jsonArray);
		return null;
	}

	/**
	 * 获得层列表 依赖于：楼
	 */
	public String getFloorList() {

		JSONArray jsonArray = new JSONArray();
		// The building id may arrive under either parameter name, with the entity path taking
		// priority. With neither present, an empty array is written.
		String buildingId = request
				.getParameter("entity.hotelFloor.hotelBuilding.id");
		buildingId = buildingId == null ? request
				.getParameter("building.id") : buildingId;
		if (buildingId != null && !buildingId.equals("")) {
			// The loaded building replaces the field. A non-numeric id throws
			// NumberFormatException from Integer.valueOf, which is not caught here.
			building = hotelBuildingBiz.get(Integer.valueOf(buildingId));
			List<HotelFloor> list = this.biz.getFloorList(building);

			if (list != null) {
				for (HotelFloor floorPO : list) {
					JSONArray rowArray = new JSONArray();
					rowArray.put(floorPO.getId());
					rowArray.put(floorPO.getName());
					jsonArray.put(rowArray);
				}
			}
		}

		printWriter(jsonArray);
		return null;
	}

	/**
	 * 获得房间列表 依赖于：层
	 */
	public String getRoomList() {
		// floor must already hold the chosen floor; the rooms are written as [id, name] pairs.
		List<HotelRoom> list = biz.getRoomList(floor);
		JSONArray jsonArray = new JSONArray();
		if (list != null) {
			for (HotelRoom roomPO : list) {
				JSONArray rowArray = new JSONArray();
				rowArray.put(roomPO.getId());
				rowArray.put(roomPO.getName());
				jsonArray.put(rowArray);
			}
		}
		printWriter(jsonArray);
		return null;
	}

	/**
	 * 获得启用的房间类型列表
	 */
	public String getRoomTypeList() {
		List<HotelRoomType> roomTypeList = hotelRoomTypeBiz.getAll();
		JSONArray jsonArray = new JSONArray();
		if (roomTypeList != null) {
			// The comparison goes through toString on both sides, so the status and the enabled
			// constant need not share a type.
			for (HotelRoomType roomType : roomTypeList) {
				// 只保留启用状态的房间类型
				if (roomType.getStatus().toString().equals(
						HotelConstUtil.GENERAL_STATUS_ABLED.toString())) {
					JSONArray rowArray = new JSONArray();
					rowArray.put(roomType.getId());
					rowArray.put(roomType.getName());
					jsonArray.put(rowArray);

				}
			}
		}
		printWriter(jsonArray);

		return null;
	}

	/**
	 * The getters and setters let the building and floor filters be set before the list methods
	 * run.
	 */
	public HotelBuilding getBuilding() {
		return building;
	}

	public void setBuilding(HotelBuilding building) {
		this.building = building;
	}

	public HotelFloor getFloor() {
		return floor;
	}

	public void setFloor(HotelFloor floor) {
		this.floor = floor;
	}

}
