/*
 * Repository for HotelLockcardSet entities that adds nothing to the generic BaseDao operations.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.hotel.dao.IHotelLockcardSetDao;
import com.zk.hotel.entity.HotelLockcardSet;

import org.springframework.stereotype.Repository;

@Repository
public class HotelLockcardSetDao extends BaseDao<HotelLockcardSet> implements
		IHotelLockcardSetDao {

}
