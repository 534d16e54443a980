/*
 * Generic service layer: each method passes its call straight to the autowired DAO of type D, so a
 * subclass only names its entity and DAO interface to get these operations. The property-map find
 * and createCriteria cast the DAO to BaseDao and so need a DAO that extends BaseDao; otherwise the
 * cast throws ClassCastException.
 */
package com.zk.common.biz.generic;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.springframework.beans.factory.annotation.Autowired;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.dao.generic.IBaseDao;

/**
 * Generic service: hands each call on to the DAO of the subclass's type argument D.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseBiz<T, D extends IBaseDao<T>> implements IBaseBiz<T> {

	/**
	 * Spring fills this with the bean of the subclass's DAO type, e.g. IBaseCertTypeDao for
	 * BaseCertTypeBiz.
	 */
	@Autowired
	protected D dao;

	public T get(Serializable id) {
		return dao.get(id);
	}

	public List<T> getAll() {
		return dao.getAll();
	}

	public void save(T entity) {
		dao.save(entity);
	}

	public T merge(T entity) {
		return dao.merge(entity);
	}

	public void delete(T entity) {
		dao.delete(entity);
	}

	public void delete(Collection<T> entities) {
		dao.delete(entities);
	}

	public void deleteById(Serializable id) {
		dao.deleteById(id);
	}

	public void deleteByIds(Serializable[] ids) {
		dao.deleteByIds(ids);
	}

	/**
	 * The list is raw, so it may hold whatever row shape the HQL selects; findEntity is the
	 * variant typed as a list of T.
	 */
	public List find(String hql, Object... params) {
		return dao.find(hql, params);
	}

	public List<T> find(Map<String, Object> propertyValues) {
		return ((BaseDao<T>) dao).find(propertyValues);
	}

	public List<T> findEntity(String hql, Object... params) {
		return dao.findEntity(hql, params);
	}

	public List<T> findBy(String property, Object value) {
		return dao.findBy(property, value);
	}

	public List<T> findBy(String[] properties, Object[] values) {
		return dao.findBy(properties, values);
	}

	public List<T> findBy(String[] properties, Object[] values, String orderBy, boolean asc) {
		return dao.findBy(properties, values, orderBy, asc);
	}

	public T findUniqueBy(String property, Object value) {
		return dao.findUniqueBy(property, value);
	}

	public T findUniqueByProperty(String property, Object value) {
		return dao.findUniqueByProperty(property, value);
	}

	public T findUniqueByProperties(String[] properties, Object[] values) {
		return dao.findUniqueByProperties(properties, values);
	}

	public List<T> findIn(String property, Object values) {
		return dao.findIn(property, values);
	}

	public List findBySQL(String sql, Object... params) {
		return dao.findBySQL(sql, params);
	}

	public int excuteHql(String hql, Object... params) {
		return dao.excuteHql(hql, params);
	}

	public Criteria createCriteria(Criterion... criterions) {
		return ((BaseDao<T>) dao).createCriteria(criterions);
	}
}
