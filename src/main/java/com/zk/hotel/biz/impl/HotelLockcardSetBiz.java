/*
 * Exposes lock card setting records through the generic BaseBiz operations, with no methods or
 * logic of its own.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelLockcardSetBiz;
import com.zk.hotel.dao.IHotelLockcardSetDao;
import com.zk.hotel.entity.HotelLockcardSet;

import org.springframework.stereotype.Service;

@Service
public class HotelLockcardSetBiz extends BaseBiz<HotelLockcardSet, IHotelLockcardSetDao> implements IHotelLockcardSetBiz{

}
