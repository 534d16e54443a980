/*
 * Extends the generic IBaseDao for HotelArea with a code list, a name-and-id lookup and area-room
 * link operations keyed by string room and area ids.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelArea;

import java.util.List;

public interface IHotelAreaDao extends IBaseDao<HotelArea> {

	public List<Integer> getAreaCodeList();

	public void delAreaRoomByRoomId(String roomId);

	public void delAreaRoomByAreaId(String areaId);

	public void delAreaRoomByAreaIdAndRoomId(String areaId, String roomId);

	public List<HotelArea> getAreaByNameAndId(HotelArea area);
}
