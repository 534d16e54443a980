/*
 * Declares card issuing, new card numbers for an interface call, card deletion by number and a
 * license query, and shares the HotelCheckinRegister entity with IHotelCheckinRegisterBiz.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelCheckinRegister;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public interface IHotelOperationCardBiz extends IBaseBiz<HotelCheckinRegister>{

	public String issuersAllCard(JSONObject jsonObject, String type) throws JSONException;
	
	public String newCardNumForInterface(JSONObject json, String opType);
	
	public void delCardInfo(String cardNo);
	
	public JSONObject getLicenseInfo();
	
	
}
