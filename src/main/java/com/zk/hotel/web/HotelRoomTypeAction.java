/*
 * Serves the room type settings pages: a paged list, an add/edit dialog whose equipment checkboxes
 * are built as an HTML table from the roomEquipment dictionary, a JSON lookup of one type's size
 * and extra beds, and save, delete, enable, disable and name or usage checks. Each handler except
 * openRoomTypeWindow writes its reply straight to the response and returns null, so no view is
 * rendered.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.hotel.biz.IHotelRoomTypeBiz;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomType;

import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
/**
 * 酒店管理	房间类型设置
 * 
 */
public class HotelRoomTypeAction extends CrudAction<HotelRoomType,IHotelRoomTypeBiz> {
	
	private DictionaryMemoryUtils dictionary = DictionaryMemoryUtils.getInstance();
	
	/**
	 * 获取
	 */
	@Override
	public String getAll() {
		// The paging fields and the filter values bound into entity go to the shared page service,
		// which writes the page data to the response.
		authPageBiz.responsePagerData(request, response, pager, entity, null);
	    return null;
	}

	//-------------------------------------------------------------------------------------
	//--------------------------------- 其他 ------------------------------------
	//-------------------------------------------------------------------------------------
	/**
	 * 打开添加、修改房间类型 dialog
	 */
	public String openRoomTypeWindow(){
		/*1代表可编辑*/
		request.setAttribute("status", 1);
		String flag = request.getParameter("flag");
		request.setAttribute("flag", flag);
		HotelRoomType roomType = null;
		
		//查询下拉选中的值
		Map<String, String> roomEquipmentMap = dictionary.getDictionarysMap().get("roomEquipment");
		StringBuffer devFunc = new StringBuffer("");
		// An id on the bound entity means an edit: the stored type is loaded both for the form and
		// to pre-check its equipment below. Without an id, roomType stays null and every box
		// starts unchecked.
		if(entity != null && entity.getId() != null){
			roomType = biz.get(entity.getId());
			request.setAttribute("roomType", roomType);
			request.setAttribute("editPage", true);
		}
		
		if(Validator.isNotNull(roomEquipmentMap)){
			devFunc.append("<table class='tableStyle'><tr>");
			int count = 0;
			for(Map.Entry<String,String> roomEquipment : roomEquipmentMap.entrySet()){
				count ++;
				
				devFunc.append("<td><input id='equipment" + roomEquipment.getKey()+ "' style='margin-right:5px' type='checkbox' value='" + roomEquipment.getKey() +  "' name='optBox' ");
				
				// A box is pre-checked when the stored equipment string of the type contains this
				// dictionary key.
				if(Validator.isNotNull(roomType) && Validator.isNotNull(roomType.getRoomEquipment()) && roomType.getRoomEquipment().indexOf(roomEquipment.getKey()) >= 0){
					devFunc.append("checked='checked'");
				} 
				devFunc.append("/><label for='equipment" + roomEquipment.getKey() + "'>" + PageUtil.i18n(roomEquipment.getValue()) + "</label></td >");
				
				// Each row holds four cells: after the fourth cell the row is closed, a new one is
				// opened and the counter restarts.
				if(count == 4){
					devFunc.append("</tr><tr>");
					count = 0;
				}
			}
			// With 8 entries the loop ends just after closing a row, which leaves an empty
			// trailing '<tr>'; cutting at its position keeps the '</tr>'. With 5 entries count is
			// 1, so the open row is closed instead. With no entries the cut falls on the opening
			// '<tr>', which leaves only the table tags.
			if(count == 0){
				// 去掉末尾多余的 <tr>
				devFunc.setLength(devFunc.lastIndexOf("<tr>"));
			}else{
				devFunc.append("</tr>");
			}
			devFunc.append("</table>");
		}
		// When there is no dictionary map, the attribute is an empty buffer and the page gets no
		// table.
		request.setAttribute("roomEquipment", devFunc);
		return "openRoomType";
	}	
	
	
	/**
	 * 获取房间类型的基本信息
	 * @return
	 */
	public String getHotelTypeInfo(){
		JSONObject json = new JSONObject();
		// If no type has this id, an empty JSON object is still written. bedNumber carries the
		// type's maximum extra bed count.
		HotelRoomType roomTypeEntity=biz.get(entity.getId());
		if(roomTypeEntity!=null){
			try {
				json.put("roomSize", roomTypeEntity.getRoomSize());
				json.put("bedNumber",roomTypeEntity.getMaxExtraBed());
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}
		printWriter(json);
		return null;
	}
	
	//-------------------------------------------------------------------------------------
	//--------------------------------- 增删改查 ------------------------------------
	//-------------------------------------------------------------------------------------	
	@LogRequest(requestParams = "entity.name")
	public String edit() {
		biz.edit(entity);
		writerRetResult(retStr, msgStr);	
		return null;
	}
	
	@LogDBItem(idsNameInReq = "ids", entityClass = "HotelRoomType", entityFields = "name")
	public String delete() {
		// ids is a comma-separated list; for example, "3,7" becomes two ids.
		biz.deleteByIds(ids.split(","));
		writerRetResult(retStr, msgStr);	
		return null;
	}
	
	/**
	 * 更改房间类型的状态为启用
	 * 
	 * @return
	 */
	@LogDBItem(idsNameInReq = "ids", entityClass = "HotelRoomType", entityFields = "name")
	public String enableRoomType() {
		biz.enable(ids);
		
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 更改房间类型的状态为禁用
	 * 
	 * @return
	 */
	@LogDBItem(idsNameInReq = "ids", entityClass = "HotelRoomType", entityFields = "name")
	public String disableRoomType() {
		biz.disable(ids);
		
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	
	/**
	 * 校验房间类型名称是否存在
	 */
	public String checkTypeName(){
		List<HotelRoomType> list = biz.getCheckTypeName(entity);
		// true when the name lookup for the bound entity returns no types.
		Boolean result = list == null || list.size() <= 0 ;
		printWriter(result);
		return null;
	}
	
	
	/**
	 * 判断房间类型是否被使用
	 */
	public String checkTypeUse(){
		String ids = request.getParameter("ids");
		List<HotelRoom> roomList = biz.getCheckTypeUse(ids);
		// true when no rooms come back for the given type ids.
		Boolean flag = roomList == null || roomList.size() <= 0;
		printWriter(flag);
		return null;
	}
	

}
