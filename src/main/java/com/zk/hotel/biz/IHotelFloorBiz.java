/*
 * Declares floor editing and deletion, enabling and disabling either by floor id or by building
 * id, lookups of enabled floors, and checks of use and existence.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.entity.HotelFloor;

import java.util.List;

public interface IHotelFloorBiz extends IBaseBiz<HotelFloor>{

	public void edit(HotelFloor floor);
	
	public void deleteById(String id);
	
	public List<HotelFloor> getCheckFloorName(HotelFloor floor);
	
	public void enableById(String id);
	
	public void enableByBuildindId(String id);
	
	public void disableById(String id);
	
	public void disableByBuildingId(String id);
	
	public HotelRoomBean getBuildingStatusByFloorId(String id);
	
	public List<HotelFloor> getEnableFloor();
	
	/**
	 * Takes the building id as an Integer, whereas enableByBuildindId and disableByBuildingId take
	 * it as a String.
	 */
	public List<HotelFloor> getEnableFloorByBuildingId(Integer id);
	
	public boolean checkFloorUse(Integer[] ids);
	
	public boolean isExistBuilding();
	
	public boolean isExistFloor();
}
