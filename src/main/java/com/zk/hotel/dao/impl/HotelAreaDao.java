package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.hotel.dao.IHotelAreaDao;
import com.zk.hotel.entity.HotelArea;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class HotelAreaDao extends BaseDao<HotelArea> implements
		IHotelAreaDao {

	@Override
	public List<Integer> getAreaCodeList() {
		List<Integer> codeList = this.find(
				SQLUtil.getHQL("hotel.areaDao.getAreaCode"), new Object[] {});
		return codeList;
	}

	@Override
	public void delAreaRoomByRoomId(String ids) {
		this.excuteSQL(
				String.format(SQLUtil.getSQL("hotel.areaDao.delAreaRoomByRoomId"), ids),
				new Object[] {});
	}

	@Override
	public void delAreaRoomByAreaId(String ids) {
		this.excuteSQL(
				String.format(SQLUtil.getSQL("hotel.areaDao.delAreaRoom"), ids),
				new Object[] {});
	}

	@Override
	public void delAreaRoomByAreaIdAndRoomId(String areaId, String ids) {
		this.excuteSQL(
				String.format(SQLUtil.getSQL("hotel.areaDao.delRoomInArea"), ids, areaId),
				new Object[] {});
	}

	@Override
	public List<HotelArea> getAreaByNameAndId(HotelArea entity) {
		StringBuilder hql = new StringBuilder(String.format(
				SQLUtil.getHQL("hotel.areaDao.checkAreaName"), entity.getName()));
		if (entity.getId() != null) {
			hql.append(" and id !=" + entity.getId());
		}
		List<HotelArea> areaList = this
				.findEntity(hql.toString(), new Object[] {});
		return areaList;
	}
}
