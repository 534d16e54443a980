package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelArea;

/**
 * 
 * ClassName: IHotelRoomAreaBiz 
 *
 */
public interface IHotelRoomAreaBiz extends IBaseBiz<HotelArea>{
}
