/*
 * Declares building editing, deletion, enabling and disabling by String id, plus a name check and
 * an in-use check that both return booleans.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.entity.HotelBuilding;

import java.util.List;

public interface IHotelBuildingBiz extends IBaseBiz<HotelBuilding>{

	public HotelRoomBean getHotelBuildingInfo(HotelBuilding building);
	
	public void edit(HotelBuilding building);
	
	public void delete(String id);

	public boolean getCheckBuildingName(HotelBuilding building);
	
	public void enable(String id);
	
	public void disable(String id);
	
	public List<HotelBuilding> getEnableBuilding();

	/**
	 * Takes several ids at once as an Integer array, unlike the single String ids above.
	 */
	public boolean checkBuildingUse(Integer[] buildingIds);
}
