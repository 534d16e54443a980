package com.zk.hotel.biz;

/**
 * 
 * ClassName: IHotelRoomStatusJobBiz 
 * Function: 房态定时更新
 *
 */
public interface IHotelRoomStatusJobBiz {

	/**
	 * Runs on a schedule and moves room statuses forward as time passes.
	 */
	void updateRoomStatus();


	
}
