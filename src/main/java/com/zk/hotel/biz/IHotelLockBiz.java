/*
 * Gives lock records the generic IBaseBiz operations and declares nothing more.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelLock;

public interface IHotelLockBiz extends IBaseBiz<HotelLock>{

}
