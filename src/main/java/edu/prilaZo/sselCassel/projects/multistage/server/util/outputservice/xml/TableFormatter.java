package edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to transform input data into a table so that it can
 * be converted into HTML, ASCII, CSV, etc.
 */
public class TableFormatter {
	/**
	 * Line separator of the host platform, so output written on one system keeps that system's
	 * line breaks.
	 */
	public static final String NEWLINE =
		System.getProperty("line.separator");

	public static final String NAME = "Table Name: ";
	public static final String DESC = "Table Description: ";

	//The column header names.
	private List headers = null;

	//The tuples in the table.
	private ArrayList rows = null;

	// The initial cellWidth of the table.
	private int cellWidth = 15;
	
	//The name of the table
	private String tableName = null;
	private String tableDesc = null;
	
	/**
	 * Construct the TableFormatter object with the given table name,
	 * table description and column headers.
	 * 
	 * @param name the name of the table (may be null)
	 * @param desc some description of the table (if null, will not be used)
	 * @param headers the set of column names for the table (if null or
	 *   empty, an empty list will be used)
	 */
	public TableFormatter(String name, String desc, List headers) {
			super();
			if (name != null) {
				tableName = name;
			}
			
			if (desc != null)
				tableDesc = desc;
			
			// A null or empty header list becomes an empty list, so afterwards addRow accepts only
			// rows with zero values.
			if (headers == null || headers.size() <= 0) {
				headers = new ArrayList();
			}

		// The caller's list is stored itself, not a copy, so later changes to it change the column
		// count that addRow checks.
		this.headers = headers;
		rows = new ArrayList();
	}

	/**
	 * Adds a row of data that matches the column headers.
	 * 
	 * @param rowData a list of Strings corresponding to the column values
	 *   to add (size must match column headers)
	 * @throws BadExperimentDataException if there is a problem with the data
	 */
	public void addRow(List rowData)
		throws BadExperimentDataException {
		if (rowData == null) {
			throw new BadExperimentDataException("Row data is null.");
		}

		// Every row must have exactly one value per header; for example, with 4 headers a row of 3
		// values is rejected.
		if (headers.size() != rowData.size()) {
			throw new BadExperimentDataException("Table with " + headers.size() + " but tried add data with " + rowData.size() + " columns");
		}

		rows.add(rowData);
	}

		
	/**
	 * Adds rows of data to the table that match the column headers.
	 * 
	 * @param mRowData a list of lists of strings corresponding to column 
	 *   values for each row (size of lists per row must match colum 
	 *   headers)
	 * @throws BadExperimentDataException if there is a problem with the data
	 */
	public void addRows(List mRowData)
		throws BadExperimentDataException {

		// Rows are added one at a time, so if a later row fails, the earlier rows stay in the
		// table. A null element inside the list fails in addRow.
		if (mRowData != null) {
			for (int i = 0; i < mRowData.size(); i++) {
				List rowData = (List)mRowData.get(i);

				addRow(rowData);

			}
		} else {
			throw new BadExperimentDataException("Multi-row data is null.");
		}

		
	}

	/**
	 * Returns the table in HTML format.
	 * 
	 * @return the HTML formatted table
	 */
	public String tableToHTML() {
			
		StringBuffer sb = new StringBuffer();
		sb.append("<h3>" + toString() + "</h3><hr align=\"left\" width=\"50%\"><br>");

		sb.append("<table border=\"1\">").append(NEWLINE);

		int size = headers.size();
		// Integer percentage split evenly across columns; 4 columns give 25 each, and 3 columns
		// give 33 each (99 in total).
		int width = 100 / size;

		// header row
		sb.append("<tr>").append(NEWLINE);
		for (int i = 0; i < size; i++) {
			sb.append("<th width=\"").append(width).append("%\">").append(
				(String) headers.get(i)).append("</th>");
			sb.append(NEWLINE);
		}
		sb.append("</tr>").append(NEWLINE);

		// data rows
		for (int i = 0; i < rows.size(); i++) {
			List data = (List)rows.get(i);
			sb.append("<tr>").append(NEWLINE);

			for (int j = 0; j < size; j++) {
				sb.append("<td width=\"").append(width).append("%\">").
				append((String) data.get(j)).append("</td>");

				sb.append(NEWLINE);
			}

			sb.append("</tr>").append(NEWLINE);
		}

		sb.append("</table>");

		return sb.toString();
	}

