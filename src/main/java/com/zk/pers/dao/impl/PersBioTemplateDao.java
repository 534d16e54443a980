/*
 * Spring repository for PersBioTemplate that adds nothing to the generic BaseDao it extends.
 */
package com.zk.pers.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.pers.dao.IPersBioTemplateDao;
import com.zk.pers.entity.PersBioTemplate;

import org.springframework.stereotype.Repository;

@Repository
public class PersBioTemplateDao extends BaseDao<PersBioTemplate> implements IPersBioTemplateDao {

}
