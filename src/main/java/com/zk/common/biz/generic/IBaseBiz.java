/*
 * Declares the service operations for one entity type T. They cover fetching by id or fetching
 * all, saving, merging and deleting, HQL and native SQL queries that take parameter values, and
 * searches by property equality or by an in-list. find and findBySQL return a raw List because
 * what a row holds depends on the query's select clause.
 */
package com.zk.common.biz.generic;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * Generic service of one entity type; each member hands on to the entity's DAO.
 */
public interface IBaseBiz<T> {

	public T get(Serializable id);

	public List<T> getAll();

	public void save(T entity);

	public T merge(T entity);

	public void delete(T entity);

	public void delete(Collection<T> entities);

	public void deleteById(Serializable id);

	public void deleteByIds(Serializable[] ids);

	@SuppressWarnings("rawtypes")
	public List find(String hql, Object... params);

	public List<T> findEntity(String hql, Object... params);

	public List<T> findBy(String property, Object value);

	public List<T> findBy(String[] properties, Object[] values);

	public List<T> findBy(String[] properties, Object[] values, String orderBy, boolean asc);

	public T findUniqueBy(String property, Object value);

	public T findUniqueByProperty(String property, Object value);

	public T findUniqueByProperties(String[] properties, Object[] values);

	/** values is an array or a collection. */
	public List<T> findIn(String property, Object values);

	@SuppressWarnings("rawtypes")
	public List findBySQL(String sql, Object... params);

	public int excuteHql(String hql, Object... params);
}
