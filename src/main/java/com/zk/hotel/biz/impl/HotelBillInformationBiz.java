/*
 * Exposes the inherited BaseBiz operations for HotelBillInformation through
 * IHotelBillInformationDao as a Spring service, adding no members.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelBillInformationBiz;
import com.zk.hotel.dao.IHotelBillInformationDao;
import com.zk.hotel.entity.HotelBillInformation;

import org.springframework.stereotype.Service;

@Service
public class HotelBillInformationBiz extends BaseBiz<HotelBillInformation,IHotelBillInformationDao> implements IHotelBillInformationBiz {

}
