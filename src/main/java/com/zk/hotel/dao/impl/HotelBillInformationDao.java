/*
 * Repository for HotelBillInformation entities that adds nothing to the generic BaseDao
 * operations.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.hotel.dao.IHotelBillInformationDao;
import com.zk.hotel.entity.HotelBillInformation;

import org.springframework.stereotype.Repository;

@Repository
public class HotelBillInformationDao extends BaseDao<HotelBillInformation> implements
		IHotelBillInformationDao {

}
