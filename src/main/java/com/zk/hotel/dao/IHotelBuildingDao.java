/*
 * Extends IBaseDao for HotelBuilding with a code list, a name-or-id lookup, a status update keyed
 * by a string building id and a list of enabled buildings.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelBuilding;

import java.util.List;

public interface IHotelBuildingDao extends IBaseDao<HotelBuilding> {

	public List<Integer> getBuildingCodeList();

	public List<HotelBuilding> getBuildingByNameOrId(HotelBuilding hotelBuilding);

	public void updateBuildingStatusById(short status, String buildingId);

	public List<HotelBuilding> getEnableBuilding();

}
