/*
 * Implements the generic DAO on Hibernate for the entity type that a concrete subclass fixes as T.
 * Every operation runs on the current session of the injected SessionFactory, so a session must be
 * bound to the calling context. Property searches build HQL with "?" placeholders under "where
 * 1=1" and pass it through find and createQuery. There numberParams turns each "?" into ?1, ?2 and
 * so on, and the values are bound at the same 1-based positions. The unique lookups keep the first
 * row of such a search.
 */
package com.zk.common.dao.generic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.query.NativeQuery;
import org.hibernate.query.Query;
import org.hibernate.type.StringType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.GenericTypeResolver;

/**
 * Hibernate implementation of the generic data access. HQL's legacy "?" parameters are
 * numbered (?1, ?2, ...) before the query is created.
 */
@SuppressWarnings({ "unchecked", "rawtypes", "deprecation" })
public abstract class BaseDao<T> implements IBaseDao<T> {

	@Autowired
	protected SessionFactory sessionFactory;

	// Resolved from the subclass's type argument, and null when the subclass does not fix T. Every
	// query that names the entity reads it.
	protected Class<T> entityClass;

	public BaseDao() {
		entityClass = (Class<T>) GenericTypeResolver.resolveTypeArgument(getClass(), BaseDao.class);
	}

	protected Session getSession() {
		// getCurrentSession needs a session bound to the current context, for example by a Spring
		// transaction, and throws otherwise.
		return sessionFactory.getCurrentSession();
	}

	/** Numbers the "?" outside quoted literals: "a=? and b=?" becomes "a=?1 and b=?2". */
	public static String numberParams(String hql) {
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		int n = 0;
		// A single quote toggles quoted, so a "?" inside a literal stays as it is. An already
		// numbered "?3" is skipped because a digit follows it. For example "x='?' and y=?" gives
		// "x='?' and y=?1".
		for (int i = 0; i < hql.length(); i++) {
			char c = hql.charAt(i);
			sb.append(c);
			if (c == '\'') {
				quoted = !quoted;
			} else if (c == '?' && !quoted && (i + 1 >= hql.length() || !Character.isDigit(hql.charAt(i + 1)))) {
				sb.append(++n);
			}
		}
		return sb.toString();
	}

	protected Query createQuery(String hql, Object... params) {
		Query query = getSession().createQuery(numberParams(hql));
		// Position i+1 matches the number numberParams gave the (i+1)th bare "?". A null params
		// array binds nothing.
		for (int i = 0; params != null && i < params.length; i++) {
			if (params[i] instanceof String) {
				// bound as text, as its value's type says, also where the query compares it with a
				// date or number; the database converts it (connection setting stringtype=unspecified)
				query.setParameter(i + 1, params[i], StringType.INSTANCE);
			} else {
				query.setParameter(i + 1, params[i]);
			}
		}
		return query;
	}

	protected NativeQuery createSQLQuery(String sql, Object... params) {
		// The SQL is used as written, and JDBC "?" markers are bound from position 1.
		NativeQuery query = getSession().createNativeQuery(sql);
		for (int i = 0; params != null && i < params.length; i++) {
			query.setParameter(i + 1, params[i]);
		}
		return query;
	}

	public T get(Serializable id) {
		// A null id returns null without querying.
		return id == null ? null : getSession().get(entityClass, toId(id));
	}

	private Serializable toId(Serializable id) {
		// A String id is trimmed and parsed, so " 42 " looks up 42. Non-numeric text throws
		// NumberFormatException.
		return id instanceof String ? Integer.valueOf(((String) id).trim()) : id;
	}

	public List<T> getAll() {
		return createQuery("from " + entityClass.getName()).list();
	}

	public void save(T entity) {
		getSession().save(entity);
	}

	public T merge(T entity) {
		return (T) getSession().merge(entity);
	}

	public void delete(T entity) {
		Session session = getSession();
		// A detached instance is merged first, and the managed copy that merge returns is the one
		// deleted.
		session.delete(session.contains(entity) ? entity : session.merge(entity));
	}

	public void delete(Collection<T> entities) {
		// Iterates over a copy, so changes to the passed collection during the deletes cannot
		// disturb the loop.
		for (T entity : new ArrayList<T>(entities)) {
			delete(entity);
		}
	}

	public void deleteById(Serializable id) {
		T entity = get(id);
		// An id with no row is skipped without error.
		if (entity != null) {
			getSession().delete(entity);
		}
	}

