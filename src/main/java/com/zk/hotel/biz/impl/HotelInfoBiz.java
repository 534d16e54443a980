/*
 * Exposes hotel info records through the generic BaseBiz operations, adding no logic of its own.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelInfoBiz;
import com.zk.hotel.dao.IHotelInfoDao;
import com.zk.hotel.entity.HotelInfo;

import org.springframework.stereotype.Service;

@Service
public class HotelInfoBiz extends BaseBiz<HotelInfo, IHotelInfoDao> implements IHotelInfoBiz{

}
