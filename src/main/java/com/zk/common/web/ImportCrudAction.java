package com.zk.common.web;

import com.zk.common.biz.generic.IBaseBiz;

/**
 * Base of the actions that import rows: result holds the parsed rows, selectedRows the rows the
 * user chose.
 */
public class ImportCrudAction<T, B extends IBaseBiz<T>> extends CrudAction<T, B> {

	protected String[][] result;

	protected String[] selectedRows;

	public String[][] getResult() {
		return result;
	}

	public void setResult(String[][] result) {
		this.result = result;
	}

	public String[] getSelectedRows() {
		return selectedRows;
	}

	public void setSelectedRows(String[] selectedRows) {
		this.selectedRows = selectedRows;
	}
}
