/*
 * Guest lookup by partial name, using a Hibernate Criteria from BaseDao and capped at the first 20
 * matches.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.hotel.dao.IHotelGuestDao;
import com.zk.hotel.entity.HotelGuest;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class HotelGuestDao extends BaseDao<HotelGuest> implements IHotelGuestDao {
	@Override
	public List<HotelGuest> findLikeByName(String name) {
		Criteria crit = this.createCriteria();
		// Wraps the name in wildcards for a substring match. A null name becomes the literal text
		// "null".
		crit.add(Restrictions.like("name", '%' + name + '%'));
		crit.setFirstResult(0);
		crit.setMaxResults(20);
		return crit.list();
	}
}
