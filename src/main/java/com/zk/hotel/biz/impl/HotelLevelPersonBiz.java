/*
 * Stores links between hotel levels and persons through the generic BaseBiz operations; it
 * declares no methods of its own beyond holding injected person, hotel person and sub-order
 * services.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelLevelPersonBiz;
import com.zk.hotel.biz.IHotelPersonBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.dao.IHotelLevelPersonDao;
import com.zk.hotel.entity.HotelLevelPerson;
import com.zk.pers.biz.IPersPersonBiz;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HotelLevelPersonBiz extends BaseBiz<HotelLevelPerson, IHotelLevelPersonDao> implements IHotelLevelPersonBiz{
	@Autowired
	private IPersPersonBiz persPersonBiz;
	@Autowired
	private IHotelPersonBiz hotelPersonBiz;
	@Autowired
	private IHotelSubOrderBiz hotelSubOrderBiz;
}
