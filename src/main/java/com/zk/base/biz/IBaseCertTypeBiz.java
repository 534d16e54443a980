/*
 * Service contract for certificate types, with IBaseCertTypeBiz's generic entity operations.
 */
package com.zk.base.biz;

import com.zk.base.entity.BaseCertType;
import com.zk.common.biz.generic.IBaseBiz;

public interface IBaseCertTypeBiz extends IBaseBiz<BaseCertType> {

}
