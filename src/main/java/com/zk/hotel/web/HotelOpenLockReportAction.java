/*
 * Serves an open-lock report over check-in data, either as a paged response or as an exported
 * file. Both paths pass the same four filter objects held in fields to the report service: a
 * building, floor and room whose ids narrow the rows, and a report bean that carries a lock-time
 * window. getAll lets the pager take its settings from the request. exportReport instead fills the
 * filters and sort settings by parsing one query-string parameter, then cuts a 1-based window of
 * rows out of the full list before exporting it.
 */
package com.zk.hotel.web;

import com.zk.auth.page.AuthPageUtil;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.web.ExportCrudAction;
import com.zk.hotel.bean.HotelOpenLockReportBean;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelReportBiz;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelRoom;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Scope("prototype")
@Controller
public class HotelOpenLockReportAction extends
		ExportCrudAction<HotelCheckinRegister, IHotelCheckinRegisterBiz> {

	/**
	 * Holds the filter and time window passed to both report queries; getAll swaps in a fresh
	 * instance once its response is written.
	 */
	private HotelOpenLockReportBean openLockBean = new HotelOpenLockReportBean();

	private HotelBuilding building = new HotelBuilding();

	private HotelFloor floor = new HotelFloor();

	private HotelRoom room = new HotelRoom();

	@Autowired
	private IHotelReportBiz hotelReportBiz;

	public String getAll() {
		try {
			// Paging and request parameters are copied into the pager before the query, so the
			// service sees them.
			AuthPageUtil.putRequestParamToPager(request, pager);
			pager = hotelReportBiz.getOpenLockReport(pager, building, floor,
					room, openLockBean);
			AuthPageUtil ap = new AuthPageUtil();
			ap.putPagerDataToResponse(request, response, pager, null);
			// Replacing the bean after the response means time filters set on it do not stay on
			// this instance for a later call.
			openLockBean = new HotelOpenLockReportBean();
		} catch (Exception e) {
			throw new ZKBusinessException(e);
		}
		// Returns null because the data has already been written to the response.
		return null;
	}

    public void exportReport() {
        try {
            // queryConditions is a query string such as "building.id=2&sortOrder=desc"; if it is
            // missing, split throws and the exception is wrapped below.
            String queryConditions = request.getParameter("queryConditions");
            String[] conditionsAry = queryConditions.split("&");
            if (conditionsAry != null && conditionsAry.length > 0) {
                for (String condition : conditionsAry) {
                    // Only the text between the first and second "=" is read as the value.
                    if (condition.split("=").length < 2) {
                        continue;
                    }
                    // Matching uses contains, so the order of the branches decides which one a key
                    // falls into; a key without a value is skipped.
                    if (condition.contains("building.id")) {
                        building.setId(Integer.parseInt(condition.split("=")[1]));
                    } else if (condition.contains("floor.id")) {
                        floor.setId(Integer.parseInt(condition.split("=")[1]));
                    } else if (condition.contains("room.id")) {
                        room.setId(Integer.parseInt(condition.split("=")[1]));
                    } else if (condition.contains("openLockBean.timeLockStart")) {
                        String timeStart = condition.split("=")[1];
                        if (timeStart.contains("%20")) {
                            // Only the encoded space is decoded, which turns the text into the
                            // "yyyy-mm-dd hh:mm:ss" form that Timestamp.valueOf expects.
                            timeStart = timeStart.replace("%20", " ");
                        }
                        openLockBean.setTimeLockStart(Timestamp.valueOf(timeStart));
                    } else if (condition.contains("openLockBean.timeLockEnd")) {
                        String timeEnd = condition.split("=")[1];
                        if (timeEnd.contains("%20")) {
                            timeEnd = timeEnd.replace("%20", " ");
                        }
                        openLockBean.setTimeLockEnd(Timestamp.valueOf(timeEnd));
                    } else if (condition.contains("sortName")) {
                        String sortName = condition.split("=")[1];
                        // Only identifier-like names, optionally dotted, reach the pager's order
                        // setting; anything else is dropped and the pager keeps its earlier
                        // ordering.
                        if (sortName.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
                            pager.setOrderBy(sortName);
                        }
                    } else if (condition.contains("sortOrder")) {
                        String sortOrder = condition.split("=")[1];
                        // Any value other than asc or desc, in any letter case, is ignored.
                        if ("asc".equalsIgnoreCase(sortOrder) || "desc".equalsIgnoreCase(sortOrder)) {
                            pager.setOrderType(sortOrder);
                        }
                    }
                }
            }
            int count = 0;
            String recordStartStr = request.getParameter("recordstart");
            String recordCountStr = request.getParameter("recordcount");
            Map<String, String> map = new HashMap<String, String>();
            List<HotelOpenLockReportBean> data = hotelReportBiz.getOpenLockList(pager, building, floor, room, openLockBean);
            // recordstart is 1-based and defaults to 1; recordcount defaults to the size of the
            // whole list.
            int recordStart = recordStartStr == null ? 1 : Integer.parseInt(recordStartStr);
            int recordCount = recordCountStr == null ? data.size() : Integer.parseInt(recordCountStr);
            // count is the exclusive end of the 1-based range. With 10 rows, start 3 and count 4
            // it becomes 7, which copies rows 3 to 6. With start 8 and count 5 the window would
            // pass the end, so count becomes 11 and rows 8 to 10 are copied.
            if (recordCount > data.size() || recordCount == data.size() || recordStart + recordCount > data.size()) {
                count = data.size() + 1;
            } else {
                count = recordCount + recordStart;
            }
            List<HotelOpenLockReportBean> exportData = new ArrayList<HotelOpenLockReportBean>();
            for (int i = recordStart; i < count; i++) {
                // i - 1 turns the 1-based position into a list index.
                exportData.add(data.get(i - 1));
            }
            // The export gets only the selected window, an empty map and no further options.
            exportNew(exportData, map, null, null);
        } catch (Exception e) {
            throw new ZKBusinessException(e);
        }
    }

	public HotelOpenLockReportBean getOpenLockBean() {
		return openLockBean;
	}

	public void setOpenLockBean(HotelOpenLockReportBean openLockBean) {
		this.openLockBean = openLockBean;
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
