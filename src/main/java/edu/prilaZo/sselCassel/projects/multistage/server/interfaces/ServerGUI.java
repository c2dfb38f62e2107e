package edu.prilaZo.sselCassel.projects.multistage.server.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerControl;
import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerVariables;
import edu.prilaZo.sselCassel.projects.multistage.server.data.Parameters;
import edu.prilaZo.sselCassel.projects.multistage.server.network.ServerAuthenticator;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientData;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.GameMessage;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Message;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

/**
 * The server's main window: one row per client, the round countdown, the logging monitor
 * and the operator's actions on the running match.
 * guiOutput carries the GUI's notices to the ServerAdmin ("params" when a parameters file
 * was accepted); guiInput carries the ServerAdmin's notices to the GUI ("clients" once the
 * client list is confirmed, any other String is shown as the status line).
 */
public class ServerGUI extends JFrame {

    public ServerGUI(Mailbox guiOutput, Mailbox guiInput) {
        this.guiOutput = guiOutput;
        this.guiInput = guiInput;
        initComponents();
        Thread reader = new Thread(new Runnable() {
            public void run() {
                readInput();
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    private void initComponents() {
        setTitle("Multistage Server");
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                if (JOptionPane.showConfirmDialog(ServerGUI.this, "Exit the server?", "Exit",
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                    System.exit(0);
            }
        });

        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        loadItem = addItem(fileMenu, "Load Parameters File...", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chooseParametersFile();
            }
        });
        addItem(fileMenu, "Parameter Editor", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ParamView pv = new ParamView(ServerGUI.this);
                pv.centerOnScreen();
                pv.setVisible(true);
            }
        });
        addItem(fileMenu, "Parameters Form", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                new ParamGUI().setVisible(true);
            }
        });
        menuBar.add(fileMenu);
        setJMenuBar(menuBar);

        getContentPane().setLayout(new BorderLayout());
        JPanel top = new JPanel();
        top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
        JPanel labels = new JPanel(new GridLayout(3, 1));
        labels.add(statusLabel);
        labels.add(matcherLabel);
        labels.add(timeLabel);
        top.add(labels);

        JPanel buttons = new JPanel(new GridLayout(2, 5));
        buttons.add(makeButton("Next Round", NEXT_ROUND));
        buttons.add(makeButton("Abort Round", ABORT_ROUND));
        endRoundButton = makeButton("End Async Round", END_ASYNC_ROUND);
        endRoundButton.setEnabled(false);
        buttons.add(endRoundButton);
        buttons.add(makeButton("End Match", END_MATCH));
        buttons.add(makeButton("Abort Match", ABORT_MATCH));
        buttons.add(makeButton("End Experiment", END_EXPERIMENT));
        JButton message = new JButton("Message All");
        message.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openMessageView(-1);
            }
        });
        buttons.add(message);
        JButton global = new JButton("Global History");
        global.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (ServerVariables.clients != null)
                    new GlobalHistoryView(ServerGUI.this);
            }
        });
        buttons.add(global);
        top.add(buttons);
        getContentPane().add(top, BorderLayout.NORTH);

        clientPanel.setLayout(new GridLayout(0, 9));
        JScrollPane clientScroller = new JScrollPane(clientPanel);
        clientScroller.setPreferredSize(new Dimension(1200, 250));
        getContentPane().add(clientScroller, BorderLayout.CENTER);
        getContentPane().add(monitor, BorderLayout.SOUTH);
        pack();
    }

    private JMenuItem addItem(JMenu menu, String text, ActionListener action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(action);
        menu.add(item);
        return item;
    }

    private JButton makeButton(String text, final int action) {
        JButton button = new JButton(text);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The controls' methods may wait on their monitors, so they run off the event thread.
                new Thread(new Runnable() {
                    public void run() {
                        controlAction(action);
                    }
                }).start();
            }
        });
        return button;
    }

    /** Applies an operator action to every control of the current match. */
    private void controlAction(int action) {
        if (action == END_EXPERIMENT) {
            ServerVariables.lastMatch = true;
            setStatus("No matches after the current one");
            return;
        }
        Vector controls = ServerVariables.serverControllers;
        if (controls == null)
            return;
        controls = new Vector(controls);
        for (int i = 0; i < controls.size(); i++) {
            ServerControl scon = (ServerControl) controls.get(i);
            try {
                if (action == NEXT_ROUND) {
                    scon.nextGame();
                } else if (action == ABORT_ROUND) {
                    scon.abortRound(true);
                } else if (action == END_ASYNC_ROUND) {
                    scon.terminateAsyncEarly();
                } else if (action == END_MATCH) {
                    scon.endMatch();
                    scon.nextGame();
                } else if (action == ABORT_MATCH) {
                    scon.abortMatch();
                }
            } catch (Exception e) {
                log.error("Failed to apply an operator action to a server control" + MSConstants.newline + e);
            }
        }
        resetReady();
    }

    private void readInput() {
        try {
            while (true) {
                Object notice = guiInput.receive();
                if ("clients".equals(notice))
                    showClients();
                else
                    setStatus(String.valueOf(notice));
            }
        } catch (Exception e) {
            log.error("The server GUI stopped reading notices" + MSConstants.newline + e);
        }
    }

    /** Builds one row per client in ServerVariables.clients. */
    private void showClients() {
        final Vector clients = ServerVariables.clients;
        rows = new Row[clients.size()];
        for (int i = 0; i < rows.length; i++)
            rows[i] = new Row(i, ((ClientData) clients.get(i)).getName());
        ready = new boolean[rows.length];
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                String[] heads = {"ID", "Name", "Status", "Connection", "Finished", "Payoff", "", "", ""};
                for (int i = 0; i < heads.length; i++)
                    clientPanel.add(new JLabel(heads[i]));
                for (int i = 0; i < rows.length; i++)
                    rows[i].addTo(clientPanel);
                clientPanel.revalidate();
            }
        });
    }

    private void chooseParametersFile() {
        JFileChooser chooser = ParamView.getFileChooser();
        chooser.setDialogTitle("Load Parameters File");
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        final File file = chooser.getSelectedFile();
        final ProgressDialog progress = new ProgressDialog(this, false);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Returns null and opens the editor when the file has errors; "Save and Run"
                    // there calls loadParametersFile.
                    Parameters params = new ParamView(ServerGUI.this).loadParamsFromServerGUI(file);
                    if (params != null)
                        loadParametersFile(file, params);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(ServerGUI.this, "Unreadable Parameter File: " + e.getMessage(),
                        "Invalid File", JOptionPane.ERROR_MESSAGE);
                } finally {
                    progress.kill();
                }
            }
        }).start();
    }

    /** Accepts an error-free parameter set for the session and tells the ServerAdmin. */
    public void loadParametersFile(File file, Parameters params) {
        try {
            if (paramsLoaded)
                return;
            paramsLoaded = true;
            ServerVariables.params = params;
            ServerVariables.paramsFile = file;
            ServerVariables.matches = params.getMatches();
            loadItem.setEnabled(false);
            setStatus("Parameters: " + file.getName() + " (" + ServerVariables.matches.size() + " matches)");
            guiOutput.deposit("params");
        } catch (Exception e) {
            log.error("Failed to hand the parameters file to the server" + MSConstants.newline + e);
        }
    }

    public void setAuthenticator(ServerAuthenticator auth) {
        this.auth = auth;
    }

    public void updateClientStatus(final int player, final String status) {
        final Row row = row(player);
        if (row != null)
            setText(row.status, status, Color.black);
    }

    public void updateClientInfo(int player) {
        Row row = row(player);
        if (row == null)
            return;
        ClientData cdata = (ClientData) ServerVariables.clients.get(player);
        setText(row.payoff, Float.toString(cdata.getTotalPayoff()), Color.black);
        if (row.historyFrame != null)
            row.historyFrame.update(cdata);
    }

    /** Marks a player ready; the round advances once every player of the match is ready. */
    public void setReadyForNextGame(int player) {
        boolean all;
        synchronized (this) {
            if (row(player) == null)
                return;
            ready[player] = true;
            all = true;
            for (int i = 0; i < ready.length; i++)
                all = all && ready[i];
        }
        if (all) {
            setStatus("All subjects ready for the next round");
            if (ServerVariables.integratedTest)
                new Thread(new Runnable() {
                    public void run() {
                        controlAction(NEXT_ROUND);
                    }
                }).start();
        }
    }

    private synchronized void resetReady() {
        if (ready != null)
            ready = new boolean[ready.length];
    }

    public void activateAsyncMode() {
        endRoundButton.setEnabled(true);
    }

    public void deactivateAsyncMode() {
        endRoundButton.setEnabled(false);
    }

    public void updateTimeLeft(int match, int round, long secondsLeft) {
        String time = secondsLeft < 0 ? "untimed" : secondsLeft + " s left";
        setText(timeLabel, "Match " + match + ", round " + round + ": " + time, Color.black);
    }

    public void setConnected(int player) {
        Row row = row(player);
        if (row != null) {
            setText(row.connection, "Connected", new Color(39, 198, 42));
            row.reauth.setEnabled(false);
        }
    }

    public void setDisconnected(int player) {
        Row row = row(player);
        if (row != null) {
            setText(row.connection, "Disconnected", Color.red);
            row.reauth.setEnabled(true);
        }
    }

    public void setFinished(int player) {
        Row row = row(player);
        if (row != null)
            setText(row.finished, "Finished", Color.black);
    }

    public void setMatcherLabel(int match) {
        setText(matcherLabel, "Manual matcher in match " + match, Color.black);
    }

    public LoggingMonitor getLoggingMonitor() {
        return monitor;
    }

    /** Sends an administrator text message to each given client. */
    public void sendMessages(int[] clientIds, String text) {
        for (int i = 0; i < clientIds.length; i++) {
            try {
                ServerVariables.com.sendMessage(clientIds[i], new GameMessage(text, MSConstants.MESSAGE_STRING_REQUEST, Message.SERVER_SOURCE));
            } catch (Exception e) {
                log.error("Failed to send a message to client " + clientIds[i] + MSConstants.newline + e);
            }
        }
        monitor.addChatMessage("Experimenter to " + clientIds.length + " subject(s): " + text);
    }

    public void deselectHistoryButton(ClientHistoryFrame frame) {
        for (int i = 0; rows != null && i < rows.length; i++) {
            if (rows[i].historyFrame == frame) {
                rows[i].historyFrame = null;
                rows[i].history.setSelected(false);
            }
        }
    }

    private void openMessageView(int client) {
        if (ServerVariables.clients == null || ServerVariables.com == null)
            return;
        new MessageSendView(this, client).setVisible(true);
    }

    /** Reauthenticates a dropped client and hands it back to its control or manual matcher. */
    private void reauthenticate(final int client) {
        if (auth == null)
            return;
        new Thread(new Runnable() {
            public void run() {
                if (!auth.reauthenticate(client))
                    return;
                ServerControl scon = ServerVariables.serverMap == null ? null
                    : (ServerControl) ServerVariables.serverMap.get(new Integer(client));
                if (scon != null)
                    scon.reauthenticate(client);
                else if (ServerVariables.manualMatcher != null)
                    ServerVariables.manualMatcher.reauthenticate(client);
            }
        }).start();
    }

    private Row row(int player) {
        Row[] r = rows;
        return (r != null && player >= 0 && player < r.length) ? r[player] : null;
    }

    private void setStatus(String text) {
        setText(statusLabel, text, Color.black);
    }

    private void setText(final JLabel label, final String text, final Color color) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                label.setText(text);
                label.setForeground(color);
            }
        });
    }

    /** One client's row. */
    private class Row {
        JLabel id, name, status, connection, finished, payoff;
        JToggleButton history;
        JButton message, reauth;
        ClientHistoryFrame historyFrame;

        Row(final int client, String clientName) {
            id = new JLabel(Integer.toString(client));
            name = new JLabel(clientName);
            status = new JLabel("Connected");
            connection = new JLabel("Connected");
            finished = new JLabel("");
            payoff = new JLabel("0.0");
            history = new JToggleButton("History");
            history.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    if (history.isSelected()) {
                        historyFrame = new ClientHistoryFrame(ServerGUI.this,
                            (ClientData) ServerVariables.clients.get(client), name.getText());
                    } else if (historyFrame != null) {
                        historyFrame.dispose();
                        historyFrame = null;
                    }
                }
            });
            message = new JButton("Message");
            message.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    openMessageView(client);
                }
            });
            reauth = new JButton("Reauthenticate");
            reauth.setEnabled(false);
            reauth.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    reauthenticate(client);
                }
            });
        }

        void addTo(JPanel panel) {
            panel.add(id);
            panel.add(name);
            panel.add(status);
            panel.add(connection);
            panel.add(finished);
            panel.add(payoff);
            panel.add(history);
            panel.add(message);
            panel.add(reauth);
        }
    }

    /** Shows the chat lines of the running match. */
    public class LoggingMonitor extends JScrollPane {
        private JTextArea text = new JTextArea(8, 60);

        LoggingMonitor() {
            text.setEditable(false);
            setViewportView(text);
        }

        public void addChatMessage(final String line) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    text.append(line + MSConstants.newline);
                    text.setCaretPosition(text.getDocument().getLength());
                }
            });
        }
    }

    private static final int NEXT_ROUND = 0;
    private static final int ABORT_ROUND = 1;
    private static final int END_ASYNC_ROUND = 2;
    private static final int END_MATCH = 3;
    private static final int ABORT_MATCH = 4;
    private static final int END_EXPERIMENT = 5;

    private Mailbox guiOutput;
    private Mailbox guiInput;
    private ServerAuthenticator auth;
    private boolean paramsLoaded;
    private Row[] rows;
    private boolean[] ready;
    private JMenuItem loadItem;
    private JButton endRoundButton;
    private JLabel statusLabel = new JLabel("Load a parameters file (File menu)");
    private JLabel matcherLabel = new JLabel("");
    private JLabel timeLabel = new JLabel("");
    private JPanel clientPanel = new JPanel();
    private LoggingMonitor monitor = new LoggingMonitor();

    private static Category log = Category.getInstance(ServerGUI.class);
}
