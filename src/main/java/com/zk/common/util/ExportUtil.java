package com.zk.common.util;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Export helpers.
 */
public class ExportUtil {

	private static final Pattern WHERE = Pattern.compile("\\bwhere\\b", Pattern.CASE_INSENSITIVE);

	private static final Pattern ORDER_BY = Pattern.compile("\\border\\s+by\\b", Pattern.CASE_INSENSITIVE);

	/**
	 * Adds the export's query conditions to an HQL statement. queryConditions has the form
	 * "k=v&k=v"; a condition counts when its key is one of params or ends with "." plus one of
	 * them (e.g. "entity.hotelFloor.id" for "hotelFloor.id") and its value is not empty. Each
	 * gives " and param = value", placed before an "order by" of the statement; a statement
	 * without "where" gets one. Numbers are written as they are, other values as quoted strings.
	 * Example: "entity.hotelFloor.id=3&hotelRoomType.id=" with "from HotelRoom where 1=1"
	 * gives "from HotelRoom where 1=1 and hotelFloor.id = 3".
	 */
	public static String packageHQL(String queryConditions, List<String> params, String hql) {
		StringBuilder conditions = new StringBuilder();
		if (queryConditions != null && params != null) {
			for (String condition : queryConditions.split("&")) {
				int eq = condition.indexOf('=');
				if (eq <= 0) {
					continue;
				}
				String key = condition.substring(0, eq).trim();
				String value = condition.substring(eq + 1).trim();
				if (value.isEmpty()) {
					continue;
				}
				for (String param : params) {
					// The key must equal the param or end with "." plus it, so "e.hotelFloor.id"
					// does not match "Floor.id"; only the first matching param counts.
					if (key.equals(param) || key.endsWith("." + param)) {
						// Uses the param's name, not the key, so it must be valid in the statement
						// as written.
						conditions.append(" and ").append(param).append(" = ").append(literal(value));
						break;
					}
				}
			}
		}
		if (conditions.length() == 0) {
			return hql;
		}
		if (!WHERE.matcher(hql).find()) {
			// The first " and " becomes " where ": "from HotelRoom" with floor 3 gives "from
			// HotelRoom where hotelFloor.id = 3".
			conditions.replace(0, " and ".length(), " where ");
		}
		int orderBy = -1;
		Matcher matcher = ORDER_BY.matcher(hql);
		// The last "order by" is taken, so one in an earlier subquery does not catch the
		// conditions.
		while (matcher.find()) {
			orderBy = matcher.start();
		}
		if (orderBy < 0) {
			return hql + conditions;
		}
		return hql.substring(0, orderBy).trim() + conditions + " " + hql.substring(orderBy);
	}

	private static String literal(String value) {
		// Only whole integers stay unquoted; "3.5" or "-" is quoted as text.
		if (value.matches("-?\\d+")) {
			return value;
		}
		return "'" + value.replace("'", "''") + "'";
	}
}
