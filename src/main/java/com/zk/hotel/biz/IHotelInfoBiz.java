/*
 * Gives hotel info records the generic IBaseBiz operations and declares nothing more.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelInfo;

public interface IHotelInfoBiz extends IBaseBiz<HotelInfo>{

}
