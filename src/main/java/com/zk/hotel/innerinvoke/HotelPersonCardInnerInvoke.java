/*
 * Registers the hotel module as a receiver of personnel card events: issuing, adding or deleting
 * card numbers, loss, revert, and adding or removing levels. Every override has an empty body, so
 * the hotel module takes no action on any of these calls.
 */
package com.zk.hotel.innerinvoke;

import com.zk.pers.innerinvoke.PersCardInnerInvokeAbstract;

import java.util.Map;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Component;

@Component
public class HotelPersonCardInnerInvoke extends PersCardInnerInvokeAbstract {

	@Override
	public void issuedCard(int id) {
		
	}
	

	@Override
	public void addPersonCardNo(JSONObject jsonObject) {
		
	}


	@Override
	public void delPersonCardNo(JSONObject jsonObject) {
		
	}


	@Override
	public void loseCard(String cardNo, int personId) {
		
	}
		



	@Override
	public void revertCard(String cardNo, int personId) {
		
	}



	@Override
	public void addPersonLevel(Map<String, Object> paramMap) throws Exception {

	}

	@Override
	public void delPersonAllLevel(Map<String, Object> paramMap) throws Exception{

	}
}
