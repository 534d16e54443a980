/*
 * Serves the room management screens: listing rooms with optional id include and exclude lists,
 * opening the room edit window, feeding floor and building pickers as JSON, saving, deleting and
 * checking rooms, and exporting a room report. Request data arrives through inherited fields
 * (entity, ids, idsArr, pager) and the building field. Handlers write their answer straight to the
 * response and return null. The exceptions are openWindow, which returns a view name, and export,
 * which returns what exportNew returns. Room logic lives in the injected IHotelRoomBiz, and floor
 * lookups go through IHotelFloorBiz.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.Validator;
import com.zk.common.web.ExportCrudAction;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.biz.IHotelFloorBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelTimeSegBiz;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomExport;
import com.zk.hotel.entity.HotelRoomType;

import java.util.ArrayList;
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
 * Prototype scope gives each request its own instance, so the building field and the inherited
 * request fields are not shared between requests.
 */
@SuppressWarnings("serial")
@Controller
@Scope("prototype")
public class HotelRoomAction extends ExportCrudAction<HotelRoom, IHotelRoomBiz> {

	/**
	 * Used by getFloorByBuildingId to list the enabled floors of a building.
	 */
	@Autowired
	private IHotelFloorBiz hotelFloorBiz;
	@Autowired
	private IHotelTimeSegBiz hotelTimeSegBiz;

	/**
	 * Starts as an empty HotelBuilding, so building.getId() in getFloorByBuildingId always has an
	 * object to read.
	 */
	private HotelBuilding building = new HotelBuilding();

	/**
	 * Classpath location of the JasperReports template that export hands to exportNew as
	 * templatePathSpecial.
	 */
	private String xmlPath = "com/zk/hotel/export/hotelRoomReportTemplate.jrxml";

	/**
	 * 查询房间列表的 pager
	 */
	public String getAll() {
		// 处理 findRoomIds 的参数（只接受数字 id 列表）
		String findRoomIds = request.getParameter("findEmpIds");
		// The include list is read from the findEmpIds parameter and is appended only when it
		// holds nothing but digits, commas and whitespace. So "3, 7" adds " and e.id in(3, 7)",
		// while "3a" or an empty value adds nothing.
		if (findRoomIds != null && !"".equals(findRoomIds) && findRoomIds.matches("[0-9,\\s]+")) {
			pager.putConnectHql(" and e.id in(" + findRoomIds + ")");

		}
		// 处理 filterIds 的参数（只接受数字 id 列表）
		String filterRoomIds = request.getParameter("filterIds");
		// Same digit-only rule as above; an empty list filters nothing.
		if (filterRoomIds != null && filterRoomIds.matches("[0-9,\\s]+")) {
			// Both clauses can be present together and are joined with and, so in(3,7) plus not
			// in(7) leaves only room 3.
			pager.putConnectHql(" and e.id not in(" + filterRoomIds + ")");
		}

		// The pager, with any added HQL, and the bound entity go to the inherited authPageBiz,
		// which writes the page of rooms to the response.
		authPageBiz.responsePagerData(request, response, pager, entity, null);
		return null;
	}

	/**
	 * 直接打开弹出层
	 */
	public String openWindow() {
		// Room types and enabled buildings are loaded in every case, so the window can offer both
		// choices for new and existing rooms.
		List<HotelRoomType> typeList = biz.getRoomType();
		List<HotelBuilding> buildingList = biz.getEnableBuilding();

		request.setAttribute("typeList", typeList);
		request.setAttribute("buildingList", buildingList);

		String ids = request.getParameter("ids");
		// With ids present the window opens on existing rooms, and getRoomInfo receives the raw
		// ids string.
		if (ids != null && !"".equals(ids)) {
			HotelRoomBean room = biz.getRoomInfo(ids);

			String particular = room.getParticular();
			String roomName = room.getName();

			request.setAttribute("roomIds", ids);
			request.setAttribute("room", room);
			// stratIndex strips a prefix of particular's length from the name: particular "A" and
			// name "A101" give "101". This expects the name to be at least as long as particular.
			// With no particular the whole name is used.
			request.setAttribute("stratIndex", particular == null ? roomName
					: roomName.substring(particular.length(), roomName.length()));
			if (room.getParticular() != null) {
				// position is where particular first occurs in the name (0 in the example above,
				// or -1 if it is absent); it stays unset when particular is null.
				request.setAttribute("position", roomName.indexOf(particular));
			}
		}
		// Returned for both the new and the edit case.
		return "opRoomWindow";
	}

	public String getFloorByBuildingId() {
		try {
			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			// The building id is read from the building field. Output has the form
			// {"rows":[{"id":1,"name":"F1"}]}, and a null floor list gives {"rows":[]}.
			List<HotelFloor> floorList = hotelFloorBiz
					.getEnableFloorByBuildingId(building.getId());
			if (floorList != null) {
				for (HotelFloor hotelFloor : floorList) {
					JSONObject json = new JSONObject();
					json.put("id", hotelFloor.getId());
					json.put("name", hotelFloor.getName());
					jsonArray.put(json);
				}
			}
			jsonObject.put("rows", jsonArray);
			printWriter(jsonObject);
		} catch (JSONException e) {
			// JSON build errors surface as the unchecked ZKBusinessException.
			throw new ZKBusinessException(e);
		}
		return null;
	}

