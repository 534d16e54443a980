/*
 * Repository for HotelBookingMethod entities that adds nothing to the generic BaseDao operations.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.hotel.dao.IHotelBookingMethodDao;
import com.zk.hotel.entity.HotelBookingMethod;

import org.springframework.stereotype.Repository;

@Repository
public class HotelBookingMethodDao extends BaseDao<HotelBookingMethod> implements
		IHotelBookingMethodDao {

}
