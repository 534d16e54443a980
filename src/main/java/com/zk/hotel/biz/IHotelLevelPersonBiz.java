/*
 * Gives level-person records the generic IBaseBiz operations and declares nothing more.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelLevelPerson;

public interface IHotelLevelPersonBiz extends IBaseBiz<HotelLevelPerson>{

}
