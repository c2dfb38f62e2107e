package edu.prilaZo.sselCassel.projects.multistage.shared.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientData;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * The history tab, rebuilt from a ClientData: one row per round (payoff and the visible history
 * columns) and a total row per match, either one tab per match or all matches in one table
 * (collapsed, the "full" view), with the total over all matches below.
 */
public class ClientHistoryPanel extends JPanel {
	private ClientData cdata;
	private boolean collapseMatches;
	private int historyNumber = -1;		// rounds shown per match, -1 = all
	private boolean viewSwitchable = true;
	private boolean showTotalPayoff = true;
	private String matchStr = "Match";
	private String totalStr = "Total";
	private String matchTotalStr = "Total over all matches";
	private String practiceMatchStr = "(practice)";
	private String normalMatchStr = "";
	private JPanel center = new JPanel(new BorderLayout());
	private JLabel totalLabel = new JLabel();
	private JButton switchButton = new JButton("Switch view");
	private DecimalFormat format = new DecimalFormat("#,##0.##");

	public ClientHistoryPanel(String title) {
		super(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(title));
		JPanel south = new JPanel();
		south.add(totalLabel);
		south.add(switchButton);
		add(center, BorderLayout.CENTER);
		add(south, BorderLayout.SOUTH);
		switchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				collapseMatches = !collapseMatches;
				rebuild(cdata);
			}
		});
	}

	public ClientHistoryPanel(ClientData cdata, String name) {
		this(name);
		rebuild(cdata);
	}

	public void rebuild(ClientData cdata) {
		this.cdata = cdata;
		Runnable doUpdate = new Runnable() {
			public void run() {
				build();
			}
		};
		if (SwingUtilities.isEventDispatchThread())
			doUpdate.run();
		else
			SwingUtilities.invokeLater(doUpdate);
	}

	private void build() {
		center.removeAll();
		switchButton.setVisible(viewSwitchable);
		totalLabel.setVisible(showTotalPayoff && cdata != null);
		if (cdata != null) {
			int numMatches = cdata.getNumMatches();
			if (collapseMatches) {
				center.add(new JScrollPane(table(0, numMatches)));
			} else {
				JTabbedPane tabs = new JTabbedPane();
				for (int m = 0; m < numMatches; m++)
					tabs.addTab(matchTitle(m), new JScrollPane(table(m, m + 1)));
				if (numMatches > 0)
					tabs.setSelectedIndex(numMatches - 1);
				center.add(tabs);
			}
			totalLabel.setText(matchTotalStr + ": " + format.format(cdata.getTotalPayoff()));
		}
		revalidate();
		repaint();
	}

	/** The rows of matches from..to-1: the last historyNumber rounds and a total row each. */
	private JTable table(int from, int to) {
		Vector titles = new Vector();
		for (int m = from; m < to; m++) {
			Vector columns = cdata.getColumnData(m);
			for (int i = 0; columns != null && i < columns.size(); i++) {
				Hashtable col = (Hashtable) columns.get(i);
				if (!Boolean.FALSE.equals(col.get("visible")) && !titles.contains(col.get("title")))
					titles.add(col.get("title"));
			}
		}
		Vector header = new Vector();
		if (collapseMatches)
			header.add(matchStr);
		header.add("Round");
		header.add("Payoff");
		header.addAll(titles);

		Vector rows = new Vector();
		for (int m = from; m < to; m++) {
			int numRounds = cdata.getNumRounds(m);
			int first = (historyNumber >= 0) ? Math.max(0, numRounds - historyNumber) : 0;
			for (int r = first; r < numRounds; r++) {
				Vector row = new Vector();
				if (collapseMatches)
					row.add(matchTitle(m));
				row.add("" + (r + 1));
				row.add(format.format(cdata.getPayoff(m, r)));
				for (int t = 0; t < titles.size(); t++)
					row.add(cell(m, (String) titles.get(t), r));
				rows.add(row);
			}
			Vector total = new Vector();
			if (collapseMatches)
				total.add(matchTitle(m));
			total.add(totalStr);
			total.add(format.format(cdata.getMatchPayoff(m)));
			rows.add(total);
		}
		JTable table = new JTable(rows, header) {
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		return table;
	}

	private String cell(int match, String title, int round) {
		Vector columns = cdata.getColumnData(match);
		for (int i = 0; columns != null && i < columns.size(); i++) {
			Hashtable col = (Hashtable) columns.get(i);
			if (title.equals(col.get("title")))
				return (String) col.get(new Integer(round));
		}
		return null;
	}

	private String matchTitle(int m) {
		String mark = cdata.isPracticeMatch(m) ? practiceMatchStr : normalMatchStr;
		return (matchStr + " " + (m + 1) + " " + mark).trim();
	}

	public void setCollapseMatches(boolean collapseMatches) {
		this.collapseMatches = collapseMatches;
		rebuild(cdata);
	}

	public void setHistoryNumber(int historyNumber) {
		this.historyNumber = historyNumber;
		rebuild(cdata);
	}

	public void setViewSwitchable(boolean viewSwitchable) {
		this.viewSwitchable = viewSwitchable;
		rebuild(cdata);
	}

	public void setShowTotalPayoff(boolean showTotalPayoff) {
		this.showTotalPayoff = showTotalPayoff;
		rebuild(cdata);
	}

	public void setMatchStr(String matchStr) {
		this.matchStr = matchStr;
		rebuild(cdata);
	}

	public void setTotalStr(String totalStr) {
		this.totalStr = totalStr;
		rebuild(cdata);
	}

	public void setMatchTotalStr(String matchTotalStr) {
		this.matchTotalStr = matchTotalStr;
		rebuild(cdata);
	}

	public void setPracticeMatchStr(String practiceMatchStr) {
		this.practiceMatchStr = practiceMatchStr;
		rebuild(cdata);
	}

	public void setNormalMatchStr(String normalMatchStr) {
		this.normalMatchStr = normalMatchStr;
		rebuild(cdata);
	}
}
