/*
 * Declares area operations on top of IBaseBiz: editing and deleting areas, adding rooms to an area
 * and removing them, and looking areas up by name or by an int code.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.entity.HotelArea;

import java.util.List;

public interface IHotelAreaBiz extends IBaseBiz<HotelArea>{
	
	public void edit(HotelArea area);
	
	public void delete(String id);
	
	public void saveRoomToArea(HotelArea area, String roomIds);
	
	public void delRoomInArea(String areaId, String ids);
	
	public List<HotelArea> getCheckAreaName(HotelArea area);
	
	public List<HotelRoomBean> getRoomList(String id);
	
	public void delAreaRoomByRoomId(String id);
	
	public HotelArea getAreaNameByCode(int code);
}
