package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

/**
 * Start-up window of the client: name, host, mode and seed, then Connect or Reauthenticate.
 * Deposits into the init mailbox, in order: name, host, connection type, mode and, in testing
 * mode only, a Long seed (0 = unseeded). In an integrated test the defaults are deposited at once.
 */
public class InitGUI extends JFrame implements Runnable, ActionListener {
	static private Category log = Category.getInstance(InitGUI.class);
	private Mailbox initBox;
	private String defaultName, defaultHost, defaultMode, defaultSeed;
	private boolean integratedTest;
	private JTextField nameField, hostField, seedField;
	private JComboBox modeBox;

	public InitGUI(Mailbox initBox, String defaultName, String defaultHost, String defaultMode,
			String defaultSeed, boolean integratedTest) {
		super("Multistage Client");
		this.initBox = initBox;
		this.defaultName = defaultName == null ? "" : defaultName;
		this.defaultHost = defaultHost == null ? "" : defaultHost;
		this.defaultMode = "testing".equals(defaultMode) ? "testing" : "normal";
		this.defaultSeed = defaultSeed == null ? "0" : defaultSeed;
		this.integratedTest = integratedTest;
	}

	public void run() {
		if (integratedTest) {
			submit(defaultName, defaultHost, "Connect", defaultMode, defaultSeed);
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JPanel fields = new JPanel(new GridLayout(5, 2, 4, 4));
				nameField = new JTextField(defaultName, 15);
				hostField = new JTextField(defaultHost, 15);
				modeBox = new JComboBox(new String[] {"normal", "testing"});
				modeBox.setSelectedItem(defaultMode);
				seedField = new JTextField(defaultSeed, 15);
				fields.add(new JLabel("Name:"));
				fields.add(nameField);
				fields.add(new JLabel("Host:"));
				fields.add(hostField);
				fields.add(new JLabel("Mode:"));
				fields.add(modeBox);
				fields.add(new JLabel("Seed (testing):"));
				fields.add(seedField);
				JButton connect = new JButton("Connect");
				JButton reauth = new JButton("Reauthenticate");
				connect.addActionListener(InitGUI.this);
				reauth.addActionListener(InitGUI.this);
				fields.add(connect);
				fields.add(reauth);
				getContentPane().add(fields);
				getRootPane().setDefaultButton(connect);
				setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				pack();
				setLocationRelativeTo(null);
				setVisible(true);
			}
		});
	}

	public void actionPerformed(ActionEvent e) {
		setVisible(false);
		dispose();
		final String name = nameField.getText().trim(), host = hostField.getText().trim();
		final String type = e.getActionCommand(), mode = (String) modeBox.getSelectedItem();
		final String seed = seedField.getText().trim();
		// Deposits may block, so they leave the event thread.
		new Thread(new Runnable() {
			public void run() {
				submit(name, host, type, mode, seed);
			}
		}).start();
	}

	private void submit(String name, String host, String type, String mode, String seed) {
		try {
			initBox.deposit(name);
			initBox.deposit(host);
			initBox.deposit(type);
			initBox.deposit(mode);
			if (mode.equals("testing")) {
				long s = 0L;
				try {
					s = Long.parseLong(seed);
				} catch (NumberFormatException e) {
					log.warn("Seed '" + seed + "' is not a number -- using an unseeded generator");
				}
				initBox.deposit(new Long(s));
			}
		} catch (Exception e) {
			log.error("Failed to pass the start-up choices to the client" + MSConstants.newline + e, e);
		}
	}
}
