/*
 * Extends IBaseDao for HotelReservation with one update keyed by an Integer reservation id.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelReservation;

/**
 * 数据访问层接口
 * 
 */
public interface IHotelReservationDao extends IBaseDao<HotelReservation> {
	public void updateReserveById(Integer reserveId);
}
