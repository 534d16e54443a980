/*
 * Repository for HotelLevelPerson entities that adds nothing to the generic BaseDao operations.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.hotel.dao.IHotelLevelPersonDao;
import com.zk.hotel.entity.HotelLevelPerson;

import org.springframework.stereotype.Repository;

@Repository
public class HotelLevelPersonDao extends BaseDao<HotelLevelPerson> implements
		IHotelLevelPersonDao {

}
