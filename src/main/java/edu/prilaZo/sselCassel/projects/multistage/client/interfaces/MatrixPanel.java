package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Payoff matrix of a 2-player game: each cell shows "row payoff, column payoff". The flicker
 * methods flash the row or column the partner chose, and leave it marked.
 */
public class MatrixPanel extends JPanel {
	private JLabel[][] cells;

	public MatrixPanel(double[][] rowPayoffs, double[][] colPayoffs, String[] rowLabels, String[] colLabels) {
		super(new GridLayout(rowLabels.length + 1, colLabels.length + 1));
		cells = new JLabel[rowLabels.length][colLabels.length];
		add(new JLabel(""));
		for (int c = 0; c < colLabels.length; c++)
			add(new JLabel(colLabels[c], SwingConstants.CENTER));
		for (int r = 0; r < rowLabels.length; r++) {
			add(new JLabel(rowLabels[r], SwingConstants.CENTER));
			for (int c = 0; c < colLabels.length; c++) {
				cells[r][c] = new JLabel(rowPayoffs[r][c] + ", " + colPayoffs[r][c], SwingConstants.CENTER);
				cells[r][c].setOpaque(true);
				cells[r][c].setBorder(BorderFactory.createLineBorder(Color.BLACK));
				add(cells[r][c]);
			}
		}
	}

	public void fireRowFlicker(int row) {
		flicker(cells[row]);
	}

	public void fireColFlicker(int col) {
		JLabel[] column = new JLabel[cells.length];
		for (int r = 0; r < cells.length; r++)
			column[r] = cells[r][col];
		flicker(column);
	}

	private void flicker(final JLabel[] labels) {
		final Color normal = getBackground();
		final Timer timer = new Timer(250, null);
		timer.addActionListener(new ActionListener() {
			int count = 0;

			public void actionPerformed(ActionEvent e) {
				// Six toggles, ending on the highlight colour.
				for (int i = 0; i < labels.length; i++)
					labels[i].setBackground(count % 2 == 0 ? Color.YELLOW : normal);
				if (++count > 6)
					timer.stop();
			}
		});
		timer.start();
	}
}
