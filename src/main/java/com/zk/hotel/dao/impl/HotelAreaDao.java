/*
 * Data access for hotel areas and their links to rooms, built on the generic BaseDao. Statements
 * come from SQLUtil by key. The three deletes format the comma-joined id list from toIdList into
 * native SQL templates and pass an empty parameter array. The name check appends an id exclusion
 * to an HQL template and passes the name as its parameter.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.hotel.dao.IHotelAreaDao;
import com.zk.hotel.entity.HotelArea;
import com.zk.hotel.util.HotelCommonUtil;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class HotelAreaDao extends BaseDao<HotelArea> implements
		IHotelAreaDao {

	@Override
	public List<Integer> getAreaCodeList() {
		// Runs the stored HQL with an empty parameter array and returns the codes it selects.
		List<Integer> codeList = this.find(
				SQLUtil.getHQL("hotel.areaDao.getAreaCode"), new Object[] {});
		return codeList;
	}

	@Override
	public void delAreaRoomByRoomId(String ids) {
		this.excuteSQL(
				String.format(SQLUtil.getSQL("hotel.areaDao.delAreaRoomByRoomId"), toIdList(ids)),
				new Object[] {});
	}

	@Override
	public void delAreaRoomByAreaId(String ids) {
		this.excuteSQL(
				String.format(SQLUtil.getSQL("hotel.areaDao.delAreaRoom"), toIdList(ids)),
				new Object[] {});
	}

	@Override
	public void delAreaRoomByAreaIdAndRoomId(String areaId, String ids) {
		this.excuteSQL(
				String.format(SQLUtil.getSQL("hotel.areaDao.delRoomInArea"), toIdList(ids), Integer.valueOf(areaId)),
				new Object[] {});
	}

	/** The ids as numbers, so that only numbers reach the native SQL */
	private static String toIdList(String ids) {
		return StringUtils.join(HotelCommonUtil.strToList(ids), ",");
	}

	@Override
	public List<HotelArea> getAreaByNameAndId(HotelArea entity) {
		StringBuilder hql = new StringBuilder(
				SQLUtil.getHQL("hotel.areaDao.checkAreaName"));
		// When the entity already has an id, that row is excluded, so saving an edited area with
		// its own unchanged name finds no clash.
		if (entity.getId() != null) {
			hql.append(" and id !=" + entity.getId());
		}
		List<HotelArea> areaList = this
				.findEntity(hql.toString(), entity.getName());
		return areaList;
	}
}
