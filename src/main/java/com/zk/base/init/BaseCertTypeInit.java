/*
 * Supplies four certificate types as start-up seed rows, coded 1 to 4 in array order.
 */
package com.zk.base.init;

import java.util.ArrayList;
import java.util.List;

import com.zk.base.entity.BaseCertType;
import com.zk.common.bean.InitDBDataRunnable;

/**
 * Seeds the certificate types that every module offers (empty module).
 */
public class BaseCertTypeInit implements InitDBDataRunnable {

	@Override
	public List<BaseCertType> getInitDBData() {
		List<BaseCertType> certTypes = new ArrayList<BaseCertType>();
		String[] names = { "ID card", "Passport", "Driving licence", "Other" };
		for (int i = 0; i < names.length; i++) {
			BaseCertType certType = new BaseCertType();
			// Codes follow array position: ID card 1, Passport 2, Driving licence 3, Other 4. id
			// and module stay null, so each type belongs to every module.
			certType.setCertCode(i + 1);
			certType.setCertName(names[i]);
			certTypes.add(certType);
		}
		return certTypes;
	}

	@Override
	public int getInitOrder() {
		// InitExecutor saves seeds in ascending order of this number.
		return 3000;
	}
}
