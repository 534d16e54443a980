/*
 * Declares moving a team sub-order to another room, which returns a HotelSubOrder, plus a removal
 * by id.
 */
package com.zk.hotel.biz;

import com.zk.hotel.entity.HotelSubOrder;

import java.lang.reflect.InvocationTargetException;

public interface IHotelTeamChgRoomBiz {
	public HotelSubOrder changeRoomForTeam(HotelSubOrder hotelSubOrder,
			Integer roomId) throws IllegalAccessException, InvocationTargetException;

	public void delLevelForTeamChgRoom(Integer id);

}
