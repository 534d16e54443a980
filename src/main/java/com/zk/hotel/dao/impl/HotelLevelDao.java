/*
 * Level queries for hotel persons that choose between two HQL templates by module code. "ele" in
 * any letter case selects the second template, and any other code selects the first.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.hotel.dao.IHotelLevelDao;
import com.zk.hotel.entity.HotelLevel;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class HotelLevelDao extends BaseDao<HotelLevel> implements IHotelLevelDao {

	@Override
	public String getLevelHotelCount(String moduleCode, Integer moduleId) {
		String hql = SQLUtil.getHQL("hotel.levelDao.getAccLevelHotelCount");
        if("ele".equalsIgnoreCase(moduleCode)) {
        	hql = SQLUtil.getHQL("hotel.levelBiz.getEleLevelHotelCount");
        }
        // Formats 0, the module id and 2 into the template and returns the first row as text. An
        // empty result throws when row 0 is read.
        return this.find(String.format(hql,(short)0,moduleId,(short)2),new Object[] {}).get(0).toString();
	}

	@Override
	public List<Integer> getHotelPersonIdByLevelId(String moduleCode, Integer moduleId, Short personType) {
		String hql = SQLUtil.getHQL("hotel.levelBiz.getHotelPersonIdByAccLevelId");
        if("ele".equalsIgnoreCase(moduleCode)) {
        	hql = SQLUtil.getHQL("hotel.levelBiz.getHotelPersonIdByEleLevelId");
        }
        return this.find(String.format(hql,moduleId, personType), new Object[] {});
	}

}
