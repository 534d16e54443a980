/*
 * Reads and updates hotel rooms using HQL statements looked up by key through SQLUtil and run with
 * BaseDao's find, findEntity and excuteSQL. Most methods either pass a stored statement straight
 * through with positional parameters, or append one "and ..." clause for each non-empty filter.
 * When they append clauses, they keep a parameter list growing in the same order as the
 * placeholders. Comma-separated id strings become bound parameters through
 * HotelCommonUtil.strToList, or an inline integer list through toIdList.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.SQLUtil;
import com.zk.hotel.dao.IHotelRoomDao;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class HotelRoomDao extends BaseDao<HotelRoom> implements IHotelRoomDao {

	/**
	 * 获取所有房间号
	 */
	@Override
	public List<Integer> getRoomCodeList() {
		// The empty array means the stored statement is run with no bound parameters; the list
		// comes back exactly as the query returns it.
		List<Integer> codeList = this.find(
				SQLUtil.getHQL("hotel.roomDao.getRoomCode"),new Object[] {});
		return codeList;
	}

	/**
	 * 根据id查询房间信息 ASC
	 */
	@Override
	public List<HotelRoom> getRoomByIdWithASC(String ids) {
		// The list that HotelCommonUtil.strToList builds from ids supplies the stored query's
		// parameters.
		List<HotelRoom> roomList = this.findEntity(SQLUtil.getHQL("hotel.roomDao.getHotelRoomList"),HotelCommonUtil.strToList(ids));
		return roomList;
	}

	/**
	 * 根据名称查询房间，排除给定的id
	 */
	@Override
	public List<HotelRoom> getRoomByNameAndId(List<String> names, String ids) {
		StringBuilder hql = new StringBuilder(SQLUtil
				.getHQL("hotel.roomDao.getRoom"));
		// A null or empty ids skips the exclusion, so every room matching names is returned;
		// otherwise ids are normalized by toIdList, e.g. "3, 7" becomes "3,7".
		if (ids != null&&!"".equals(ids)) {
			// toIdList parses every entry with Integer.valueOf, so only integers reach the clause
			// text; a non-numeric entry throws NumberFormatException before any query runs.
			hql.append(" and id not in (" + toIdList(ids) + ")");
		}
		List<HotelRoom> roomList = this.findEntity(hql.toString(),names);
		return roomList;
	}

	@Override
	public List<HotelRoom> getRoomByQueryCondition(String queryConditions, List<String> params) {
		// ExportUtil.packageHQL merges the conditions and params into the stored statement, which
		// is why findEntity then gets an empty parameter array.
		String	hql = ExportUtil.packageHQL(queryConditions,params,SQLUtil.getHQL("hotel.roomDao.getRoomInfoWithIndex"));
		List<HotelRoom>roomList = this.findEntity(hql,new Object[]{});
		return roomList;
	}

	@Override
	public List<HotelRoom> getAllRoomById(String buildId, String floorId) {
		StringBuffer hql = new StringBuffer();
		// hql and params grow together, so the nth "?" matches the nth list element; keep any new
		// filter's clause and value added in the same step.
		List<Object> params = new ArrayList<Object>();
		hql.append(SQLUtil.getHQL("hotel.roomDao.getAllRoomById"));
		// A blank id skips its filter; otherwise the value is trimmed and parsed, so " 5 " binds 5
		// and "abc" throws NumberFormatException.
		if (buildId!=null&&!buildId.equals("")) {
			hql.append(" and f.hotelBuilding.id=?");
			params.add(Integer.valueOf(buildId.trim()));
		}
		if (floorId!=null&&!floorId.equals("")) {
			hql.append(" and f.id=?");
			params.add(Integer.valueOf(floorId.trim()));
		}
		// Appended on every call, so results are always limited to the common category; because
		// every clause starts with "and", the stored statement must end inside a where clause.
		hql.append(" and category="+HotelConstUtil.ROOM_CATEGORY_COMMON);
		List<HotelRoom> hotelRoomList = this.findEntity(hql.toString(),params.toArray());
		return hotelRoomList;
	}

	/**
	 * Rebuilds a comma-separated id list with commas only between entries, e.g. "1, 2 ,3" gives
	 * "1,2,3"; an empty entry such as in "1,,2" throws NumberFormatException.
	 */
	private static String toIdList(String ids) {
		StringBuilder idList = new StringBuilder();
		for (String id : ids.split(",")) {
			if (idList.length() > 0) {
				idList.append(",");
			}
			idList.append(Integer.valueOf(id.trim()));
		}
		return idList.toString();
	}

	@Override
	public List<HotelRoom> getRoomByQueryParam(String building,String floor, String roomType,String roomName) {
		// The stored statement is a format template whose two placeholders both receive
		// GENERAL_STATUS_ABLED.
		StringBuffer hqlStrBuf=new StringBuffer(String.format(SQLUtil.getHQL("hotel.roomDao.getAllRoomForGridByParam"),HotelConstUtil.GENERAL_STATUS_ABLED,HotelConstUtil.GENERAL_STATUS_ABLED));
		// 查询条件以参数方式传入
		List<Object> params = new ArrayList<Object>();
		if(building!=null&&!"".equals(building)){
			hqlStrBuf.append(" and hr.hotelFloor.hotelBuilding.name=?");
			params.add(building);
		}
		if(floor!=null&&!"".equals(floor)){
			hqlStrBuf.append(" and hr.hotelFloor.name=?");
			params.add(floor);
		}		
		// "-1" is handled like an empty value and adds no room type filter.
		if(roomType!=null&&!"-1".equals(roomType)&&!"".equals(roomType)){
			hqlStrBuf.append(" and hr.hotelRoomType.name=?");
			params.add(roomType);
		}
		if(roomName!=null&&!"".equals(roomName)){
			hqlStrBuf.append(" and hr.name like ?");
			// Wrapping in % gives a substring match, so "30" also matches a room named "1301".
			params.add("%"+roomName+"%");
		}
		// The ordering is appended after all filters so that it stays the last clause.
		hqlStrBuf.append(" order by hr.id asc");
		List<HotelRoom> roomList = this.findEntity(hqlStrBuf.toString(),params.toArray());
		return roomList;
	}

	@Override
	public List<Integer> getRoomTypeFromRoom() {
		List<Integer> roomTypeIdList = this.find(SQLUtil.getHQL("hotel.roomDao.getRoomTypeForInUse"),new Object[] {});
		return roomTypeIdList;
	}

	@Override
	public List<Integer> orderIdExistInSubOrder(Integer orderId) {
		// orderId is formatted into the statement text, not bound as a parameter.
		return this.find(
				String.format(SQLUtil.getHQL("hotel.hotelRoomDao.isOrderOfChangeRoom"),orderId), 
				new Object[]{});
	}

	@Override
	public void updateRoomName(String oldParticular,String newParticular,Integer floorId) {
		// Values are bound positionally as new, old, new, floorId, old, so the stored statement's
		// placeholders must follow exactly this order.
		this.excuteSQL(SQLUtil.getHQL("hotel.roomDao.updateRoomName"), newParticular,oldParticular,newParticular,floorId,oldParticular);
	}

	

}
