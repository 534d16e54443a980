/*
 * Registers the hotel module as a receiver of personnel events: edits, two forms of deletion by
 * id, recovery, dismissal, imports and named operations. Every override has an empty body, so none
 * of these calls changes any hotel data.
 */
package com.zk.hotel.innerinvoke;

import com.zk.pers.entity.PersPerson;
import com.zk.pers.innerinvoke.PersPersonInnerInvokeAbstract;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class HotelPersonInnerInvoke extends PersPersonInnerInvokeAbstract{


	@Override
	public void edit(PersPerson person, Map<String, Object> params) {

	}

	@Override
	public void delFakeById(Map<String, Object> params) {
		
	}

	@Override
	public void delRealById(Map<String, Object> params) {
		
	}

	@Override
	public void updateToRecoverNormal(Map<String, Object> params) {
		
	}

	@Override
	public void doDimissionById(Map<String, Object> params) {
		
	}

	@Override
	public void saveImportPerson(Map<String, Object> params) {
		
	}

	@Override
	public void operaPersonInfo(String methodName,Map<String, Object> params) {
		
	}

	@Override
	public void importPersonData(Map<String, Object> persPersonEntity){
	}


}
