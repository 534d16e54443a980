package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelOrder;

import java.util.List;

/**
 * 数据访问层接口
 * 
 */
public interface IHotelOrderDao extends IBaseDao<HotelOrder> {

	/**
	 * Despite the name, the only parameter is the guest id; the type is always the team type.
	 */
	public List<HotelOrder> getOrderByGuestIdAndType(Integer guestId);
}
