package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelRoom;

import java.util.List;

/**
 * 房间模块-楼栋
 * ClassName: IHotelRoomIndexBiz.java 
 * Reason: 	 楼栋
 *
 */

public interface IHotelRoomIndexBiz extends IBaseBiz<HotelRoom>{
	/**
	 * Returns the room report rows that match the query conditions, given as one string.
	 */
	List<HotelRoomBean> getRoomReportList(String queryConditions);
	/** 
	* getBuildingList 
	* @return 
	*/
	List<HotelBuilding> getBuildingList();
	
	/** 
	* getFloorList 
	* @return 
	*/
	List<HotelFloor> getFloorList(HotelBuilding building);
	
	/** 
	* getRoomList: 
	* @return 
	*/
	List<HotelRoom> getRoomList(HotelFloor floor);

}
