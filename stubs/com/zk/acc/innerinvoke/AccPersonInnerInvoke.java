/*
 * Stand-in for the access-control (acc) module's person hook, which is not rebuilt: on a person's
 * edit, the person joins and leaves the acc levels of the edit's add and delete lists; before
 * persons are deleted for real, their acc rows and level links go.
 */
package com.zk.acc.innerinvoke;

import com.zk.acc.biz.impl.AccLevelBiz;
import com.zk.acc.biz.impl.AccPersonBiz;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.innerinvoke.PersPersonInnerInvokeAbstract;
import com.zk.pers.util.PersPersonUtil;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AccPersonInnerInvoke extends PersPersonInnerInvokeAbstract {

	@Autowired
	private AccPersonBiz accPersonBiz;

	@Autowired
	private AccLevelBiz accLevelBiz;

	/** The person joins each level of params "addAccLevelIds" and leaves each of "delAccLevelIds". */
	@Override
	public void edit(PersPerson person, Map<String, Object> params) {
		String personId = person.getId().toString();
		for (String levelId : PersPersonUtil.cutToArray((String) params.get("addAccLevelIds"))) {
			accLevelBiz.addPersonLevel(levelId, personId);
		}
		for (String levelId : PersPersonUtil.cutToArray((String) params.get("delAccLevelIds"))) {
			accLevelBiz.immeDelPersonLevel(levelId, personId);
		}
	}

	@Override
	public void delRealById(Map<String, Object> params) {
		accPersonBiz.delByPersonIds((String) params.get("ids"));
	}
}
