package com.zk.hotel.biz;

import com.zk.common.guard.annotation.InmutableClassSign;

/**
 * 
 * ClassName: IHotelRoomLicenseBiz 
 *
 */
@InmutableClassSign(module="hotel")
public interface IHotelRoomLicenseBiz {

	/**
	 * getBeforeLicensedCount:(查询已授权的房间数). 
	 */
	int getBeforeLicensedCount();

}
