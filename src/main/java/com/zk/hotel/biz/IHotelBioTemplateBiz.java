/*
 * Gives bio template records the generic IBaseBiz operations and declares nothing more.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelBioTemplate;

public interface IHotelBioTemplateBiz extends IBaseBiz<HotelBioTemplate>{

}
