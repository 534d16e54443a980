/*
 * Spring service that gives time segment entities the generic BaseBiz operations over
 * IHotelTimeSegDao, with no methods of its own.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelTimeSegBiz;
import com.zk.hotel.dao.IHotelTimeSegDao;
import com.zk.hotel.entity.HotelTimeSeg;

import org.springframework.stereotype.Service;

@Service
public class HotelTimeSegBiz extends BaseBiz<HotelTimeSeg, IHotelTimeSegDao>
        implements IHotelTimeSegBiz {

}
