/*
 * Stand-in for the elevator (ele) module's person hook, which is not rebuilt: before persons are
 * deleted for real, their ele rows and level links go.
 */
package com.zk.ele.innerinvoke;

import com.zk.ele.biz.impl.EleLevelBiz;
import com.zk.pers.innerinvoke.PersPersonInnerInvokeAbstract;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ElePersonInnerInvoke extends PersPersonInnerInvokeAbstract {

	@Autowired
	private EleLevelBiz eleLevelBiz;

	@Override
	public void delRealById(Map<String, Object> params) {
		eleLevelBiz.delByPersonIds((String) params.get("ids"));
	}
}
