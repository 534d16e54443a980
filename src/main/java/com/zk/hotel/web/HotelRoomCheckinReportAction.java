/*
 * Serves the room check-in report. getAll returns one page of report rows as pager data.
 * exportReport rebuilds the same filters from a query string and exports a chosen range of rows.
 * Both methods hand the building, floor, room and reportBean fields to IHotelReportBiz, which does
 * the querying. Those fields start as empty objects and are filled through their setters or, in
 * exportReport, from the parsed conditions.
 */
package com.zk.hotel.web;

import com.zk.auth.page.AuthPageUtil;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.web.ExportCrudAction;
import com.zk.hotel.bean.HotelReportBean;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelReportBiz;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelRoom;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@SuppressWarnings("serial")
@Controller
@Scope("prototype")
public class HotelRoomCheckinReportAction extends
		ExportCrudAction<HotelCheckinRegister, IHotelCheckinRegisterBiz> {

	/**
	 * The filter holders start as empty objects, so ids and times can be set on them directly
	 * before they reach the report biz.
	 */
	private HotelReportBean reportBean = new HotelReportBean();
	private HotelBuilding building = new HotelBuilding();
	private HotelFloor floor = new HotelFloor();
	private HotelRoom room = new HotelRoom();
	@Autowired
	private IHotelReportBiz hotelReportBiz;

	public String getAll() {
		try {
			// Request paging and sorting parameters are copied into the pager first so the biz
			// sees them. The pager the biz returns then replaces the field.
			AuthPageUtil.putRequestParamToPager(request, pager);
			pager = hotelReportBiz.getRoomCheckinReport(pager, building, floor, room, reportBean);
			new AuthPageUtil().putPagerDataToResponse(request, response, pager, null);
			// reportBean is reset after the data is written, so its time filters do not carry into
			// a later call on this instance.
			reportBean = new HotelReportBean();
		} catch (Exception e) {
			throw new ZKBusinessException(e);
		}
		return null;
	}

	public void exportReport() {
		try {
			String queryConditions = request.getParameter("queryConditions");
			// queryConditions holds key=value pairs joined by &; a missing parameter throws and is
			// wrapped below.
			String[] conditionsAry = queryConditions.split("&");
			if (conditionsAry != null && conditionsAry.length > 0) {
				for (String condition : conditionsAry) {
					// Pairs without a value are skipped: "room.id=" splits to one element because
					// String.split drops trailing empty strings.
					if (condition.split("=").length < 2) {
						continue;
					}
					// Keys are matched by substring and the first match wins. Ids must be numeric,
					// or parseInt throws and the export fails.
					if (condition.contains("building.id")) {
						building.setId(Integer.parseInt(condition.split("=")[1]));
					} else if (condition.contains("floor.id")) {
						floor.setId(Integer.parseInt(condition.split("=")[1]));
					} else if (condition.contains("room.id")) {
						room.setId(Integer.parseInt(condition.split("=")[1]));
					} else if (condition.contains("reportBean.startCheckinTime")) {
						// Time values are URL-decoded as UTF-8, so %3A becomes a colon and + a
						// space.
						reportBean.setStartCheckinTime(URLDecoder.decode(condition.split("=")[1], "utf-8"));
					} else if (condition.contains("reportBean.endCheckinTime")) {
						reportBean.setEndCheckinTime(URLDecoder.decode(condition.split("=")[1], "utf-8"));
					} else if (condition.contains("reportBean.startCheckoutTime")) {
						reportBean.setStartCheckoutTime(URLDecoder.decode(condition.split("=")[1], "utf-8"));
					} else if (condition.contains("reportBean.endCheckoutTime")) {
						reportBean.setEndCheckoutTime(URLDecoder.decode(condition.split("=")[1], "utf-8"));
					} else if (condition.contains("sortName")) {
						// 排序字段只接受属性名
						if (condition.split("=")[1].matches("[\\w.]+")) {
							pager.setOrderBy(condition.split("=")[1]);
						}
					} else if (condition.contains("sortOrder")) {
						if (condition.split("=")[1].matches("(?i)asc|desc")) {
							pager.setOrderType(condition.split("=")[1]);
						}
					}
				}
			}

			int count = 0;
			// map is passed to exportNew empty; nothing is added to it here.
			Map<String, String> map = new HashMap<String, String>();
			// The full filtered list is fetched and then narrowed to the requested row range
			// below.
			List<HotelReportBean> data = hotelReportBiz.getRoomCheckinList(pager, building, floor,
					room, reportBean);
			String recordStartStr = request.getParameter("recordstart"); // 开始行
			String recordCountStr = request.getParameter("recordcount"); // 共计行
			int recordStart = recordStartStr == null ? 1 : Integer.parseInt(recordStartStr);
			int recordCount = recordCountStr == null ? data.size() : Integer
					.parseInt(recordCountStr);
			// count is one past the last 1-based row. With 20 rows, start 5 and count 10 give 15,
			// so rows 5 to 14. Every other case exports from start through the final row.
			if (recordCount <= data.size()) {
				if (recordCount == data.size()) {
					count = data.size() + 1;
				} else if (recordStart + recordCount <= data.size()) {
					count = recordCount + recordStart;
				} else {
					count = data.size() + 1;
				}
			} else {
				count = data.size() + 1;
			}

			List<HotelReportBean> exportData = new ArrayList<HotelReportBean>();
			for (int i = recordStart; i < count; i++) {
				// i - 1 maps the 1-based row to the list index.
				exportData.add(data.get(i - 1));
			}

			exportNew(exportData, map, null, null);
		} catch (Exception e) {
			// Parse, decode, query and export failures all surface as ZKBusinessException.
			throw new ZKBusinessException(e);
		}

	}

	public HotelReportBean getReportBean() {
		return reportBean;
	}

	public void setReportBean(HotelReportBean reportBean) {
		this.reportBean = reportBean;
	}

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

	public HotelRoom getRoom() {
		return room;
	}

	public void setRoom(HotelRoom room) {
		this.room = room;
	}

}
