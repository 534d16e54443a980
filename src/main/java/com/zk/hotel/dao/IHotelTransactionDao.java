/*
 * Extends IBaseDao for HotelTransaction with lookups by lock id and by a card number combined with
 * a Timestamp.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelTransaction;

import java.sql.Timestamp;
import java.util.List;

/**
 * 数据访问层接口
 * 
 */
public interface IHotelTransactionDao extends IBaseDao<HotelTransaction> {

	public List<HotelTransaction> getTranByLockId(Integer lockId);

	public List<HotelTransaction> getTranByTimeAndCardNo(Timestamp time, String cardNo);

}