	public String getEnableTreeBuilding() {
		JSONObject json = biz.getEnableTreeBuilding();
		// An empty tree object writes nothing, so the client receives an empty body rather than
		// {}.
		if (json.length() != 0) {
			printWriter(json);
		}
		return null;
	}

	public String getDisableTreeBuilding() {
		JSONObject json = biz.getDisableTreeBuilding();
		// Same empty-result rule as getEnableTreeBuilding.
		if (json.length() != 0) {
			printWriter(json);
		}
		return null;
	}

	/**
	 * 保存
	 */
	@LogDBItem(idsNameInReq = "ids", entityClass = "HotelRoom", entityFields = { "name" })
	public String edit() {
		String indexList = request.getParameter("indexList");
		// The biz returns the literal SUCCESS or an error message; idsArr and the raw indexList
		// are passed through unchanged.
		String msgStr = biz.edit(entity, idsArr, indexList);
		// Success clears the message and keeps the inherited retStr, while any other return
		// becomes the message with retStr set to 400.
		if ("SUCCESS".equals(msgStr)) {
			msgStr = "";
		} else {
			retStr = "400";
		}
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 删除房间
	 */
	@LogDBItem(idsNameInReq = "ids", entityClass = "HotelRoom", entityFields = {
			"hotelFloor.hotelBuilding.name", "hotelFloor.name", "name" })
	public String delete() {
		// Ids come from the request parameter named in the LogDBItem annotation rather than from
		// the inherited ids field.
		String ids = request.getParameter("ids");
		biz.delete(ids);
		// retStr and msgStr are written as they stand, since this method does not change either.
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 校验房间是否打开操作面板
	 */
	public String checkRoomOpWindow() {
		// Writes the biz's integer answer for the inherited ids as is.
		Integer result = biz.getCheckRoomOpWindow(ids);
		printWriter(result);
		return null;
	}

	/**
	 * 校验房间的编号是否重复
	 */
	public String isRoomNameRepeat() {
		String indexList = request.getParameter("indexList");
		// Writes the true or false the biz returns for the bound entity, the inherited ids and the
		// raw indexList.
		boolean result = biz.isRoomNameRepeat(entity, ids, indexList);
		printWriter(result);
		return null;
	}

	/**
	 * 校验房间是否处于被操作状态，没有传入 ids 时返回 ret = 400
	 */
	public String checkRoomOperate() {
		try {
			JSONObject json = new JSONObject();
			if (ids != null && !"".equals(ids)) {
				// The biz result replaces the empty object and is written as returned.
				json = biz.getCheckRoomOperate(ids);
			} else {
				json.put("ret", 400);
			}
			printWriter(json);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		return null;
	}

	public String export() {
		try {
			// queryConditions is a string of key=value pairs joined by &. A missing parameter
			// makes split throw, which the catch below turns into a failed export.
			String queryConditions = request.getParameter("queryConditions");
			String[] conditionsAry = queryConditions.split("&");

			// 排序_开始
			String floorId = "";
			String buildingId = "";
			if (conditionsAry != null && conditionsAry.length > 0) {
				for (String condition : conditionsAry) {
					// Keys are matched by substring in this order, so the first match wins. Sort
					// values reach the pager only when they look like a property path or asc/desc:
					// sortName=hotelFloor.name passes, sortName=name desc is ignored. A key with
					// no value throws and fails the export.
					if (condition.contains("sortName")) {
						// 排序字段只接受属性名
						if (condition.split("=")[1].matches("[\\w.]+")) {
							pager.setOrderBy(condition.split("=")[1]);
						}
					} else if (condition.contains("sortOrder")) {
						if (condition.split("=")[1].matches("(?i)asc|desc")) {
							pager.setOrderType(condition.split("=")[1]);
						}
					} else if (condition.contains("entity.hotelFloor.id")) {
						floorId = condition.split("=")[1];
					} else if (condition.contains("entity.hotelFloor.hotelBuilding.id")) {
						buildingId = condition.split("=")[1];
					}
				}
			}
			// "1 = 1" lets every filter start with and. A floor id takes precedence over a
			// building id, Integer.parseInt fails the export on any non-numeric id, and the order
			// clause always comes last.
			StringBuffer hqlBuffer = new StringBuffer("from HotelRoom hr where 1 = 1");
			if (Validator.isNotNull(floorId)) {
				if (Validator.isNotNull(pager.getOrderBy())) {
					hqlBuffer.append(" and hr.hotelFloor.id = " + Integer.parseInt(floorId));
					hqlBuffer.append(" order by " + pager.getOrderBy() + " " + pager.getOrderType());
				} else {
					hqlBuffer.append(" and hr.hotelFloor.id = " + Integer.parseInt(floorId));
				}
			} else if (Validator.isNotNull(buildingId)) {
				if (Validator.isNotNull(pager.getOrderBy())) {
					hqlBuffer.append(" and hr.hotelFloor.hotelBuilding.id = "
							+ Integer.parseInt(buildingId));
					hqlBuffer.append(" order by " + pager.getOrderBy() + " " + pager.getOrderType());
				} else {
					hqlBuffer.append(" and hr.hotelFloor.hotelBuilding.id = "
							+ Integer.parseInt(buildingId));
				}
			} else {
				if (Validator.isNotNull(pager.getOrderBy())) {
					hqlBuffer.append(" order by " + pager.getOrderBy() + " " + pager.getOrderType());
				}
			}
			// 排序_结束

			List<HotelRoom> hotelRoomList = biz.find(hqlBuffer.toString(), new Object[0]);

			int count = 0;
			String recordStartStr = request.getParameter("recordstart"); // 开始行
			String recordCountStr = request.getParameter("recordcount"); // 共计行
			// recordstart is a 1-based first row that defaults to 1, and recordcount defaults to
			// the whole list.
			int recordStart = recordStartStr == null ? 1 : Integer.parseInt(recordStartStr);
			int recordCount = recordCountStr == null ? hotelRoomList.size() : Integer
					.parseInt(recordCountStr);
			// count is one past the last 1-based row to export. With 10 rooms, start 3 and count 4
			// give 7, so rows 3 to 6. A count equal to the list size, or a range running past the
			// end such as start 8 and count 5, exports from start through row 10. An empty list
			// gives count 1 and no rows.
			if (recordCount <= hotelRoomList.size()) {
				if (recordCount == hotelRoomList.size()) {
					count = hotelRoomList.size() + 1;
				} else if (recordStart + recordCount <= hotelRoomList.size()) {
					count = recordCount + recordStart;
				} else {
					count = hotelRoomList.size() + 1;
				}
			} else {
				count = hotelRoomList.size() + 1;
			}
			List<HotelRoomExport> exportDataList = new ArrayList<HotelRoomExport>();
			List<String> pageHeaderParamList = new ArrayList<String>();
			Map<String, Object> other = new HashMap<String, Object>();
			// These settings go to the inherited exportNew: the special template, the message
			// bundle path, and empty header, field-constraint and content-conversion collections.
			other.put("pageHeaderParam", pageHeaderParamList);
			other.put("response", response);
			other.put("request", request);
			other.put("exportType", "special");
			other.put("templatePathSpecial", xmlPath);

			other.put("bundlePath", "com.zk.hotel.local.hotel");

			Map<String, String> fieldConstraint = new HashMap<String, String>();
			other.put("fieldConstraint", fieldConstraint);
			Map<String, List<String>> converContent = new HashMap<String, List<String>>();
			other.put("contentConver", converContent);

			for (int i = recordStart; i < count; i++) {
				HotelRoomExport hotelRoomExport = new HotelRoomExport();

				// i - 1 turns the 1-based row number into a list index. Each room needs a floor
				// with a building and a room type, since their fields are read without null
				// checks.
				HotelFloor hotelFloor = (hotelRoomList.get(i - 1)).getHotelFloor();
				hotelRoomExport.setBuildingName(hotelFloor.getHotelBuilding().getName());
				hotelRoomExport.setBuildingCode(hotelFloor.getHotelBuilding().getCode());
				hotelRoomExport.setFloorName(hotelFloor.getName());
				hotelRoomExport.setFloorCode(hotelFloor.getCode());
				hotelRoomExport.setHotelRoomName(hotelRoomList.get(i - 1).getName());
				hotelRoomExport.setHotelRoomCode(hotelRoomList.get(i - 1).getCode());
				hotelRoomExport.setParticular(hotelRoomList.get(i - 1).getParticular());
				hotelRoomExport.setHotelRoomTypeName(hotelRoomList.get(i - 1).getHotelRoomType()
						.getName());
				hotelRoomExport.setBedCount(hotelRoomList.get(i - 1).getHotelRoomType()
						.getBedCount());
				hotelRoomExport.setMaxGuestCount(hotelRoomList.get(i - 1).getHotelRoomType()
						.getMaxGuestCount());

				exportDataList.add(hotelRoomExport);
			}

			// The export's own return value becomes this action's result.
			return exportNew(exportDataList, null, null, other);
		} catch (Exception e) {
			// Any failure, including bad numbers or a missing queryConditions, sets the inherited
			// exportResult to 2 before rethrowing unchecked.
			exportResult = 2;
			throw new RuntimeException(e);
		}

	}

	public HotelBuilding getBuilding() {
		return building;
	}

	public void setBuilding(HotelBuilding building) {
		this.building = building;
	}

}
