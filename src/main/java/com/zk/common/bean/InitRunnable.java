package com.zk.common.bean;

/**
 * A start-up task, run once when the application has started.
 */
public interface InitRunnable {

	/**
	 * It runs inside the start-up transaction, after all seed data is saved.
	 */
	void init();
}
