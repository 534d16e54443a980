package com.zk.common.web;

import java.beans.PropertyDescriptor;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.beans.BeanUtils;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;

/**
 * Base of the actions that export rows: exportNew answers a CSV file download of the rows.
 */
public class ExportCrudAction<T, B extends IBaseBiz<T>> extends CrudAction<T, B> {

	/** 1 once an export was written, 2 when it failed. */
	protected int exportResult;

	/**
	 * Writes the rows as a CSV download. The columns are fieldMap's (property to title), else those
	 * of the report template other's "templatePathSpecial" names (when it is on the classpath),
	 * else every property of the row class; other's "contentConver" maps a property to
	 * "value=label" pairs that replace the values.
	 */
	@SuppressWarnings("unchecked")
	public String exportNew(List<?> data, Map<String, String> fieldMap, Object templatePath, Map<String, Object> other) {
		// Insertion order is kept, so the CSV's column order follows fieldMap or the template.
		Map<String, String> columns = new LinkedHashMap<String, String>();
		if (fieldMap != null && !fieldMap.isEmpty()) {
			columns.putAll(fieldMap);
		} else if (other != null && other.get("templatePathSpecial") != null) {
			columns.putAll(templateColumns(String.valueOf(other.get("templatePathSpecial"))));
		}
		// This fallback takes the declared fields of the first row's class only, so inherited
		// fields are left out. With no rows and no other columns, the file is a single empty line.
		if (columns.isEmpty() && !data.isEmpty()) {
			for (Field field : data.get(0).getClass().getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					columns.put(field.getName(), field.getName());
				}
			}
		}
		// Each list must hold "value=label" strings.
		Map<String, List<String>> contentConver = other == null ? null : (Map<String, List<String>>) other.get("contentConver");
		StringBuilder csv = new StringBuilder();
		appendRow(csv, columns.values());
		try {
			for (Object row : data) {
				List<String> values = new ArrayList<String>();
				for (String property : columns.keySet()) {
					PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(row.getClass(), property);
					// A column that names no readable property gives an empty cell instead of
					// failing.
					Object value = pd == null || pd.getReadMethod() == null ? null : pd.getReadMethod().invoke(row);
					values.add(convert(value == null ? "" : String.valueOf(value), contentConver == null ? null : contentConver.get(property)));
				}
				appendRow(csv, values);
			}
			// Headers are set only after every row is built, so a failing getter leaves the
			// response untouched and sets exportResult to 2.
			response.setContentType("text/csv;charset=UTF-8");
			response.setHeader("Content-Disposition", "attachment; filename=export.csv");
			PrintWriter out = getPrintWriter();
			out.write(csv.toString());
			out.flush();
			exportResult = 1;
		} catch (Exception e) {
			exportResult = 2;
			throw new ZKBusinessException(e);
		}
		return null;
	}

	/**
	 * The columns of a report template (.jrxml on the classpath): the $F{property} text fields of
	 * its detail band, in order, titled by the $R{key} text fields of its column header band.
	 */
	private static Map<String, String> templateColumns(String path) {
		Map<String, String> columns = new LinkedHashMap<String, String>();
		// A template missing from the classpath gives no columns, so the row-class fallback
		// applies.
		InputStream in = ExportCrudAction.class.getClassLoader().getResourceAsStream(path);
		if (in == null) {
			return columns;
		}
		try {
			Element root = new SAXReader().read(in).getRootElement();
			List<String> titles = bandExpressions(root, "columnHeader");
			List<String> properties = bandExpressions(root, "detail");
			for (int i = 0; i < properties.size(); i++) {
				// Titles pair with detail fields by position. A field with no header at its
				// position is titled with its property name. For example, header "$R{room.name}"
				// is resolved as "${room.name}".
				columns.put(properties.get(i), i < titles.size() ? PageUtil.i18n("${" + titles.get(i) + "}") : properties.get(i));
			}
		} catch (DocumentException e) {
			throw new ZKBusinessException(e);
		}
		return columns;
	}

	/** The names inside the text field expressions of a band, e.g. "roomName" of "$F{roomName}". */
	@SuppressWarnings("unchecked")
	private static List<String> bandExpressions(Element root, String bandName) {
		List<String> names = new ArrayList<String>();
		Element band = root.element(bandName) == null ? null : root.element(bandName).element("band");
		if (band != null) {
			for (Element textField : (List<Element>) band.elements("textField")) {
				String expression = textField.elementText("textFieldExpression").trim();
				// Takes the text between the first '{' and the last '}', so every text field
				// expression must contain both braces.
				names.add(expression.substring(expression.indexOf('{') + 1, expression.lastIndexOf('}')));
			}
		}
		return names;
	}

	private static String convert(String value, List<String> pairs) {
		if (pairs != null) {
			for (String pair : pairs) {
				int i = pair.indexOf('=');
				// Every pair must contain '='. Both sides are compared trimmed, and the first
				// matching pair wins. The label after '=' is returned as written.
				if (pair.substring(0, i).trim().equals(value.trim())) {
					return pair.substring(i + 1);
				}
			}
		}
		return value;
	}

	private static void appendRow(StringBuilder csv, Iterable<String> values) {
		String sep = "";
		for (String v : values) {
			// Every cell is quoted, with inner quotes doubled: a"b becomes "a""b". Rows end in
			// CRLF.
			csv.append(sep).append('"').append(v.replace("\"", "\"\"")).append('"');
			sep = ",";
		}
		csv.append("\r\n");
	}

	public int getExportResult() {
		return exportResult;
	}
}
