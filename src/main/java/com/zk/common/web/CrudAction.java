package com.zk.common.web;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.GenericTypeResolver;

import com.zk.common.biz.generic.IBaseBiz;

/**
 * Base of the actions that manage one entity type T through its service B. The entity is bound
 * from the request ("entity.name", ...) and serves as the filter of the grid.
 */
public class CrudAction<T, B extends IBaseBiz<T>> extends BaseAction {

	protected T entity;

	@Autowired
	protected B biz;

	protected String ids;

	protected Integer[] idsArr;

	@SuppressWarnings("unchecked")
	public CrudAction() {
		try {
			// Resolves T from the concrete subclass's type arguments, so a subclass must fix T to
			// a class with a public no-argument constructor. If T cannot be resolved or
			// instantiated, construction fails with IllegalStateException. The fresh instance
			// means getAll always has a filter object, even when nothing is bound.
			entity = (T) GenericTypeResolver.resolveTypeArguments(getClass(), CrudAction.class)[0].newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Writes the grid page of the entities that match the bound entity and the pager. */
	public String getAll() {
		authPageBiz.responsePagerData(request, response, pager, entity, null);
		// The grid page is already written to the response, so returning null renders no result
		// view.
		return null;
	}

	public T getEntity() {
		return entity;
	}

	public void setEntity(T entity) {
		this.entity = entity;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public Integer[] getIdsArr() {
		return idsArr;
	}

	public void setIdsArr(Integer[] idsArr) {
		this.idsArr = idsArr;
	}
}
