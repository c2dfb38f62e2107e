package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * A table of statistics, data[row][col], with row and column labels. The three setters take
 * effect on updateStatData().
 */
public class StatPanel extends JPanel {
	private String[][] data;
	private String[] rowLabels;
	private String[] colLabels;
	private DefaultTableModel model = new DefaultTableModel() {
		public boolean isCellEditable(int row, int col) {
			return false;
		}
	};

	public StatPanel() {
		super(new BorderLayout());
		JTable table = new JTable(model);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public void setData(String[][] data) {
		this.data = data;
	}

	public void setRowLabels(String[] labels) {
		rowLabels = labels;
	}

	public void setColumnLabels(String[] labels) {
		colLabels = labels;
	}

	public void updateStatData() {
		final String[][] d = data;
		final String[] rows = rowLabels, cols = colLabels;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				int nCols = (cols != null) ? cols.length : (d != null && d.length > 0 ? d[0].length : 0);
				Object[] header = new Object[nCols + 1];
				header[0] = "";
				for (int c = 0; c < nCols; c++)
					header[c + 1] = (cols != null) ? cols[c] : "";
				int nRows = (d != null) ? d.length : 0;
				Object[][] cells = new Object[nRows][nCols + 1];
				for (int r = 0; r < nRows; r++) {
					cells[r][0] = (rows != null && r < rows.length) ? rows[r] : "";
					for (int c = 0; c < nCols && c < d[r].length; c++)
						cells[r][c + 1] = d[r][c];
				}
				model.setDataVector(cells, header);
			}
		});
	}
}
