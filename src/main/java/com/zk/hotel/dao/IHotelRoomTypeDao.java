package com.zk.hotel.dao;

import com.zk.common.bean.PagerBean;
import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelRoomType;

import java.util.List;

/**
 * 数据访问层接口
 * 
 */
public interface IHotelRoomTypeDao extends IBaseDao<HotelRoomType> {

	/**
	 * 房型名查询
	 * 
	 * @param hotelRoomType
	 * @return
	 */
	public List<HotelRoomType> getRoomTypeByNameAndId(HotelRoomType hotelRoomType);

	/**
	 * 根据roomTypeId更改状态为status
	 * 
	 * @param status
	 * @param roomTypeId
	 */
	public void updateRoomTypeStatusById(short status, String roomTypeId);

	/**
	 * 查询出房型主页信息
	 * 
	 * @param pager
	 * @return
	 */
	public List<Object[]> getRoomTypeTotalInfo(PagerBean pager);
}