	public void deleteByIds(Serializable[] ids) {
		for (Serializable id : ids) {
			deleteById(id);
		}
	}

	public List find(String hql, Object... params) {
		return createQuery(hql, params).list();
	}

	public List<T> findEntity(String hql, Object... params) {
		return createQuery(hql, params).list();
	}

	public List<T> find(Map<String, Object> propertyValues) {
		// A map's keySet and values iterate in the same order, so each property lines up with its
		// value.
		return findBy(propertyValues.keySet().toArray(new String[0]), propertyValues.values().toArray());
	}

	public List<T> findBy(String property, Object value) {
		return findBy(new String[] { property }, new Object[] { value });
	}

	public List<T> findBy(String[] properties, Object[] values) {
		return findBy(properties, values, null, true);
	}

	public List<T> findBy(String[] properties, Object[] values, String orderBy, boolean asc) {
		// "where 1=1" lets every condition begin with " and ". Property names and orderBy go into
		// the text as written, so they must be property paths of the entity.
		StringBuilder hql = new StringBuilder("from " + entityClass.getName() + " e where 1=1");
		List<Object> params = new ArrayList<Object>();
		for (int i = 0; i < properties.length; i++) {
			// A null value gives "is null", because "= null" matches no row. Only non-null values
			// enter params, so the positions stay aligned. For example {name, floor} with {"A",
			// null} gives "e.name = ?1 and e.floor is null" with params ["A"].
			if (values[i] == null) {
				hql.append(" and e." + properties[i] + " is null");
			} else {
				hql.append(" and e." + properties[i] + " = ?");
				params.add(values[i]);
			}
		}
		if (orderBy != null) {
			hql.append(" order by e." + orderBy + (asc ? " asc" : " desc"));
		}
		// Goes through find, so the "?"s are numbered and String values are bound as text.
		return find(hql.toString(), params.toArray());
	}

	public T findUniqueBy(String property, Object value) {
		return first(findBy(property, value));
	}

	public T findUniqueByProperty(String property, Object value) {
		return first(findBy(property, value));
	}

	public T findUniqueByProperties(String[] properties, Object[] values) {
		return first(findBy(properties, values));
	}

	private T first(List<T> list) {
		// Takes the first row without checking that it is the only one. An empty list gives null.
		return list.isEmpty() ? null : list.get(0);
	}

	public List<T> findIn(String property, Object values) {
		// A value that is not a Collection is cast to Object[], so a primitive array throws
		// ClassCastException.
		Collection<?> coll = values instanceof Collection ? (Collection<?>) values
				: Arrays.asList((Object[]) values);
		// Returns early because an empty "in ()" is not valid HQL.
		if (coll.isEmpty()) {
			return new ArrayList<T>();
		}
		return getSession().createQuery("from " + entityClass.getName() + " e where e." + property + " in (:vals)")
				.setParameterList("vals", coll).list();
	}

	public List<T> findByNamedParams(String hql, String[] names, Object[] values) {
		// The HQL is used unnumbered, with named parameters; collections and arrays are bound as
		// lists.
		Query query = getSession().createQuery(hql);
		for (int i = 0; i < names.length; i++) {
			if (values[i] instanceof Collection) {
				query.setParameterList(names[i], (Collection) values[i]);
			} else if (values[i] instanceof Object[]) {
				query.setParameterList(names[i], (Object[]) values[i]);
			} else {
				query.setParameter(names[i], values[i]);
			}
		}
		return query.list();
	}

	public List findBySQL(String sql, Object... params) {
		return createSQLQuery(sql, params).list();
	}

	public List findLimit(String hql, int first, int last, Object... params) {
		// Rows from first up to last, exclusive; first 20 and last 30 give at most 10 rows,
		// starting at row 20.
		return createQuery(hql, params).setFirstResult(first).setMaxResults(last - first).list();
	}

	public List findSqlLimit(String sql, int first, int last, Object... params) {
		return createSQLQuery(sql, params).setFirstResult(first).setMaxResults(last - first).list();
	}

	public int excuteHql(String hql, Object... params) {
		// Returns the number of rows affected.
		return createQuery(hql, params).executeUpdate();
	}

	public int excuteSQL(String sql, Object... params) {
		return createSQLQuery(sql, params).executeUpdate();
	}

	public Criteria createCriteria(Criterion... criterions) {
		Criteria criteria = getSession().createCriteria(entityClass);
		for (Criterion c : criterions) {
			criteria.add(c);
		}
		return criteria;
	}
}
