package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelTimeSeg;

/**
 * 
 * ClassName: IHotelTimeSegBiz 
 *
 */
public interface IHotelTimeSegBiz extends IBaseBiz<HotelTimeSeg>{

	
}
