/*
 * Spring service for PersDepartment that adds nothing to the generic BaseBiz bound to
 * IPersDepartmentDao.
 */
package com.zk.pers.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.dao.IPersDepartmentDao;
import com.zk.pers.entity.PersDepartment;

import org.springframework.stereotype.Service;

@Service
public class PersDepartmentBiz extends BaseBiz<PersDepartment, IPersDepartmentDao> implements IPersDepartmentBiz {

}
