/*
 * Serves the hotel floor screens: a paged list, an add/edit form, saving, deleting, enabling and
 * disabling floors, and small yes/no checks. Each handler hands the work to the injected floor
 * business object (biz) and writes its own response, then returns null so no view is rendered. The
 * only exception is openFloorWindow, which fills request attributes and returns the view name
 * "openFloor". The prototype scope gives each request its own instance, so bound fields such as
 * entity only hold that request's input.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.web.CrudAction;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.biz.IHotelBuildingBiz;
import com.zk.hotel.biz.IHotelFloorBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelFloor;

import java.util.List;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class HotelFloorAction extends CrudAction<HotelFloor, IHotelFloorBiz> {

	@Autowired
	private IHotelRoomStatusBiz hotelRoomStatusBiz;

	@Autowired
	private IHotelBuildingBiz hotelBuildingBiz;

	@Override
	public String getAll() {
		// The bound pager and entity are passed as the paging state and filter, and the page data
		// is written straight to the response.
		this.authPageBiz.responsePagerData(this.request, this.response,
				this.pager, this.entity, null);
		return null;
	}

	/**
	 * 打开增加楼层的页面
	 * @return 
	 */
	public String openFloorWindow() {
		List<HotelBuilding> buildingList = hotelBuildingBiz.getEnableBuilding();
		// Starts with an empty building id so the form has a value in add mode; the edit branch
		// below overwrites it.
		request.setAttribute("buildingId", "");
		request.setAttribute("buildingList", buildingList);// 楼栋列表
		request.setAttribute("flag", request.getParameter("flag"));
		// Edit mode applies only when an entity with an id was bound; otherwise the add form is
		// shown.
		if(entity!=null&&entity.getId()!=null){
			HotelFloor floorBean = this.biz.get(entity.getId());
			request.setAttribute("floorBean", floorBean);
			// Requires the id to resolve to a stored floor with a building, because both getters
			// are called without checks.
			request.setAttribute("buildingId", floorBean.getHotelBuilding().getId());
			request.setAttribute("editPage", true);
		}
		return "openFloor";
	}

	/**
	 * 新增/修改楼层
	 * 
	 * @return
	 */
	@LogRequest(requestParams = "entity.name")
	public String edit() {
		this.biz.edit(entity);
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 删除楼层
	 * 
	 * @return
	 */
	@LogDBItem(idsNameInReq = "ids", entityClass = "HotelFloor", entityFields = "name")
	public String delete() {
		String ids = request.getParameter("ids");
		this.biz.deleteById(ids);
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 通过楼层ID检查该楼层存在不存在
	 */
	public String checkFloorUse() {
		// The floor ids come from the inherited idsArr field, and the boolean from the business
		// layer is written unchanged.
		boolean result = this.biz.checkFloorUse(idsArr);
		printWriter(result);
		return null;
	}

	/**
	 * 检查楼层是否存在
	 * @return
	 */
	public String checkFloorName() {
		List<HotelFloor> list = this.biz.getCheckFloorName(entity);
		// Prints true when no floor matches, so a null list and an empty list both mean the name
		// is free.
		Boolean result = list == null || list.size() <= 0;
		printWriter(result);
		return null;
	}
	/**
	 * 启用楼层
	 * 
	 * @return
	 */
	@LogDBItem(idsNameInReq = "ids", entityClass = "HotelFloor", entityFields = "name")
	public String enabledFloor() {
		String ids = request.getParameter("ids");
		this.biz.enableById(ids);
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 禁用楼层
	 * 
	 * @return
	 */
	@LogDBItem(idsNameInReq = "ids", entityClass = "HotelFloor", entityFields = "name")
	public String disabledFloor() {
		String ids = request.getParameter("ids");
		this.biz.disableById(ids);
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 根据楼层获取状态
	 * @return
	 */
	public String getBuildingStatusByFloorId() {
		try{
			String ids = request.getParameter("ids");
			HotelRoomBean bean = this.biz.getBuildingStatusByFloorId(ids);
			JSONObject json = new JSONObject();
			// With no status the client still gets all three keys, with status 1 and empty names.
			if(bean.getStatus()!=null){
				json.put("status", bean.getStatus());
				json.put("buildingName", bean.getBuildingName());
				json.put("floorName", bean.getFloorName());
			}else{
				json.put("status", 1);
				json.put("buildingName", "");
				json.put("floorName", "");
			}
			printWriter(json);
		}catch(JSONException e){
			throw new ZKBusinessException(e);
		}
		return null;
	}
	
	/**
	 * 是否存在楼栋
	 * @return
	 */
	public String isExistBuilding(){
		boolean flag = this.biz.isExistBuilding();
		printWriter(flag);
		return null;
	}
	
	/**
	 * 是否存在楼层
	 * @return
	 */
	public String isExistFloor(){
		boolean flag = this.biz.isExistFloor();
		printWriter(flag);
		return null;
	}
}
