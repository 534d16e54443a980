/*
 * Reservation repository that adds one update marking a reservation invalid by id. The invalid
 * status and the id are formatted into a stored HQL template, and the parameter array is empty.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.hotel.dao.IHotelReservationDao;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.util.HotelConstUtil;

import org.springframework.stereotype.Repository;

@Repository
public class HotelReservationDao extends BaseDao<HotelReservation> implements
		IHotelReservationDao {

	/**
	 * 取消预订
	 */
	@Override
	public void updateReserveById(Integer id) {
		this.excuteHql(String.format(SQLUtil.getHQL("hotel.reservationDao.setBookOrderUnValidById"),
				HotelConstUtil.RESERVE_STATUS_INVALID, id), new Object[] {});
	}

}
