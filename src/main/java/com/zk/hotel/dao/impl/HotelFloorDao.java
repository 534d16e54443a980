/*
 * Data access for floors. It covers codes, status updates by floor or by building, deletion by
 * building, a name clash check within a building and enabled-floor lookups. Id strings go through
 * HotelCommonUtil.strToList and are passed as the parameter argument. The status, building id and
 * excluded id are formatted into the HQL text.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.hotel.dao.IHotelFloorDao;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class HotelFloorDao extends BaseDao<HotelFloor> implements
		IHotelFloorDao {

	@Override
	public List<Integer> getFloorCodeList() {
		List<Integer> codeList = this.find(SQLUtil.getHQL("hotel.floorDao.getFloorCode"), new Object[] {});
		return codeList;
	}

	@Override
	public void updateFloorStatusById(short status, String ids) {
		// The status goes into the template text, and the converted id list is the parameter
		// argument.
		this.excuteHql(String.format(SQLUtil.getHQL("hotel.floorDao.updateFloorStatus"),
										status), HotelCommonUtil.strToList(ids));
	}
	
	@Override
	public void updateFloorStatusByBuildingId(short status, String ids) {
		// Same pattern as updateFloorStatusById, but it uses the template keyed for selecting
		// floors by building ids.
		this.excuteHql(String.format(SQLUtil.getHQL("hotel.floorDao.updateFloorByBuildingId"),
										status), HotelCommonUtil.strToList(ids));
	}

	@Override
	public void deleteFloorByBuildingId(String ids) {
		this.excuteHql(SQLUtil.getHQL("hotel.floorDao.deleteFloorByBuildId"), 
										HotelCommonUtil.strToList(ids));
	}

	@Override
	public List<HotelFloor> getFloorByNameAndId(HotelFloor entity) {
		StringBuilder hql = new StringBuilder(String.format(
				SQLUtil.getHQL("hotel.floorDao.getFloorByIdName"), entity.getHotelBuilding().getId()));
		if (entity.getId() != null) {
			// Excludes the floor being edited, so an unchanged name does not clash with itself.
			hql.append(" AND id !=" + entity.getId());
		}
		List<HotelFloor> floorList = this.findEntity(hql.toString(), entity.getName());
		return floorList;
	}

	@Override
	public List<HotelFloor> getFloorListById(String ids) {
		// Returns the floors the stored query selects for the converted id list.
		List<HotelFloor> floorList = this.findEntity(
				SQLUtil.getHQL("hotel.floorDao.getBuildCount"), 
				HotelCommonUtil.strToList(ids));
		return floorList;
	}

	@Override
	public List<HotelFloor> getEnableFloor() {
		List<HotelFloor> floorList = this.findEntity(String.format(SQLUtil.getHQL("hotel.floorDao.getEnablefloor"),
				HotelConstUtil.GENERAL_STATUS_ABLED), new Object[] {});
		return floorList;
	}

	@Override
	public List<HotelFloor> getEnableFloorByBuildingId(Integer id) {
		// The building id and the enabled status are both formatted into the template text, in
		// that order.
		List<HotelFloor> floorList = this.findEntity(String.format(
											SQLUtil.getHQL("hotel.floorDao.getEnableFloorByBuildingId"),
											id, HotelConstUtil.GENERAL_STATUS_ABLED), new Object[] {});
		return floorList;
	}

}
