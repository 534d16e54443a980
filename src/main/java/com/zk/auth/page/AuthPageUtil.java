/*
 * Turns a grid request into one page of entities as JSON. putRequestParamToPager copies the
 * paging, sort and "filter:" parameters into a PagerBean. responsePagerData then builds one HQL
 * from-and-where clause out of the filter entity's set properties and the pager's conditions. It
 * runs a count query and a page query over that clause with the same positional parameters and
 * converts the rows with toJsonValue. Columns computed by converters named in an optional page XML
 * are added before writeGrid sends total and rows, and getPageXML prunes XML elements whose filter
 * bean method answers false.
 */
package com.zk.auth.page;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.hibernate.Hibernate;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.BeanUtils;

import com.zk.common.bean.PagerBean;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;

/**
 * Grid paging of the pages: reads the paging, sort and filter parameters of a grid request, finds
 * the page of rows and answers it as JSON {"total":N,"rows":[...]}.
 */
public class AuthPageUtil {

	/** Reads posStart, count, sortName, sortOrder and the "filter:name" parameters into the pager. */
	public static void putRequestParamToPager(HttpServletRequest request, PagerBean pager) {
		// An absent parameter keeps the pager's own value; a non-numeric posStart or count makes
		// Integer.parseInt throw NumberFormatException.
		if (request.getParameter("posStart") != null) {
			pager.setPosStart(Integer.parseInt(request.getParameter("posStart")));
		}
		if (request.getParameter("count") != null) {
			pager.setPageSize(Integer.parseInt(request.getParameter("count")));
		}
		if (request.getParameter("sortName") != null) {
			pager.setOrderBy(request.getParameter("sortName"));
		}
		if (request.getParameter("sortOrder") != null) {
			pager.setOrderType(request.getParameter("sortOrder"));
		}
		// Each parameter named "filter:x" with non-blank text becomes entry x with the trimmed
		// text, e.g. filter:name=" Ann " gives name → "Ann"; blank ones are skipped.
		Enumeration<String> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			String value = request.getParameter(name);
			if (name.startsWith("filter:") && value != null && !"".equals(value.trim())) {
				pager.getConditionParamMap().put(name.substring("filter:".length()), value.trim());
			}
		}
	}

	/**
	 * Writes the grid page of the entities of filterEntity's class: its set simple properties
	 * (text by "like", others by "=") and set references (by id), the pager's joins, condition
	 * fields, "filter:" parameters (by "like") and HQL conditions select them.
	 */
	@SuppressWarnings("rawtypes")
	public void responsePagerData(HttpServletRequest request, HttpServletResponse response, PagerBean pager,
			Object filterEntity, Object unused) {
		putRequestParamToPager(request, pager);
		// Without a filter entity there is no entity class to query, so an empty grid with total 0
		// is written.
		if (filterEntity == null) {
			writeGrid(response, 0, new JSONArray());
			return;
		}
		// Hibernate.getClass gives the real entity class even when filterEntity is a lazy proxy,
		// so the HQL names the mapped entity.
		Class<?> entityClass = Hibernate.getClass(filterEntity);
		List<Object> params = new ArrayList<Object>();
		// The join text is copied into a local builder because qualify appends collection joins to
		// it; the pager's own join text is left unchanged.
		StringBuilder join = new StringBuilder(pager.getJoinTableHql());
		// " where 1=1" lets every condition below start with " and ", whichever comes first.
		StringBuilder where = new StringBuilder(" where 1=1");
		try {
			for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(entityClass)) {
				Method read = pd.getReadMethod();
				// Only properties with both a getter and a setter that are not collections can
				// become conditions.
				if (read == null || pd.getWriteMethod() == null || Collection.class.isAssignableFrom(pd.getPropertyType())) {
					continue;
				}
				Object value = read.invoke(filterEntity);
				// Unset properties (null or empty text) add no condition.
				if (value == null || "".equals(value)) {
					continue;
				}
				// Text matches anywhere in the value: "Ann" is bound as "%Ann%". Each "?" appended
				// to where has exactly one params.add in the same order, because parameters are
				// bound by position.
				if (value instanceof String) {
					where.append(" and e." + pd.getName() + " like ?");
					params.add("%" + value + "%");
				} else if (BeanUtils.isSimpleValueType(pd.getPropertyType())) {
					where.append(" and e." + pd.getName() + " = ?");
					params.add(value);
				} else {
					// Any other property is taken as a reference and matched by its id. A type
					// without an "id" property, or a null id, adds nothing.
					PropertyDescriptor idPd = BeanUtils.getPropertyDescriptor(pd.getPropertyType(), "id");
					Object id = idPd == null ? null : idPd.getReadMethod().invoke(value);
					if (id != null) {
						where.append(" and e." + pd.getName() + ".id = ?");
						params.add(id);
					}
				}
			}
		} catch (Exception e) {
			throw new ZKBusinessException(e);
		}
		// Condition fields match by equality, in the order they were put (the pager keeps them in
		// a LinkedHashMap).
		for (Map.Entry<String, Object> field : pager.getConditionFields().entrySet()) {
			where.append(" and " + qualify(entityClass, join, field.getKey()) + " = ?");
			params.add(field.getValue());
		}
		// str() turns the property into text, so number and date properties can also be searched
		// by part of their text.
		for (Map.Entry<String, Object> filter : pager.getConditionParamMap().entrySet()) {
			where.append(" and str(" + qualify(entityClass, join, filter.getKey()) + ") like ?");
			params.add("%" + filter.getValue() + "%");
		}
		where.append(pager.getConnectHql());
		// Both queries share this clause, so the count and the page apply the same filter.
		String from = " from " + entityClass.getName() + " e" + join + where;
		String order = "";
		// A sort name made of letters, digits, underscores and dots sorts descending only for
		// sortOrder "desc" in any case, otherwise ascending; e.g. "name" with "DESC" gives " order
		// by e.name desc". Any other sort name gives no order clause unless the next branch
		// matches.
		if (pager.getOrderBy() != null && pager.getOrderBy().matches("[\\w.]+")) {
			order = " order by e." + pager.getOrderBy() + ("desc".equalsIgnoreCase(pager.getOrderType()) ? " desc" : " asc");
		} else if (pager.getOrderBy() != null && pager.getOrderBy().matches("[\\w.]+ (?i)(asc|desc)")) {
			// an order set as "property direction", e.g. "createTime desc"
			order = " order by e." + pager.getOrderBy();
		}
		// The session factory is looked up in the Spring context by bean name, and
		// getCurrentSession uses the session bound to the current context.
		SessionFactory sessionFactory = (SessionFactory) ApplicationContextUtil.getContext().getBean("sessionFactory");
		// count(distinct e) and select distinct e keep an entity repeated by a collection join
		// from being counted or listed twice.
		Query count = sessionFactory.getCurrentSession().createQuery(BaseDao.numberParams("select count(distinct e)" + from));
		Query rows = sessionFactory.getCurrentSession().createQuery(BaseDao.numberParams("select distinct e" + from + order));
		// Both queries get the same list, bound by position starting at 1.
		for (int i = 0; i < params.size(); i++) {
			count.setParameter(i + 1, params.get(i));
			rows.setParameter(i + 1, params.get(i));
		}
		int total = ((Number) count.uniqueResult()).intValue();
		// posStart is the zero-based offset of the first row and pageSize the row limit; e.g.
		// posStart 50 with pageSize 50 returns rows 51 to 100.
		List list = rows.setFirstResult(pager.getPosStart()).setMaxResults(pager.getPageSize()).list();
		// The pager is filled too, so the caller can read the page afterwards.
		pager.setTotalCount(total);
		pager.setList(list);
		try {
			JSONArray json = toJsonRows(list);
			addConvertedColumns(request, entityClass, list, json);
			writeGrid(response, total, json);
		} catch (Exception e) {
			throw new ZKBusinessException(e);
		}
	}

	/**
	 * Adds the columns that the grid's page XML (web folder /module/xml/EntityName.xml) computes:
	 * each &lt;column name=".." field=".." converter="class.method"/&gt; calls
	 * method(row's field value, request) and puts its answer under name.
	 */
	@SuppressWarnings("unchecked")
	private static void addConvertedColumns(HttpServletRequest request, Class<?> entityClass, List<?> list,
			JSONArray rows) throws Exception {
		// The third package segment names the module: com.zk.base.entity.BaseCertType gives "base"
		// with the file name "BaseCertType".
		String path = PageUtil.getXMLFilePath(request, entityClass.getName().split("\\.")[2], entityClass.getSimpleName());
		// Without a page XML file no extra columns are added.
		if (path == null || !new File(path).isFile()) {
			return;
		}
		for (Element column : (List<Element>) new SAXReader().read(new File(path)).getRootElement().elements("column")) {
			String converter = column.attributeValue("converter");
			// converter is split at its last dot into a class and a method, e.g. "a.b.Conv.fmt"
			// gives class a.b.Conv and method fmt(Object, HttpServletRequest).
			Class<?> type = Class.forName(converter.substring(0, converter.lastIndexOf('.')));
			Method method = type.getMethod(converter.substring(converter.lastIndexOf('.') + 1), Object.class,
					HttpServletRequest.class);
			// A static converter is called without an instance; otherwise one new instance serves
			// every row of this column.
			Object target = Modifier.isStatic(method.getModifiers()) ? null : type.newInstance();
			// JSON row i belongs to list element i, because toJsonRows kept the list order.
			for (int i = 0; i < list.size(); i++) {
				Object value = BeanUtils.getPropertyDescriptor(entityClass, column.attributeValue("field")).getReadMethod()
						.invoke(list.get(i));
				rows.getJSONObject(i).put(column.attributeValue("name"), method.invoke(target, value, request));
			}
		}
	}

	/** Prefixes a property path with "e.", or joins the collection it starts with. */
	private static String qualify(Class<?> entityClass, StringBuilder join, String path) {
		// Only the first segment decides: for "rooms.number" the head is "rooms".
		String head = path.split("\\.")[0];
		// A head that already appears as a word in the join text is taken as an alias and used
		// without "e."; the added spaces make only whole words match.
		if ((" " + join + " ").contains(" " + head + " ")) {
			return path;
		}
		PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(entityClass, head);
		// A collection property followed by a nested path gets a left join aliased by its own
		// name, so "rooms.number" adds " left join e.rooms rooms" and stays "rooms.number"; later
		// paths with the same head then reuse that alias.
		if (pd != null && Collection.class.isAssignableFrom(pd.getPropertyType()) && path.contains(".")) {
			join.append(" left join e." + head + " " + head);
			return path;
		}
		// Anything else is a property of the root alias e.
		return "e." + path;
	}

	/** Writes the pager's rows, which a report service has filled, as grid JSON. */
	public void putPagerDataToResponse(HttpServletRequest request, HttpServletResponse response, PagerBean pager,
			Object unused) {
		try {
			// No query runs here: the total and the rows come straight from the pager.
			writeGrid(response, pager.getTotalCount(), toJsonRows(pager.getList()));
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
	}

	/**
	 * Rows keep list order, and each is expanded one level into its references.
	 */
	private static JSONArray toJsonRows(List<?> list) throws JSONException {
		JSONArray rows = new JSONArray();
		for (Object row : list) {
			rows.put(toJsonValue(row, true));
		}
		return rows;
	}

	private static void writeGrid(HttpServletResponse response, int total, JSONArray rows) {
		try {
			JSONObject grid = new JSONObject();
			grid.put("total", total);
			grid.put("rows", rows);
			// The encoding is set before getWriter, because the writer takes its charset when it
			// is obtained.
			response.setCharacterEncoding("UTF-8");
			response.setContentType("application/json;charset=UTF-8");
			PrintWriter out = response.getWriter();
			out.write(grid.toString());
			out.flush();
		} catch (IOException e) {
			throw new ZKBusinessException(e);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
	}

	/** A row as JSON: its simple properties, and those of the objects it refers to one level down. */
	static Object toJsonValue(Object value, boolean nested) throws JSONException {
		// null becomes JSON null, so the key stays present.
		if (value == null) {
			return JSONObject.NULL;
		}
		// Time is checked before Date because java.sql.Time is itself a Date and would otherwise
		// get the date-and-time format.
		if (value instanceof Time) {
			return new SimpleDateFormat("HH:mm:ss").format(value);
		}
		if (value instanceof Timestamp || value instanceof Date) {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value);
		}
		// Arrays, such as rows of a multi-column query, become JSON arrays whose objects are not
		// expanded into their references.
		if (value instanceof Object[]) {
			JSONArray array = new JSONArray();
			for (Object o : (Object[]) value) {
				array.put(toJsonValue(o, false));
			}
			return array;
		}
		if (BeanUtils.isSimpleValueType(value.getClass())) {
			return value;
		}
		JSONObject json = new JSONObject();
		// Hibernate.unproxy gives the real object behind a lazy proxy, so the properties of its
		// class are read rather than the proxy's.
		Object bean = Hibernate.unproxy(value);
		for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(bean.getClass())) {
			Class<?> type = pd.getPropertyType();
			// Collections, maps and getClass are skipped, so lazy collections are never loaded
			// here.
			if (pd.getReadMethod() == null || "class".equals(pd.getName()) || Collection.class.isAssignableFrom(type)
					|| Map.class.isAssignableFrom(type)) {
				continue;
			}
			boolean simple = BeanUtils.isSimpleValueType(type) || Date.class.isAssignableFrom(type);
			// With nested false only simple and date properties are written. With nested true
			// referenced objects are also written, each with only its own simple values, so
			// expansion stops at one level.
			if (!simple && !nested) {
				continue;
			}
			try {
				json.put(pd.getName(), toJsonValue(pd.getReadMethod().invoke(bean), false));
			} catch (Exception e) {
				throw new ZKBusinessException(e);
			}
		}
		return json;
	}

	/**
	 * Reads a page XML file (menus, ...) and answers its text, without the elements whose
	 * filter="beanName.method" answers false when called with the element.
	 */
	public String getPageXML(String xmlPath, String rootType, String xmlFileName, HttpServletRequest request)
			throws DocumentException {
		// The file at xmlPath is read as given; rootType, xmlFileName and request are not used
		// here.
		Document document = new SAXReader().read(new File(xmlPath));
		// Pruning changes only the parsed tree in memory, not the file.
		removeFiltered(document.getRootElement());
		return document.asXML();
	}

	@SuppressWarnings("unchecked")
	private static void removeFiltered(Element parent) {
		// The children are copied first because elements are removed from parent during the loop.
		for (Element element : new ArrayList<Element>(parent.elements())) {
			String filter = element.attributeValue("filter");
			if (filter != null) {
				// filter is split at its first dot: the Spring bean name before it, the method
				// name after it, and the method is called with the element and must answer a
				// Boolean.
				Object bean = ApplicationContextUtil.getContext().getBean(filter.substring(0, filter.indexOf('.')));
				try {
					Method method = bean.getClass().getMethod(filter.substring(filter.indexOf('.') + 1), Element.class);
					if (!(Boolean) method.invoke(bean, element)) {
						// A removed element takes its subtree with it, so its children are not
						// checked.
						parent.remove(element);
						continue;
					}
				} catch (ReflectiveOperationException e) {
					throw new ZKBusinessException(e);
				}
			}
			// Kept elements are checked recursively, so filters apply at any depth.
			removeFiltered(element);
		}
	}
}