	/**
	 * Returns the table in comma-separated value format.
	 * 
	 * @return the comma-separated value formatted table
	 */
	public String tableToCSV() {
		StringBuffer sb = new StringBuffer();

		// The ";; " prefix marks the metadata line. Only the name is written here; the description
		// is left out of the CSV.
		sb.append(";; ").append(NAME).append(tableName).append(NEWLINE);
		// header row
		sb.append(listToString(headers, ',', ','));
		sb.append(NEWLINE);

		// data rows
		for (int i = 0; i < rows.size(); i++) {
			// Commas inside a value become spaces so the cell count stays the same. Each value is
			// followed by a comma, so every line ends with one.
			sb.append(listToString((List) rows.get(i), ',', ','));
			sb.append(NEWLINE);
		}

		return sb.toString();
	}

	/**
	 * Returns the table in ASCII format, with space padded cells
	 * and simple metadata. 
	 * @return the ASCII encoded table
	 */
	public String tableToASCII() {
		StringBuffer sb = new StringBuffer();
		
		sb.append(getMetaLineSep());
		sb.append(NEWLINE);
		sb.append(toString());
		sb.append(NEWLINE);
		sb.append(getMetaLineSep());
		sb.append(NEWLINE).append(NEWLINE);

		String h = getHeaderString();
		// getLineSep adds 4, so with 4 headers at width 15 the header is 60 characters and the
		// rule is 64 dashes.
		String line = getLineSep(h.length());
		assert (h.length() + 4 == line.length());
		sb.append(h).append(NEWLINE);
		sb.append(line);
		sb.append(NEWLINE);

		// data rows
		for (int i = 0; i < rows.size(); i++) {
			sb.append(listToString((List) rows.get(i), ' '));
			sb.append(NEWLINE);
		}
		
		sb.append(line);
		sb.append(NEWLINE);
		return sb.toString();
	}

	/**
	 * Returns the column headers as a string of space padded cells.
	 * @return the string containing the column headers
	 */
	public String getHeaderString() {
		return listToString(headers, ' ');
	}

	/**
	 * Given a list of strings, returns them joined as one string. Newlines
	 * are replaced by " | "; with ' ' as delimiter each value is padded to
	 * the cell width, otherwise each value is followed by the delimiter.
	 */
	public String listToString(List strings, char delim) {
		StringBuffer h = new StringBuffer();

		for (int i = 0; i < strings.size(); i++) {
			String str = (String) strings.get(i);
			// Keeps each row on a single output line. Only "\n" is replaced, so a "\r" passes
			// through.
			str = str.replaceAll("\n", " | ");

			if (delim == ' ') {
				h.append(paddedCell(str));
			} else {
				h
					.append(str)
					.append(delim);
			}
		}

		return h.toString();

	}

	/**
	 * Given a list of strings, returns them joined as one string. With ' '
	 * as delimiter each original value is padded to the cell width;
	 * otherwise newlines are replaced by " | ", occurrences of elim are
	 * replaced by spaces and each value is followed by the delimiter.
	 */
	public String listToString(List strings, char delim, char elim) {
		StringBuffer h = new StringBuffer();

		for (int i = 0; i < strings.size(); i++) {
			String str = (String) strings.get(i);
			str = str.replaceAll("\n", " | ");

			if (delim == ' ') {
				// In padded mode the value is taken from the list again, so its newlines are not
				// replaced here.
				h.append(paddedCell((String) strings.get(i)));
			} else {
				h
					.append(str.replace(elim, ' '))
					.append(delim);
			}
		}

		return h.toString();
	}

