package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.QueuedMailbox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/** The order of what InitGUI deposits: name, host, connection type, mode, and a seed only when testing. */
public class InitGUITest extends TestCase {

	public void testIntegratedTestSubmitsDefaultsWithoutSeedInNormalMode() throws Exception {
		Mailbox box = new QueuedMailbox(2);
		new Thread(new InitGUI(box, "Ann", "localhost", "normal", "42", true)).start();
		assertEquals("Ann", box.receive());
		assertEquals("localhost", box.receive());
		assertEquals("Connect", box.receive());
		assertEquals("normal", box.receive());
		Thread.sleep(300);
		assertNull(box.receiveIfPossible());
	}

	public void testWindowDepositsChoicesAndSeedInTestingMode() throws Exception {
		Mailbox box = new QueuedMailbox(2);
		final InitGUI init = new InitGUI(box, "Bob", "host1", "normal", "0", false);
		init.run();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTextField[] fields = new JTextField[3];
				collect(init.getContentPane(), fields, new int[1]);
				fields[1].setText("host2");
				fields[2].setText("42");
				((JComboBox) ClientSessionTest.find(init.getContentPane(), JComboBox.class, null)).setSelectedItem("testing");
				((JButton) ClientSessionTest.find(init.getContentPane(), JButton.class, "Reauthenticate")).doClick();
			}
		});
		assertEquals("Bob", box.receive());
		assertEquals("host2", box.receive());
		assertEquals("Reauthenticate", box.receive());
		assertEquals("testing", box.receive());
		assertEquals(new Long(42), box.receive());
		assertFalse(init.isVisible());
	}

	private static void collect(Container c, JTextField[] fields, int[] n) {
		Component[] k = c.getComponents();
		for (int i = 0; i < k.length; i++) {
			if (k[i] instanceof JTextField)
				fields[n[0]++] = (JTextField) k[i];
			else if (k[i] instanceof Container)
				collect((Container) k[i], fields, n);
		}
	}

	protected void tearDown() {
		Window[] w = Window.getWindows();
		for (int i = 0; i < w.length; i++)
			w[i].dispose();
	}
}
