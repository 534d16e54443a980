/*
 * Gives lock card setting records the generic IBaseBiz operations and declares nothing more.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelLockcardSet;

public interface IHotelLockcardSetBiz extends IBaseBiz<HotelLockcardSet>{

}