	private String paddedCell(String value) {
		// Longer values are not cut, so later cells in that row shift right. A width of zero or
		// less leaves every value unchanged.
		if (value.length() >= cellWidth) {
			return value;
		}

		StringBuffer sb = new StringBuffer(value);
		// Pads on the right; for example, "abc" at width 15 gets 12 trailing spaces.
		int len = cellWidth - value.length();

		for (; len > 0; len--) {
			sb.append(" ");
		}

		return sb.toString();
	}

	/**
	 * Set the initial width of each cell in the ASCII version of the document. 
	 * @param w the new cell size
	 */
	public void setCellWidth(int w) {
		cellWidth = w;
	}

	/**
	 * Get the width of each cell in the ASCII version of the document. 
	 * @return The cell size
	 */
	public int getCellWidth() {
		return cellWidth;
	}
	
	/**
	 * @return a separator for the table, ##### 
	 * at the length of the table name line (or description line, if any) plus 4
	 */
	public String getMetaLineSep() {
		String str = NAME + tableName;
		// The length comes from the description line alone when one is set. For example, "Table
		// Description: test" is 23 characters, giving 27 '#'.
		if (tableDesc != null) {
			str = DESC + tableDesc;
		}
		return getLineSep(str.length(), '#');
	}
	
	/**
	 * Returns a clone of the stored rows.
	 * 
	 * @return a clone of the stored rows
	 */
	protected List getRows() {
		// The clone is shallow: the row lists themselves are shared. It also lets append(t, t)
		// loop over a fixed snapshot instead of a list that grows while rows are added.
		return (List)rows.clone();
	}
	
	/**
	 * Returns the requested (length + 4) string of dashes.
	 * 
	 * @param length how many dashes the string should have
	 * @return (length + 4) string of dashes
	 */
	public static String getLineSep(int length) {
		return getLineSep(length, '-');
	}
	
	/**
	 * Returns the requested (length + 4) string of symbols.
	 * 
	 * @param length how many symbols the string should have
	 * @param symbol what symbol to perpetuate (usually '-' )
	 * @return (length + 4) string of symbols (usually '-')
	 */
	public static String getLineSep(int length, char symbol) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length + 4; i++) {
			sb.append(symbol);
		}
		return sb.toString();		
	}
	
	/**
	 * Adds table b's rows to table a and returns table a.
	 * 
	 * @param orig the table who's rows will be appended to
	 * @param append the table who's rows will be appended
	 * @return orig table with append table's rows added
	 * @throws BadExperimentDataException if there is a problem with the data
	 */
	public static TableFormatter append (TableFormatter orig, TableFormatter append) 
		throws BadExperimentDataException {
		
		// With a null orig, append is returned as is, even if it is null too. Only the column
		// counts must agree; header names are not compared.
		if (orig == null) {
			return append;
		} else if (append != null) {
			orig.addRows(append.getRows());
		}
		
		return orig;
		
	}
	
	/**
	 * Returns the table name and, if set, the table description.
	 * 
	 * @return the String name and description of the table
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(NAME + tableName);
		// The name line always ends with a newline, but the description line does not.
		sb.append(NEWLINE);
		if (tableDesc != null) {
			sb.append(DESC + tableDesc);
		}
		
		return sb.toString();
	}
	
	public static void main(String[] args) {
		List h = new ArrayList();
		h.add("match");
		h.add("round");
		h.add("choice");
		h.add("payoff");

		try {
                    TableFormatter tf = new TableFormatter("Round Data", "test", h);

                    List rs = new ArrayList();
                    int choice = 0;
                    double payoff = 5.12;

                    // Demo data with 5 matches of 10 rounds each, giving 50 rows.
                    for (int i = 0; i < 5; i++) {
                        for (int j = 0; j < 10; j++) {
                            List r = new ArrayList();
                            r.add(Integer.toString(i));
                            r.add(Integer.toString(j));
                            r.add(Integer.toString(choice));
                            r.add(Double.toString(payoff));   	

                            rs.add(r);
                        }
                    }

                    tf.addRows(rs);
                    System.out.print(tf.tableToASCII());

		} catch (Exception e) {
                    e.printStackTrace();
		}

	}

}
