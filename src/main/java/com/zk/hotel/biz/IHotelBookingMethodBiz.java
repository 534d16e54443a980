/*
 * Declares booking method editing and listing, plus two boolean checks: whether a method is in
 * use, looked up by id, and whether one exists, looked up by name.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelBookingMethod;

import java.util.List;

public interface IHotelBookingMethodBiz extends IBaseBiz<HotelBookingMethod>{
	
	public void edit(HotelBookingMethod bookingMethod);
	
	public boolean isBookingMethodUsed(String id);

	public List<HotelBookingMethod> loadBookingMethod();
	
	public boolean isBookingMethodExist(String name);

}
