/*
 * Exposes the inherited BaseBiz operations for HotelBioTemplate through IHotelBioTemplateDao as a
 * Spring service, adding no members.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelBioTemplateBiz;
import com.zk.hotel.dao.IHotelBioTemplateDao;
import com.zk.hotel.entity.HotelBioTemplate;

import org.springframework.stereotype.Service;

@Service
public class HotelBioTemplateBiz extends BaseBiz<HotelBioTemplate,IHotelBioTemplateDao> implements IHotelBioTemplateBiz {

}
