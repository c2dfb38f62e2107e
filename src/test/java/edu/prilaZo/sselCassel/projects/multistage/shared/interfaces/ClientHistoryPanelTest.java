package edu.prilaZo.sselCassel.projects.multistage.shared.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientData;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/** History totals: a total row per match, the total over all matches, and the rounds shown. */
public class ClientHistoryPanelTest extends TestCase {
	private ClientData cdata;
	private ClientHistoryPanel panel;

	protected void setUp() throws Exception {
		cdata = new ClientData(0, "Ann", true);
		cdata.setNumRounds(0, 2);
		cdata.addPayoffToHistory(0, 0, 3f);
		cdata.addPayoffToHistory(0, 1, 4.5f);
		cdata.addColumnData(0, 1, "Offer", "12", null);
		cdata.setPracticeMatch(0, true);
		cdata.setNumRounds(1, 1);
		cdata.addPayoffToHistory(1, 0, 2f);
		panel = new ClientHistoryPanel("Your History");
	}

	public void testFullViewHasMatchTotalsAndOverallTotal() throws Exception {
		panel.setCollapseMatches(true);
		panel.rebuild(cdata);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		JTable t = (JTable) find(panel, JTable.class);
		assertEquals(5, t.getRowCount());
		assertRow(t, 1, new String[] {"Match 1 (practice)", "2", "4.5", "12"});
		assertRow(t, 2, new String[] {"Match 1 (practice)", "Total", "7.5", null});
		assertRow(t, 4, new String[] {"Match 2", "Total", "2", null});
		assertEquals("Total over all matches: 9.5", ((JLabel) find(panel, JLabel.class)).getText());
	}

	public void testTabbedViewShowsLastRoundsButWholeMatchTotal() throws Exception {
		panel.setHistoryNumber(1);
		panel.rebuild(cdata);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		JTabbedPane tabs = (JTabbedPane) find(panel, JTabbedPane.class);
		assertEquals("Match 2", tabs.getTitleAt(1));
		JTable first = (JTable) find((Container) tabs.getComponentAt(0), JTable.class);
		assertEquals(2, first.getRowCount());
		assertRow(first, 0, new String[] {"2", "4.5", "12"});
		assertRow(first, 1, new String[] {"Total", "7.5", null});
	}

	private static void assertRow(JTable t, int row, String[] expected) {
		for (int c = 0; c < expected.length; c++)
			assertEquals("row " + row + " col " + c, expected[c], t.getValueAt(row, c));
	}

	private static Component find(Container c, Class type) {
		Component[] k = c.getComponents();
		for (int i = 0; i < k.length; i++) {
			if (type.isInstance(k[i]))
				return k[i];
			if (k[i] instanceof Container) {
				Component f = find((Container) k[i], type);
				if (f != null)
					return f;
			}
		}
		return null;
	}
}
