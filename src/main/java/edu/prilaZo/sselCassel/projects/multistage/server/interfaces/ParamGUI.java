package edu.prilaZo.sselCassel.projects.multistage.server.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.server.util.InvalidParameterException;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.log4j.Category;

/**
 * Form that builds a parameters file: one MatchParamTab per match, the experiment id and the
 * number of matches. A match's repetitions are the following tabs, saved as
 * match.N.repetitions so that Parameters clones match N into them.
 */
public class ParamGUI extends JFrame {
    private static final String VERIFIER_PACKAGE = "edu/prilaZo/sselCassel/projects/multistage/server/util/paramverifiers";

    /** Game types X that have a paramverifiers.XVerifier. */
    public Vector gameTypes;
    private Vector tabs = new Vector();
    private JTabbedPane matchTabs = new JTabbedPane();
    private JTextField expIdField = new JTextField("1", 6);
    private JComboBox numMatchesBox = new JComboBox();

    public ParamGUI() {
        gameTypes = findGameTypes();
        setTitle("Parameter File Builder");
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        JMenuItem saveItem = new JMenuItem("Save Parameters File");
        saveItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SaveMenuItemActionPerformed();
            }
        });
        fileMenu.add(saveItem);
        JMenuItem exitItem = new JMenuItem("Exit");
        exitItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        fileMenu.add(exitItem);
        menuBar.add(fileMenu);
        setJMenuBar(menuBar);

        JPanel topPanel = new JPanel();
        topPanel.add(new JLabel("Experiment ID"));
        topPanel.add(expIdField);
        topPanel.add(new JLabel("Number of Matches"));
        for(int i = 1; i <= 50; i++) {
            numMatchesBox.addItem(new Integer(i));
        }
        numMatchesBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setNumMatches(((Integer) numMatchesBox.getSelectedItem()).intValue());
            }
        });
        topPanel.add(numMatchesBox);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(topPanel, BorderLayout.NORTH);
        getContentPane().add(matchTabs, BorderLayout.CENTER);
        setNumMatches(1);
        pack();
    }

    /**
     * Lists the XVerifier classes next to the verifiers on the class path (a folder or a jar).
     */
    private Vector findGameTypes() {
        Vector types = new Vector();
        try {
            URL url = getClass().getClassLoader().getResource(VERIFIER_PACKAGE);
            Vector names = new Vector();
            if("jar".equals(url.getProtocol())) {
                Enumeration entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                while(entries.hasMoreElements()) {
                    String name = ((JarEntry) entries.nextElement()).getName();
                    if(name.startsWith(VERIFIER_PACKAGE + "/")) {
                        names.add(name.substring(VERIFIER_PACKAGE.length() + 1));
                    }
                }
            } else {
                String[] files = new File(url.toURI()).list();
                for(int i = 0; i < files.length; i++) {
                    names.add(files[i]);
                }
            }
            for(int i = 0; i < names.size(); i++) {
                String name = (String) names.get(i);
                if(name.endsWith("Verifier.class") && name.indexOf('$') < 0 && name.indexOf('/') < 0) {
                    types.add(name.substring(0, name.length() - "Verifier.class".length()));
                }
            }
            Collections.sort(types);
        } catch(Exception e) {
            log.error("Failed to find the game verifiers" + MSConstants.newline + e);
        }
        return types;
    }

    /**
     * Adds or removes tabs at the end. Repetitions that would run past the last match are cut.
     */
    public void setNumMatches(int numMatches) {
        if(((Integer) numMatchesBox.getSelectedItem()).intValue() != numMatches) {
            numMatchesBox.setSelectedItem(new Integer(numMatches));   // fires this method again
            return;
        }
        while(tabs.size() > numMatches) {
            MatchParamTab tab = (MatchParamTab) tabs.remove(tabs.size() - 1);
            matchTabs.remove(tab);
            tab.close();
        }
        while(tabs.size() < numMatches) {
            MatchParamTab tab = new MatchParamTab(tabs.size(), this, gameTypes);
            tabs.add(tab);
            matchTabs.addTab("Match " + tab.getMatch(), tab);
        }
        for(int m = 0; m < numMatches; m++) {
            MatchParamTab tab = getTab(m);
            if(tab.getRepetitionOf() < 0) {
                int reps = Math.min(tab.getNumReps(), numMatches - m);
                if(reps != tab.getNumReps()) {
                    tab.setNumReps(reps);
                }
                tab.fillRepBox(numMatches, reps);
            }
        }
    }

    public MatchParamTab getTab(int match) {
        if(match < 0 || match >= tabs.size()) {
            return null;
        }
        return (MatchParamTab) tabs.get(match);
    }

    /**
     * Gives every repetition of match the match's game type, group size and values. The
     * repetitions' params stay unchecked, so the saved file lets them be cloned from the match.
     */
    public void applyToReps(int match) {
        MatchParamTab parent = getTab(match);
        if(parent == null) {
            return;
        }
        for(int i = match + 1; i < match + parent.getNumReps(); i++) {
            makeRepetition(getTab(i), parent);
        }
    }

    /**
     * Called whenever a match's game type box fires (also while its tab is being built). Its
     * repetitions follow a changed game type.
     */
    public void alterRepetitions(int match) {
        MatchParamTab parent = getTab(match);
        if(parent == null || parent.getGameType() == null) {
            return;
        }
        for(int i = match + 1; i < match + parent.getNumReps(); i++) {
            MatchParamTab rep = getTab(i);
            if(!parent.getGameType().equals(rep.getGameType())) {
                makeRepetition(rep, parent);
            }
        }
    }

    /**
     * Makes the reps-1 tabs after match its repetitions (reps counts the match itself); tabs no
     * longer covered become freestanding again.
     */
    public void processRepetitions(int match, int reps) throws InvalidParameterException {
        MatchParamTab parent = getTab(match);
        if(parent == null || reps < 1 || match + reps > tabs.size()) {
            throw new InvalidParameterException("Match " + match + " cannot have " + reps + " repetitions");
        }
        for(int i = match + reps; i < match + parent.getNumReps(); i++) {
            getTab(i).undoRepetition();
            getTab(i).fillRepBox(tabs.size(), 1);
        }
        for(int i = match + 1; i < match + reps; i++) {
            MatchParamTab rep = getTab(i);
            if(rep.getRepetitionOf() != match) {
                if(rep.getNumReps() > 1) {
                    processRepetitions(i, 1);
                }
                makeRepetition(rep, parent);
            }
        }
        parent.setNumReps(reps);
        parent.fillRepBox(tabs.size(), reps);
    }

    private void makeRepetition(MatchParamTab rep, MatchParamTab parent) {
        // The boxes show the match's first game type and group size, which setRepetition then loads.
        rep.GameTypeBox.setSelectedItem(parent.getGameType());
        rep.GroupSizeBox.setSelectedItem(new Integer(parent.getGroupSize()));
        rep.setRepetition(parent.getMatch(), parent.getGameType(), parent.getGroupSize());
        Vector from = parent.getPanelGroup();
        Vector to = rep.getPanelGroup();
        for(int i = 0; i < from.size() && i < to.size(); i++) {
            ((ParamPanel) to.get(i)).setValue(((ParamPanel) from.get(i)).getValue());
        }
    }

    /**
     * Writes the form in the format Parameters reads: required and included params with a value,
     * and for a repetition only its included params (and a changed group size).
     */
    public void save(File file) throws Exception {
        PrintWriter out = new PrintWriter(new FileWriter(file));
        out.println("# Written by the Parameter File Builder");
        out.println("exp.id=" + expIdField.getText().trim());
        out.println("numOfMatches=" + tabs.size());
        for(int m = 0; m < tabs.size(); m++) {
            MatchParamTab tab = getTab(m);
            String prefix = "match." + m + ".";
            out.println();
            MatchParamTab parent = getTab(tab.getRepetitionOf());
            if(parent == null) {
                out.println(prefix + "type=" + tab.getGameType());
                out.println(prefix + "groupSize=" + tab.getGroupSize());
                if(tab.getNumReps() > 1) {
                    out.println(prefix + "repetitions=" + (tab.getNumReps() - 1));
                }
            } else if(parent.getGroupSize() != tab.getGroupSize()) {
                out.println(prefix + "groupSize=" + tab.getGroupSize());
            }
            Vector panels = tab.getPanelGroup();
            for(int i = 0; i < panels.size(); i++) {
                ParamPanel panel = (ParamPanel) panels.get(i);
                String value = panel.getValue().trim();
                if(panel.isIncluded() && value.length() > 0) {
                    String name = panel.getParam().getParamName();
                    // The verifiers call it preserve; Parameters reads preserveGUI.
                    if(name.equals("preserve")) {
                        name = "preserveGUI";
                    }
                    out.println(prefix + name + "=" + value);
                }
            }
        }
        out.close();
    }

    private void SaveMenuItemActionPerformed() {
        JFileChooser chooser = ParamView.getFileChooser();
        chooser.setDialogTitle("Save Parameters File");
        if(chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                save(chooser.getSelectedFile());
                JOptionPane.showMessageDialog(this, "Parameters saved to " + chooser.getSelectedFile().getName());
            } catch(Exception e) {
                log.error("Failed to save the parameters file" + MSConstants.newline + e);
                JOptionPane.showMessageDialog(this, "Failed to save the parameter file!", "File Error",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public static void main(String[] args) {
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ParamGUI gui = new ParamGUI();
                gui.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                gui.setVisible(true);
            }
        });
    }

    private static Category log = Category.getInstance(ParamGUI.class);
}
