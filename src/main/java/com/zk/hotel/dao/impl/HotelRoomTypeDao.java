/*
 * Looks up and updates room types with HQL statements fetched through SQLUtil. It also returns
 * room type summary rows, paged and optionally sorted by name when a PagerBean is given.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.bean.PagerBean;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.hotel.dao.IHotelRoomTypeDao;
import com.zk.hotel.entity.HotelRoomType;
import com.zk.hotel.util.HotelCommonUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class HotelRoomTypeDao extends BaseDao<HotelRoomType> implements IHotelRoomTypeDao {

	@Override
	public List<HotelRoomType> getRoomTypeByNameAndId(HotelRoomType entity) {
		StringBuilder hql = new StringBuilder(SQLUtil.getHQL("hotel.roomTypeDao.getRoomTypeByName"));
		// With an id set, that id is excluded, so an existing type does not match its own name; a
		// new entity with a null id gets no exclusion.
		if (entity.getId() != null) {
			hql.append(" and id !=" + entity.getId());
		}
		List<HotelRoomType> roomTypeList = this.findEntity(hql.toString(),entity.getName());
		return roomTypeList;
	}

	@Override
	public void updateRoomTypeStatusById(short status, String ids) {
		// The status is formatted into the text; the ids list from HotelCommonUtil.strToList is
		// bound.
		this.excuteHql(String.format(SQLUtil.getHQL("hotel.roomTypeDao.updateRoomType"),status), 
				HotelCommonUtil.strToList(ids));
	}

	@Override
	public List<Object[]> getRoomTypeTotalInfo(PagerBean pagerBean) {
		List<Object[]> roomTypeList = null;
		String hql =  SQLUtil.getHQL("hotel.hotelRoomTypeBiz.getRoomType");
		if(pagerBean!=null){
			// Only "typeName", in any case, maps to the column hrt.name; a null or other value
			// adds no ordering, and any orderType but "desc" gives "asc".
			if (!"".equals(pagerBean.getOrderBy())) {
				String orderBy = "";
				if ("typeName".equalsIgnoreCase(pagerBean
						.getOrderBy())) {
					orderBy = "hrt.name";
					String orderType = "desc".equalsIgnoreCase(String.valueOf(pagerBean
							.getOrderType())) ? "desc" : "asc";
					hql+=" order by "+orderBy+" "+orderType;
				}
			}
			   // Receives posStart and posStart + pageSize, e.g. 20 and 30 for the third page of
			   // 10.
			   roomTypeList = this.findLimit(hql,pagerBean.getPosStart(),pagerBean.getPosStart()+pagerBean.getPageSize(), new Object[]{});
		}else{
			// With no PagerBean, every row is returned in one list.
			roomTypeList=this.find(hql, new Object[]{});
		}
		return roomTypeList;
	}



	
}
