package com.zk.base.biz.impl;

import com.zk.base.biz.IBaseCertTypeBiz;
import com.zk.base.dao.IBaseCertTypeDao;
import com.zk.base.entity.BaseCertType;
import com.zk.common.biz.generic.BaseBiz;

import com.zk.base.innerinvoke.BaseCertTypeInnerInvokeAbstract;
import com.zk.common.util.ApplicationContextUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class BaseCertTypeBiz extends BaseBiz<BaseCertType, IBaseCertTypeDao> implements IBaseCertTypeBiz {

	/**
	 * The certificate types a module offers: its own and those of every module (empty module),
	 * ordered by code.
	 */
	public List<BaseCertType> loadCertType(String module) {
		// Both null and '' count as shared. A null module matches no "module = ?", so it gets the
		// shared types only.
		return dao.findEntity("from BaseCertType where module is null or module = '' or module = ? order by certCode",
				module);
	}

	/**
	 * Whether a module still uses the certificate type: asks each module's hook
	 * (BaseCertTypeInnerInvokeAbstract), which answers a map of module name to true/false.
	 */
	public boolean checkCertTypeUsed(Integer id) {
		// With no hook beans the answer is false. It stops at the first hook that reports any
		// module using the type.
		for (BaseCertTypeInnerInvokeAbstract hook : ApplicationContextUtil.getContext()
				.getBeansOfType(BaseCertTypeInnerInvokeAbstract.class).values()) {
			// Each hook must answer a Map; Boolean.TRUE under any key means in use.
			if (((Map<?, ?>) hook.checkCertTypeUsed(id)).containsValue(Boolean.TRUE)) {
				return true;
			}
		}
		return false;
	}
}
