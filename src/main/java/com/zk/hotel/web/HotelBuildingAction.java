/*
 * Controller for hotel buildings. It handles listing, the add/edit dialog, edit, delete, enable
 * and disable, plus AJAX checks for whether buildings are in use or a name is taken. Changing
 * calls go to the building business service and then write a return code and message; the checks
 * print a boolean. The dialog also receives the hotel info from application scope and a
 * caller-supplied flag.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.web.CrudAction;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.biz.IHotelBuildingBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelInfo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class HotelBuildingAction extends CrudAction<HotelBuilding, IHotelBuildingBiz> {

	@Autowired
	private IHotelRoomStatusBiz hotelRoomStatusBiz;

	@Override
	public String getAll() {
		authPageBiz.responsePagerData(request, response, pager, entity, null);
		return null;
	}

	public String openBuildingWindow() {
		// Reads the hotel info from the application attribute and passes it to the dialog view
		// along with the flag parameter.
		HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
		request.setAttribute("hotelInfo", hotelInfo);
		request.setAttribute("flag", request.getParameter("flag"));
		// Building details load, and the page is marked as editing, only when an entity id is
		// present; otherwise the dialog opens for a new building.
		if (entity != null && entity.getId() != null) {
			HotelRoomBean roomBean = biz.getHotelBuildingInfo(entity);
			request.setAttribute("roomBean", roomBean);
			request.setAttribute("editPage", true);
		}
		return "openBuilding";
	}

	@LogRequest(requestParams = "entity.name")
	public String edit() {
		biz.edit(entity);
		writerRetResult(retStr, msgStr);
		return null;
	}

	@LogDBItem(idsNameInReq = "ids", entityClass = "HotelBuilding", entityFields = "name")
	public String delete() {
		// Reads the raw "ids" parameter into a local that hides the inherited ids field for this
		// call.
		String ids = request.getParameter("ids");
		biz.delete(ids);
		writerRetResult(retStr, msgStr);
		return null;
	}

	public String checkBuildingUse() {
		// Uses the array form idsArr, while enable and disable pass the ids field.
		boolean result = biz.checkBuildingUse(idsArr);
		printWriter(result);
		return null;
	}

	public String checkBuildingName() {
		boolean result = biz.getCheckBuildingName(entity);
		printWriter(result);
		return null;
	}

	@LogDBItem(idsNameInReq = "ids", entityClass = "HotelBuilding", entityFields = "name")
	public String enableBuilding() {
		biz.enable(ids);
		writerRetResult(retStr, msgStr);
		return null;
	}

	@LogDBItem(idsNameInReq = "ids", entityClass = "HotelBuilding", entityFields = "name")
	public String disabledBuilding() {
		biz.disable(ids);
		writerRetResult(retStr, msgStr);
		return null;
	}

}
