package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelPerson;
import com.zk.pers.entity.PersPerson;

/**
 * Personnel records for hotel guests, looked up by certificate and archive number.
 */
public interface IHotelPersonBiz extends IBaseBiz<HotelPerson>{

	
	public void delPersPerson(String id);
	
	/**
	 * Returns the id of the merged person.
	 */
	public Integer mergePersPerson(String certNo, String archiveNo, String userName, String certType, Short shortType,String remarks);

	public PersPerson getPersonByCertInfo(String certificateNo, String archiveNo);
}
