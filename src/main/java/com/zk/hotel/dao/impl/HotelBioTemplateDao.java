/*
 * Repository for HotelBioTemplate entities, relying only on the operations inherited from BaseDao.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.hotel.dao.IHotelBioTemplateDao;
import com.zk.hotel.entity.HotelBioTemplate;

import org.springframework.stereotype.Repository;

@Repository
public class HotelBioTemplateDao extends BaseDao<HotelBioTemplate> implements
		IHotelBioTemplateDao {

}
