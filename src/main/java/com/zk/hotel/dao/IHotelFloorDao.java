/*
 * Extends IBaseDao for HotelFloor with code and enabled-floor lists, status updates by floor or
 * building id, building-keyed removal and name-based lookups.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelFloor;

import java.util.List;

public interface IHotelFloorDao extends IBaseDao<HotelFloor> {

	public List<Integer> getFloorCodeList();

	public void updateFloorStatusById(short status, String floorId);

	public void updateFloorStatusByBuildingId(short status, String buildingId);

	public void deleteFloorByBuildingId(String buildingId);

	public List<HotelFloor> getFloorByNameAndId(HotelFloor hotelFloor);

	public List<HotelFloor> getFloorListById(String floorId);

	public List<HotelFloor> getEnableFloor();

	/**
	 * Takes the building id as an Integer, while the other building-keyed methods here take it as
	 * a String.
	 */
	public List<HotelFloor> getEnableFloorByBuildingId(Integer buildingId);

}
