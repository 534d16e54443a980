/*
 * Produces the guest check-in report as a paged grid and as an export, and deletes report rows for
 * a chosen period. Four filter objects (building, floor, room and reportBean) carry the search
 * criteria to the report business object. For the grid they are reached through the accessors. For
 * the export, exportReport fills them itself by parsing one queryConditions string, then cuts a
 * row window from the full result before exporting.
 */
package com.zk.hotel.web;

import com.zk.auth.page.AuthPageUtil;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.web.ExportCrudAction;
import com.zk.hotel.bean.HotelReportBean;
import com.zk.hotel.biz.IHotelPersonBiz;
import com.zk.hotel.biz.IHotelReportBiz;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelPerson;
import com.zk.hotel.entity.HotelRoom;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class HotelGuestCheckinReportAction extends ExportCrudAction<HotelPerson,IHotelPersonBiz> {

	/**
	 * The filters start as empty objects, so the business calls always receive non-null criteria
	 * even when no filter was sent.
	 */
	private HotelReportBean reportBean = new HotelReportBean();
	
	private HotelBuilding building = new HotelBuilding();
	private HotelFloor floor = new HotelFloor();
	private HotelRoom room = new HotelRoom();
	
	@Autowired
	private IHotelReportBiz hotelReportBiz;
	
	static final String DELETESUCCESS ="success";
	static final String DELETENONE ="none";
	
	@Override
	public String getAll() {
		
		try {
			// Copies the request's paging parameters into pager before the query; the query then
			// returns the filled pager.
			AuthPageUtil.putRequestParamToPager(request, pager);
			pager=hotelReportBiz.getGuestCheckinReport(pager,building,floor,room,reportBean);
			new AuthPageUtil().putPagerDataToResponse(request, response, pager, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void exportReport(){
		
		try{
			
			String queryConditions = request.getParameter("queryConditions");
			// Expects "key=value" pairs joined by '&'; each pair is split on '=' and pairs without
			// a value are skipped.
			String[] conditionsAry = queryConditions.split("&");
			if(conditionsAry!=null&&conditionsAry.length>0){
				for (String condition : conditionsAry) {
					if(condition.split("=").length<2){
						continue;
					}
					// Keys are matched with contains, so the first branch whose name appears in
					// the key wins: "building.id=3" sets building id 3. A value is cut at a second
					// '=', because only element 1 is used.
					if(condition.contains("building.id")){
						building.setId(Integer.parseInt(condition.split("=")[1]));
					}else if(condition.contains("floor.id")){
						floor.setId(Integer.parseInt(condition.split("=")[1]));
					}else if(condition.contains("room.id")) {
						room.setId(Integer.parseInt(condition.split("=")[1]));
					}else if(condition.contains("reportBean.guestName")) {
						// Text criteria are URL-decoded as UTF-8; ids and sort fields are used as
						// they arrive.
						reportBean.setGuestName(URLDecoder.decode(condition.split("=")[1],"utf-8"));
					}else if(condition.contains("reportBean.startCheckinTime")) {
						reportBean.setStartCheckinTime(URLDecoder.decode(condition.split("=")[1],"utf-8"));
					}else if(condition.contains("reportBean.endCheckinTime")) {
						reportBean.setEndCheckinTime(URLDecoder.decode(condition.split("=")[1],"utf-8"));
					}else if(condition.contains("reportBean.certNumber")) {
						reportBean.setCertNumber(URLDecoder.decode(condition.split("=")[1],"utf-8"));
					}else if(condition.contains("reportBean.startCheckoutTime")) {
						reportBean.setStartCheckoutTime(URLDecoder.decode(condition.split("=")[1],"utf-8"));
					}else if(condition.contains("reportBean.endCheckoutTime")) {
						reportBean.setEndCheckoutTime(URLDecoder.decode(condition.split("=")[1],"utf-8"));
					}else if(condition.contains("sortName")){
						pager.setOrderBy(condition.split("=")[1]);
					}else if(condition.contains("sortOrder")){
						pager.setOrderType(condition.split("=")[1]);
					}
				}
			}
			int count = 0;
			Map<String,String> map = new HashMap<String,String>();
			List<HotelReportBean> data  = hotelReportBiz.getGuestCheckinList(pager,building,floor,room,reportBean);
			String recordstartStr = request.getParameter("recordstart");
			String recordcountStr = request.getParameter("recordcount");
			// recordstart is 1-based and defaults to 1; recordcount defaults to the whole result.
			int recordstart = recordstartStr==null?1:Integer.parseInt(recordstartStr);
			int recordcount = recordcountStr==null?data.size():Integer.parseInt(recordcountStr);
			
			// A window is used only when it is shorter than the data and fits inside it. For
			// example, with 50 rows, start 11 and count 20, the condition holds (31 <= 50), so
			// count becomes 31 and rows 11 to 30 are exported. Otherwise everything from
			// recordstart to the end is exported.
			if(recordcount<=data.size()&&recordcount!=data.size()&&(recordstart+recordcount)<=data.size()){
				count = recordcount+recordstart;
			}else{
				count = data.size()+1;
			}
			List<HotelReportBean> exportData = new ArrayList<HotelReportBean>();
			for(int i=recordstart;i<count;i++){
				// The index is shifted by one because recordstart counts from 1.
				exportData.add(data.get(i-1));
			}
			exportNew(exportData, map, null, null);
		}catch(Exception e){
			// Any parse, decode or query failure is rethrown as ZKBusinessException.
			throw new ZKBusinessException(e);
		}
	}

	
	/**
	 * Accessors for the filter objects; their property paths match the keys parsed in
	 * exportReport, such as "reportBean.guestName".
	 */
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
	
	
	/**
	 * 根据时间段删除入住报表
	 * @return
	 */
	public String delReportByPeriod(){
		String period = request.getParameter("timeSlotOfDel");//选择删除的时间段
		JSONObject result = new JSONObject();
		
		try{
			// True means rows were deleted and is reported as "success"; false is reported as
			// "none".
			boolean isDelete = hotelReportBiz.delGuestCheckinReport(period);
			if(isDelete){
				result.put("result", DELETESUCCESS);
			}else{
				result.put("result", DELETENONE);
			}
		}catch(Exception e){
			throw new ZKBusinessException(e);
		}
		printWriter(result);
		return null;
	}
	
}
