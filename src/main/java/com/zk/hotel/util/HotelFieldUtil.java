/*
 * Fills a front-end column from an ID: convertLevelPersonCount loads a HotelLevel and returns the
 * count that hotelLevelBiz reports for its level module and module ID.
 */
package com.zk.hotel.util;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.hotel.biz.IHotelLevelBiz;
import com.zk.hotel.entity.HotelLevel;

import javax.servlet.http.HttpServletRequest;

/**
 * 后台根据ID填充前台列的值（只针对酒店）
 *
 */
public class HotelFieldUtil {
	
	/**
	 * Looked up from the Spring context when the class is initialised, so the context must be
	 * ready first.
	 */
	private final static IHotelLevelBiz hotelLevelBiz = (IHotelLevelBiz) ApplicationContextUtil.getContext().getBean("hotelLevelBiz");
	
	/**
	 * 转换等级下发栏引用对象人数
	 */
	public static String convertLevelPersonCount(Object value, HttpServletRequest request ) throws Exception{
		
		HotelLevel hotelLevel = hotelLevelBiz.get(Integer.valueOf(value.toString()));
		
		String levelModule=hotelLevel.getLevelModule();
		
		return hotelLevelBiz.getLevelHotelCount(levelModule, hotelLevel.getModuleId());  
	}
}
