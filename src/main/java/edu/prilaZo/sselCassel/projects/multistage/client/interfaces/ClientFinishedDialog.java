package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * End-of-match dialog: last match payoff, total, completion text and practice note. Continue hides
 * it and calls ClientGUI.proceed().
 */
public class ClientFinishedDialog extends JDialog implements ActionListener {
	private ClientGUI parent;
	private JLabel titleLabel = new JLabel("", SwingConstants.CENTER);
	private JLabel matchLabel = new JLabel("", SwingConstants.CENTER);
	private JLabel totalLabel = new JLabel("", SwingConstants.CENTER);
	private JLabel messageLabel = new JLabel("", SwingConstants.CENTER);

	public ClientFinishedDialog(ClientGUI parent, boolean modal) {
		super(parent, "Finished", modal);
		this.parent = parent;
		JPanel labels = new JPanel(new GridLayout(4, 1, 4, 4));
		labels.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		labels.add(titleLabel);
		labels.add(matchLabel);
		labels.add(totalLabel);
		labels.add(messageLabel);
		JButton cont = new JButton("Continue");
		cont.addActionListener(this);
		JPanel buttons = new JPanel();
		buttons.add(cont);
		getContentPane().add(labels, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	}

	public void activate(final float lastMatchPayoff, final double totalPayoff, String matchStr,
			final String completionMessage, final boolean practiceMatch) {
		final String match = (matchStr == null) ? "Match" : matchStr;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				DecimalFormat money = new DecimalFormat("#,##0.00");
				titleLabel.setText(match + " finished" + (practiceMatch ? " (practice)" : ""));
				matchLabel.setText("Payoff this " + match.toLowerCase() + ": " + money.format(lastMatchPayoff));
				totalLabel.setText("Total payoff: " + money.format(totalPayoff));
				messageLabel.setText(completionMessage == null ? "" : completionMessage);
				pack();
				setLocationRelativeTo(parent);
				setVisible(true);
			}
		});
	}

	public void actionPerformed(ActionEvent e) {
		setVisible(false);
		parent.proceed();
	}
}
