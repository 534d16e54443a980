/*
 * Data access for buildings. It covers the building code list, a name clash check within a hotel,
 * bulk status updates and the list of enabled buildings. Templates come from SQLUtil. The hotel
 * id, status and excluded id are formatted into the HQL text, while names and id lists go in as
 * the parameter argument.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.hotel.dao.IHotelBuildingDao;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class HotelBuildingDao extends BaseDao<HotelBuilding> implements
		IHotelBuildingDao {

	@Override
	public List<Integer> getBuildingCodeList() {
		List<Integer> codeList = this.find(SQLUtil.getHQL("hotel.buildingDao.getBuildCode"), new Object[] {});
		return codeList;
	}

	@Override
	public List<HotelBuilding> getBuildingByNameOrId(HotelBuilding entity) {
		StringBuilder hql = new StringBuilder(String.format(
				SQLUtil.getHQL("hotel.buildingDao.checkBuildingName"), entity.getHotelId()));
		if (entity.getId() != null) {
			// Skips the building being edited, so saving it with its unchanged name finds no clash
			// in the same hotel.
			hql.append(" AND id !=" + entity.getId());
		}
		List<HotelBuilding> buildingList = this.findEntity(hql.toString(), entity.getName());
		return buildingList;
	}

	@Override
	public void updateBuildingStatusById(short status, String ids) {
		// The status is formatted into the template text. The list returned by
		// HotelCommonUtil.strToList for the ids string is passed as the parameter argument.
		this.excuteHql(String.format(SQLUtil.getHQL("hotel.buildingDao.updateBuildingStatusById"),
										status), HotelCommonUtil.strToList(ids));
	}

	@Override
	public List<HotelBuilding> getEnableBuilding() {
		List<HotelBuilding> buildingList = this.findEntity(String.format(SQLUtil.getHQL("hotel.buildingDao.getEnableBuilding"),
				HotelConstUtil.GENERAL_STATUS_ABLED), new Object[] {});
		return buildingList;
	}

}
