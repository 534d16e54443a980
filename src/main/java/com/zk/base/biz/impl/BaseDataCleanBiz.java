package com.zk.base.biz.impl;

import java.sql.Timestamp;
import java.util.Calendar;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Deletes old rows of a table.
 */
@Service
public class BaseDataCleanBiz {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Deletes the rows of the table whose date column is older than keptMonth months before now,
	 * e.g. ("hotel_transaction", "unlock_time", "6").
	 *
	 * @return the number of rows deleted
	 */
	public int execute(String table, String dateColumn, String keptMonth) {
		// keptMonth is a month count as text, e.g. " 6 " means now minus 6 months. Non-numeric
		// text throws NumberFormatException.
		Calendar limit = Calendar.getInstance();
		limit.add(Calendar.MONTH, -Integer.parseInt(keptMonth.trim()));
		// The comparison is strict, so rows dated exactly at the limit are kept.
		return sessionFactory.getCurrentSession()
				.createNativeQuery("delete from " + table + " where " + dateColumn + " < ?")
				.setParameter(1, new Timestamp(limit.getTimeInMillis()))
				.executeUpdate();
	}
}
