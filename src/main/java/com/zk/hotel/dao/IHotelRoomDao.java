package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelRoom;

import java.util.List;

/**
 * 数据访问层接口
 * 
 */
public interface IHotelRoomDao extends IBaseDao<HotelRoom> {

	public List<Integer> getRoomCodeList();

	public List<HotelRoom> getRoomByIdWithASC(String id);

	/**
	 * Rooms named one of the names, leaving out the given ids.
	 */
	public List<HotelRoom> getRoomByNameAndId(List<String> names, String value);

	/**
	 * 根据条件获取房间信息
	 * 
	 * @param queryCondition
	 * @param args
	 * @return
	 */
	public List<HotelRoom> getRoomByQueryCondition(String queryCondition, List<String> args);

	/**
	 * 根据房间id、区域id过滤房间
	 * 
	 * @param roomIds
	 * @param areaIds
	 * @return
	 */
	public List<HotelRoom> getAllRoomById(String roomIds, String areaIds);

	/**
	 * 根据复杂参数
	 * 
	 * @param area
	 * @param room
	 * @param build
	 * @param floor
	 * @return
	 */
	public List<HotelRoom> getRoomByQueryParam(String area, String room, String build,
			String floor);

	public List<Integer> getRoomTypeFromRoom();

	public List<Integer> orderIdExistInSubOrder(Integer roomId);

	/**
	 * The index parameter is an Integer passed alongside the name and the id.
	 */
	public void updateRoomName(String name, String id, Integer index);
}
