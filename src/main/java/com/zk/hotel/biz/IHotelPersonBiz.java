/*
 * Declares person operations: deletion by pin, a merge that returns an Integer, and a lookup of a
 * PersPerson by certificate type code and number.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelPerson;
import com.zk.pers.entity.PersPerson;

public interface IHotelPersonBiz extends IBaseBiz<HotelPerson>{

	
	public void delPersPerson(String pin);
	
	public Integer mergePersPerson(String name, String lastName, String certType, String certNo, Short type,String guestSex);

	public PersPerson getPersonByCertInfo(String certTypeCode, String certNo);
}
