package com.zk.common.bean;

import java.util.List;

/**
 * Start-up seed data: the rows to save into an empty database, in the order of getInitOrder().
 */
public interface InitDBDataRunnable {

	/**
	 * Rows of one entity class. The first row's class picks the table checked for emptiness.
	 */
	List getInitDBData();

	int getInitOrder();
}
