package com.zk.base.innerinvoke;

/**
 * Hook through which a module reports whether it uses a certificate type. A module extends this
 * class as a Spring bean.
 */
public abstract class BaseCertTypeInnerInvokeAbstract {

	/**
	 * @param id certificate type code
	 * @return the module's answer, e.g. a map of module name to Boolean "in use"
	 */
	public abstract Object checkCertTypeUsed(Integer id);
}
