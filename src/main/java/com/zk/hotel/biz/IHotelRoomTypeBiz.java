package com.zk.hotel.biz;

import com.zk.common.bean.PagerBean;
import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomType;

import java.util.List;

/**
 * 
 * ClassName: IHotelRoomTypeBiz 
 *
 */
public interface IHotelRoomTypeBiz extends IBaseBiz<HotelRoomType> {
	/**
	 * 
	 * edit:(编辑房间类型). 
	 * @param roomType 需要更新的房间类型实体
	 */
	void edit(HotelRoomType roomType);
	
	/**
	 * getCheckTypeName:(房间类型重复性验证). 
	 *
	 * @param roomType
	 * @return
	 */
	List<HotelRoomType> getCheckTypeName(HotelRoomType roomType);
	
	/**
	 * 
	 * getCheckTypeUse:(查询该房间类型的所有房间). 
	 *
	 * @param roomTypeId 需要查询的房间类型ID
	 * @return
	 */
	List<HotelRoom> getCheckTypeUse(String roomTypeId);
	
	/**
	 * 
	 * enable:(使房间类型可用). 
	 *
	 * @param roomTypeId 需要操作的房间类型ID
	 */
	void enable(String roomTypeId);
	
	/**
	 * 
	 * disable:(使房间类型不可用). 
	 *
	 * @param roomTypeId 需要操作的房间类型ID
	 */
	void disable(String roomTypeId);
	
	/**
	 * Builds a paged room type report for the time range from begDateTime to endDateTime.
	 */
	PagerBean getRoomTypeReport(PagerBean pager,String begDateTime,String endDateTime);
}
