/*
 * Spring repository for HotelTourGroup that adds a substring search on team name built with a
 * Hibernate Criteria.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.hotel.dao.IHotelTourGroupDao;
import com.zk.hotel.entity.HotelTourGroup;

import java.util.List;

import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class HotelTourGroupDao extends BaseDao<HotelTourGroup>implements
		IHotelTourGroupDao {
	
	/**
	 * 根据团队名称模糊查询团队
	 */
	public List<HotelTourGroup> findLikeByName(
			String name) {
		// Wraps name in % on both sides, so any % or _ inside it also act as wildcards; a null
		// name yields the pattern %null%.
		List<HotelTourGroup> hotelTourGroupList = this.createCriteria().add(Restrictions.like("teamName", '%' + name + '%'))
				.list();
		return hotelTourGroupList;
	}
}
