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
	public List<HotelRoom> getRoomByNameAndId(List<String> names, String ids);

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
	 * @param buildId
	 * @param floorId
	 * @return
	 */
	public List<HotelRoom> getAllRoomById(String buildId, String floorId);

	/**
	 * 根据复杂参数
	 * 
	 * @param building
	 * @param floor
	 * @param roomType
	 * @param roomName
	 * @return
	 */
	public List<HotelRoom> getRoomByQueryParam(String building, String floor, String roomType,
			String roomName);

	public List<Integer> getRoomTypeFromRoom();

	public List<Integer> orderIdExistInSubOrder(Integer orderId);

	/**
	 * The floor id is an Integer passed alongside the old and the new name prefix.
	 */
	public void updateRoomName(String oldParticular, String newParticular, Integer floorId);
}
