/*
 * Declares HotelTransaction lookups by lock id, or by a Timestamp together with a card number, on
 * top of IBaseBiz.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelTransaction;

import java.sql.Timestamp;
import java.util.List;

public interface IHotelTransactionBiz extends IBaseBiz<HotelTransaction>{
	List<HotelTransaction> getTranByLockId(Integer lockId);

	List<HotelTransaction> getTranByTimeAndCardNo(Timestamp time,String cardNo);

	
}
