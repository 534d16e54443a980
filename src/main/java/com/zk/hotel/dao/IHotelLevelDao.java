/*
 * Extends IBaseDao for HotelLevel with a count returned as a String and a person-id lookup, both
 * keyed by module code and module id.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelLevel;

import java.util.List;

/**
 * 数据访问层接口
 * 
 */
public interface IHotelLevelDao extends IBaseDao<HotelLevel> {
	public String getLevelHotelCount(String moduleCode, Integer moduleId);// 根据ids和level获取数量

	public List<Integer> getHotelPersonIdByLevelId(String moduleCode, Integer moduleId, Short personType);
}
