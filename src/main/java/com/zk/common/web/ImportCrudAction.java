package com.zk.common.web;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;

/**
 * Base of the actions that import rows: result holds the parsed rows, selectedRows the rows the
 * user chose. The rows come from the CSV file uploaded as "upload" (the form exportNew writes):
 * its first line holds the column titles, each further line is one row of result. The request
 * parameter "selectedRows" (repeated or comma-separated row indexes, from 0) chooses rows; without
 * it every row is chosen. Rows not chosen and blank lines are null in result. Without an upload
 * there are no rows. The import's answers are text with "${key}" messages, written resolved.
 */
public class ImportCrudAction<T, B extends IBaseBiz<T>> extends CrudAction<T, B> {

	protected String[][] result = new String[0][];

	protected String[] selectedRows = new String[0];

	private List<String[]> rows = new ArrayList<String[]>();

	private String[] chosenRows;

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
		// Repeated values are joined and then split on commas and the spaces around them. For
		// example, {"0, 2", "3"} becomes ["0", "2", "3"]. Each entry must be a row index.
		chosenRows = String.join(",", selectedRows).trim().split("\\s*,\\s*");
		// Both this setter and setUpload call select, so result is the same whichever one binding
		// runs last.
		select();
	}

	@Override
	public void printWriter(Object obj) {
		// Resolves "${key}" messages in the answer before it is written.
		super.printWriter(PageUtil.i18n(String.valueOf(obj)));
	}

	/** The uploaded CSV file (Struts' file upload binds it). */
	public void setUpload(File upload) {
		rows = new ArrayList<String[]>();
		try {
			List<String> lines = Files.readAllLines(upload.toPath(), StandardCharsets.UTF_8);
			// Starts at 1 to skip the title line. Blank lines are kept as null, so row index 0 is
			// always the file's second line.
			for (int i = 1; i < lines.size(); i++) {
				rows.add(lines.get(i).trim().isEmpty() ? null : parseLine(lines.get(i)));
			}
		} catch (IOException e) {
			throw new ZKBusinessException(e);
		}
		select();
	}

	private void select() {
		if (chosenRows == null) {
			selectedRows = new String[rows.size()];
			for (int i = 0; i < selectedRows.length; i++) {
				selectedRows[i] = String.valueOf(i);
			}
		} else {
			selectedRows = chosenRows;
		}
		// result always has one slot per row. Rows that were not chosen stay null.
		result = new String[rows.size()][];
		for (String row : selectedRows) {
			int i = Integer.parseInt(row);
			result[i] = rows.get(i);
		}
	}

	/** The cells of a CSV line: separated by commas, a cell in double quotes may hold commas and "". */
	private static String[] parseLine(String line) {
		List<String> cells = new ArrayList<String>();
		StringBuilder cell = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (quoted) {
				// Inside quotes, "" is one literal quote. A lone quote closes the quoted part.
				if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
					cell.append('"');
					i++;
				} else if (c == '"') {
					quoted = false;
				} else {
					cell.append(c);
				}
			} else if (c == '"') {
				quoted = true;
			} else if (c == ',') {
				cells.add(cell.toString());
				cell.setLength(0);
			} else {
				cell.append(c);
			}
		}
		// The last cell is always added, so n commas outside quotes give n + 1 cells.
		cells.add(cell.toString());
		return cells.toArray(new String[cells.size()]);
	}
}
