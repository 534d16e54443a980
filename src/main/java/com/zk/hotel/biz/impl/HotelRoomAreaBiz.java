/*
 * Room-area service whose operations all come from BaseBiz, typed to HotelArea and IHotelAreaDao.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelRoomAreaBiz;
import com.zk.hotel.dao.IHotelAreaDao;
import com.zk.hotel.entity.HotelArea;

import org.springframework.stereotype.Service;

@Service
public class HotelRoomAreaBiz extends BaseBiz<HotelArea, IHotelAreaDao> implements IHotelRoomAreaBiz {
}
