/*
 * Stand-in for the elevator (ele) module's person hook, which is not rebuilt: on a person's edit,
 * the person joins and leaves the ele levels of the edit's add and delete lists; before persons are
 * deleted for real, their ele rows and level links go.
 */
package com.zk.ele.innerinvoke;

import com.zk.ele.biz.impl.EleLevelBiz;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.innerinvoke.PersPersonInnerInvokeAbstract;
import com.zk.pers.util.PersPersonUtil;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ElePersonInnerInvoke extends PersPersonInnerInvokeAbstract {

	@Autowired
	private EleLevelBiz eleLevelBiz;

	/** The person joins each level of params "addEleLevelIds" and leaves each of "delEleLevelIds". */
	@Override
	public void edit(PersPerson person, Map<String, Object> params) {
		String personId = person.getId().toString();
		for (String levelId : PersPersonUtil.cutToArray((String) params.get("addEleLevelIds"))) {
			eleLevelBiz.addPersonLevel(levelId, personId);
		}
		for (String levelId : PersPersonUtil.cutToArray((String) params.get("delEleLevelIds"))) {
			eleLevelBiz.immeDelPersonLevel(levelId, personId);
		}
	}

	@Override
	public void delRealById(Map<String, Object> params) {
		eleLevelBiz.delByPersonIds((String) params.get("ids"));
	}
}
