/*
 * Manages the single set of hotel basic settings. The edit page reads them from the "hotelInfo"
 * attribute cached in the application context rather than from the database. edit stores the
 * entity through the business object and replaces that cached attribute, so later requests see the
 * change. isExistHotelInfo tells the client whether any settings record has been saved yet.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogOperateObject;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.hotel.biz.IHotelInfoBiz;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.util.HotelCommonUtil;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 基本信息设置
 */
@Controller
@Scope("prototype")
@LogOperateObject("HotelInfoSet")
public class HotelInfoAction extends CrudAction<HotelInfo, IHotelInfoBiz> {
	
	/**
	 * 从应用上下文获取酒店基本信息
	 * 
	 * @return 返回编辑页面
	 */
	public String getHotelInfoByClass() {
		HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication()
		.getAttribute("hotelInfo");
		if (hotelInfo != null) {
			request.setAttribute("hotelInfo", hotelInfo);
		}
		String flag = request.getParameter("flag");
		request.setAttribute("flag", flag);
		return "editPage";
	}
	
	/**
	 * 保存/修改酒店基本信息
	 * */
	@LogRequest(requestParams = { "entity.name", "entity.advanceBookDays" })
	public String edit() {
		// Treated like a checkbox: any submitted value becomes true and a missing one becomes
		// false.
		entity.setIsCheckoutRemind(entity.getIsCheckoutRemind()!=null);
		entity.setHotelLevel(entity.getHotelLevel()!=null);
		if(entity.getId() == null){
			// A code of fixed length 6 is generated only when the record is new; existing records
			// keep their code.
			entity.setCode(HotelCommonUtil.getFixLenthString(6));
		}
		HotelInfo hotelInfo = this.biz.merge(entity);
		// Values that fail Validator.isNotNull, such as empty names, are stored in the cache as
		// null.
		hotelInfo.setTaxName(Validator.isNotNull(hotelInfo.getTaxName())?hotelInfo.getTaxName():null);
		hotelInfo.setOtherChargesName(Validator.isNotNull(hotelInfo.getOtherChargesName())?hotelInfo.getOtherChargesName():null);
		//保存ocr驱动类型
		PropertiesUtil.setProperty("hotel.ocrDriveVerson", request.getParameter("driverLinkType"));
		// The cache is replaced with the merged instance so getHotelInfoByClass shows the saved
		// values.
		ApplicationContextUtil.getApplication().setAttribute("hotelInfo",
				hotelInfo);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	/**
	 * 是否存在酒店基本信息
	 * @return
	 */
	public String isExistHotelInfo(){
		boolean flag = false;
		List<HotelInfo> hotelInfoList = this.biz.getAll();
		if(hotelInfoList != null && hotelInfoList.size()>0)flag = true;
		printWriter(flag);
		return null;
	}
	
}
