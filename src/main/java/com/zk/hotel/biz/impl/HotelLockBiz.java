/*
 * Exposes hotel lock records through the generic BaseBiz operations, adding no logic of its own.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelLockBiz;
import com.zk.hotel.dao.IHotelLockDao;
import com.zk.hotel.entity.HotelLock;

import org.springframework.stereotype.Service;

@Service
public class HotelLockBiz extends BaseBiz<HotelLock, IHotelLockDao> implements IHotelLockBiz{

}
