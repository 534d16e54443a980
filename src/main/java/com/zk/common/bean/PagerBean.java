package com.zk.common.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Paging and query state of a grid: the page asked for, its sort, the HQL pieces and conditions
 * that filter it, and the rows found.
 */
public class PagerBean {

	/**
	 * Index of the first row, counted from 0.
	 */
	private int posStart = 0;

	/**
	 * Rows per page when the request sends no count.
	 */
	private int pageSize = 50;

	private int totalCount;

	private int pageCount;

	/**
	 * An empty orderBy matches neither sort pattern, so the grid is unsorted.
	 */
	private String orderBy = "";

	private String orderType = "";

	private List<?> list = new ArrayList<Object>();

	/**
	 * Appended after every other condition, with no parameters; each piece must start with " and
	 * ".
	 */
	private StringBuilder connectHql = new StringBuilder();

	/**
	 * Placed between "from Entity e" and where. The aliases it defines can start condition paths.
	 */
	private StringBuilder joinTableHql = new StringBuilder();

	/**
	 * A LinkedHashMap, so conditions keep the order they were put in.
	 */
	private Map<String, Object> conditionFields = new LinkedHashMap<String, Object>();

	/**
	 * Holds the "filter:" values, matched by like on the text of the property.
	 */
	private Map<String, Object> conditionParamMap = new HashMap<String, Object>();

	/** Appends an HQL condition (starting with " and ") to the grid's query. */
	public void putConnectHql(String hql) {
		connectHql.append(hql);
	}

	/** Appends an HQL join to the grid's query. */
	public void putJoinTableHql(String hql) {
		joinTableHql.append(hql);
	}

	/** Adds a "property = value" condition to the grid's query. */
	public void putConditionField(String field, Object value) {
		conditionFields.put(field, value);
	}

	public Object getConditionParam(String name) {
		return conditionParamMap.get(name);
	}

	public String getConnectHql() {
		return connectHql.toString();
	}

	public String getJoinTableHql() {
		return joinTableHql.toString();
	}

	public Map<String, Object> getConditionFields() {
		return conditionFields;
	}

	public Map<String, Object> getConditionParamMap() {
		return conditionParamMap;
	}

	public void setConditionParamMap(Map<String, Object> conditionParamMap) {
		this.conditionParamMap = conditionParamMap;
	}

	public int getPosStart() {
		return posStart;
	}

	public void setPosStart(int posStart) {
		this.posStart = posStart;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public List<?> getList() {
		return list;
	}

	public void setList(List<?> list) {
		this.list = list;
	}
}
