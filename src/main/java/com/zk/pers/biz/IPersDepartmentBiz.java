/*
 * Business contract for PersDepartment, with every operation inherited from IBaseBiz.
 */
package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersDepartment;

public interface IPersDepartmentBiz extends IBaseBiz<PersDepartment> {

}
