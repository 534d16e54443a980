/*
 * Stand-in for the access-control (acc) module's person hook, which is not rebuilt: before persons
 * are deleted for real, their acc rows and level links go.
 */
package com.zk.acc.innerinvoke;

import com.zk.acc.biz.impl.AccPersonBiz;
import com.zk.pers.innerinvoke.PersPersonInnerInvokeAbstract;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AccPersonInnerInvoke extends PersPersonInnerInvokeAbstract {

	@Autowired
	private AccPersonBiz accPersonBiz;

	@Override
	public void delRealById(Map<String, Object> params) {
		accPersonBiz.delByPersonIds((String) params.get("ids"));
	}
}
