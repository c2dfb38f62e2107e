package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.util.Random;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
* A simple multiple ball sample picker, used for selecting balls from
* an Urn. Each pressed ball reveals its color; once the maximum number
* of draws is reached the finished button is clicked.
*/
public class UrnSampler extends JPanel implements ActionListener {

    /**
      Contains info about an Urn: its name, balls colors, color of sampler,
      and ball ordering.
    **/
    private Urn my_data;

    // The number of the current draw.
    private int current_draw = 0;
    
    /**
      The JPanel containing the results, such as colors and numbers.
    **/
    private JPanel resultsPanel = new JPanel();

    /**
      buttonlist - the contents of the jar in ball forms;
      samples - the color drawn in each draw;
      numberDrawn - number of balls drawn of each color;
    **/
    private UrnContent [] buttonlist;
    private int [] samples, numberDrawn;
    private JLabel [] resultLabels;
            
    private JPanel titlePanel;
    /**
      Shows the status text after each draw.
    **/
    private JPanel statusPanel = new JPanel();
    private JLabel label = null;
    private JButton finishedButton;
    private boolean [] alreadyPressed;
    private boolean Listening = true;
    private int BallDrawn = -1;
    private int[] buttonNumsDrawn;
    private String unknownTitle;
    private String statusPanelMore;

    /** Constructor
        @param u Urn from which to pick samples
    **/
	public UrnSampler( Urn u, JPanel statusPanel, JButton finishedButton,
        String unknownTitle ){
        // this(u) runs while unknownTitle is still null, so the title is reset here. The status
        // panel built by createResultsPanel is then replaced by the one passed in, which is the
        // one actionPerformed updates.
        this(u);        
        this.unknownTitle = unknownTitle;
        this.statusPanel = statusPanel;
        this.finishedButton = finishedButton;
        setLabelText(unknownTitle);
    }

    /**
     * Reorders buttonlist by picking each entry at random without replacement. Components already
     * in the ball panel keep their order.
     */
    public void shuffleContents(){
	    Vector contents = new Vector();
	    for ( int i = 0; i < buttonlist.length; i++ ) {
		    contents.add(buttonlist[i]);
	    }
	    int index = 0;
	    Random rand = new Random();
	    buttonlist = new UrnContent[contents.size()];
	    for (int i = 0; i < buttonlist.length; i++ ) {
		    int rnd = rand.nextInt(contents.size());
		    buttonlist[i] = (UrnContent)contents.get(rnd);
		    contents.remove(rnd);
	    }
    }
    private UrnSampler( Urn u ){
        my_data = u;
        
        buttonlist = new BallUrnContent[u.getNumberOfBalls()];
        alreadyPressed = new boolean[u.getNumberOfBalls()];
		JPanel ballPanel = prepareBallPanel(u.getNumberOfBalls());
		for (int i = 0 ; i < u.getNumberOfBalls() ; i++) {
            alreadyPressed[i] = false;
            // Ball colors come from round 0; a pressed ball takes its color of the current draw.
            buttonlist[i] = new BallUrnContent( u.getBallColor( current_draw, i ) );
            ballPanel.add(buttonlist[i]);
            buttonlist[i].addActionListener( this );
        }

		titlePanel = new JPanel();
        label = new JLabel(unknownTitle);
        label.setFont(new Font("Dialog", Font.BOLD, 18));
        titlePanel.add(label);
        addPanels(ballPanel, titlePanel);
        samples = new int[u.getMaxDraws()];
        buttonNumsDrawn = new int[u.getMaxDraws()];
        for (int i = 0; i < u.getMaxDraws(); i++) {
            // -1 marks a draw not yet made.
            samples[i] = -1;
            
        }
        createResultsPanel();

        
    }
    
    public void setLabelText(String text) {
        titlePanel.removeAll();
        label = new JLabel(text);
        label.setFont(new Font("Dialog", Font.BOLD, 12));
        titlePanel.add(label);
        validate();
    }
    
    public void setGuiText(String statusPanelMore) {
        this.statusPanelMore = statusPanelMore;
    }

    /**
    * Creates a panel laid out to hold n balls, padded with empty labels.
    */
    private JPanel prepareBallPanel(int n){
        Dimension box = getSmallestBox(n);
        int d = (box.width*box.height-n);
        JPanel ballPanel = new JPanel();
        
        // box.width is the row count and box.height the column count. The d padding labels go in
        // before the balls, so empty cells take the first positions; for n=10, d=2.
        ballPanel.setLayout(new GridLayout(box.width, box.height));
        for (int i=0; i<d; i++) {
            ballPanel.add(new JLabel(""));
        }

        return ballPanel;
    }
    
    /**
    * Adds the title panel and the ball panel to this panel.
    */
    private void addPanels( JPanel ballPanel, JPanel titlePanel ) {
        setBorder(BorderFactory.createLineBorder(Color.black));
        titlePanel.setBackground(Color.lightGray);
        setLayout(new BorderLayout());

        setBackground(Color.lightGray);
        add( titlePanel, BorderLayout.NORTH );
        add( ballPanel, BorderLayout.CENTER );
    }

    /**
    * Returns the smallest near-square grid [x,y] that holds n cells.
    */
    private Dimension getSmallestBox(int n) {
        // For n=9 this gives 3x3. For n=10 it gives y=4 and x=3, so 12 cells. For n=0 it gives
        // 0x0, which GridLayout rejects.
        int x, y = (int) Math.sqrt(n);
        if (y*y == n)
            x = y;
        else {
            y=y+1;
            x=n/y;
            if (n%y!=0)
              x++;
        }
        return new Dimension(x, y);
    }

    // Builds the panel that shows how many balls of each color were drawn.
    private void createResultsPanel() {
        GridBagLayout gbl = new GridBagLayout();
	    GridBagConstraints gbc = new GridBagConstraints();
	    resultsPanel.setLayout(gbl);

	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.gridwidth  = GridBagConstraints.REMAINDER;
	    gbc.weightx = 1;
        statusPanel = new JPanel();
        label = new JLabel("!!!", SwingConstants.CENTER);
        label.setFont(new Font("Dialog", Font.BOLD, 16));
        statusPanel.add(label);
	    
        gbl.setConstraints(statusPanel, gbc);
	    resultsPanel.add(statusPanel);

	    numberDrawn = new int[my_data.getNumberOfColors()];
        
	    for(int i = 0; i < my_data.getNumberOfColors(); i++){
		    numberDrawn[i] = 0;
	    }
	    // Result labels exist only when there is more than one draw, and actionPerformed checks
	    // the same condition before using them.
	    if(my_data.getMaxDraws() > 1) {
            resultLabels = new JLabel[my_data.getNumberOfColors()];
            label = new JLabel("You have selected:", SwingConstants.CENTER);
            label.setFont(new Font("Dialog", Font.BOLD, 16));
            addLabel(label, gbl, gbc);
            
            for(int i = 0; i < my_data.getNumberOfColors(); i++) {
	            // Each color row is the count, a spacer, then the color name, whose REMAINDER
	            // width ends the row.
	            gbc.gridwidth = 1;
	            resultLabels[i] = new JLabel(Integer.toString(numberDrawn[i]), 
	                JLabel.RIGHT);
                resultLabels[i].setFont(new Font("Dialog", Font.BOLD, 16));
                addLabel(resultLabels[i], gbl, gbc);
                
	            gbc.weightx = 0;
	            addLabel(new JLabel("  "), gbl, gbc);
	            JLabel l = new JLabel( my_data.getColorName(i).toLowerCase() );
	            l.setForeground(my_data.getColor(i));
	            l.setFont(new Font("Dialog", Font.BOLD, 16));
	            gbc.gridwidth = GridBagConstraints.REMAINDER;
	            gbc.weightx = 1;
	            addLabel(l, gbl, gbc);
        	}
        }

        // The last filler takes all extra height, keeping the rows at the top.
        gbc.weighty = 1.0;
        addLabel(new JLabel(""), gbl, gbc);
    }
    
    private void addLabel(JLabel label, 
            GridBagLayout gbl, 
            GridBagConstraints gbc) {
        label.setVerticalAlignment(SwingConstants.TOP);
        
        gbl.setConstraints(label, gbc);
        resultsPanel.add(label);
    }
	public static void main( String[] args ){
		JFrame f = new JFrame("Sample Selector");
        String[] colors = {"red", "blue"};
		UrnSampler ss = new UrnSampler( new Urn( colors, "black", "test Urn", new int[] {3,7}, new int[][] {{0,1,0,0,1,1,1,1,1,1},{1,1,0,1,0,1,1,1,1,0}} ));
		ss.setGuiText("Last ball: %lastBallColor%, draws left: %numLeft%");
		ss.finishedButton = new JButton();
		f.getContentPane().add( ss, BorderLayout.CENTER );
		f.pack();
		f.setVisible(true);

		f = new JFrame("Results");
		f.getContentPane().add( ss.resultsPanel );
		// The status line gets its text on a draw, so the window is packed again to show it whole.
		final JFrame results = f;
		ss.statusPanel.addContainerListener(new ContainerAdapter() {
			public void componentAdded(ContainerEvent e) { results.pack(); }
		});
		f.pack();
		f.setVisible(true);
	}

    /**
      Reveals a pressed ball, records its color and updates the status;
      clicks the finished button after the last draw.
    **/
	public synchronized void actionPerformed(ActionEvent evt){
		if (Listening) {
			Object c = evt.getSource();
			// Only direct subclasses of UrnContent pass this test. A deeper subclass is ignored.
			if (c.getClass().getSuperclass() == UrnContent.class) {
                int ButtonNum = -1;
                for (int i = 0; i < buttonlist.length; i++) {
                    if (c == buttonlist[i]) {
                        ButtonNum = i;
                    }
                }
                
                if (ButtonNum != -1) {
                    // Each ball can be drawn once, and later presses on it are ignored.
                    if (!alreadyPressed[ButtonNum]) {
                        alreadyPressed[ButtonNum] = true;
                        
                        BallDrawn = ButtonNum;
                        buttonlist[BallDrawn].resetColor(my_data.getBallColor(current_draw, BallDrawn));
                        buttonlist[BallDrawn].showColor();
                        repaint();
                        buttonNumsDrawn[current_draw] = BallDrawn;

						// The color counted comes from the current round's ordering at this ball's
						// position, the color the button shows.
						int BallColor = my_data.getSampleData(current_draw, BallDrawn);
                    
						numberDrawn[BallColor]++;
						if (my_data.getMaxDraws() > 1) {
					        resultLabels[BallColor].setText(Integer.toString(numberDrawn[BallColor]));
						}
						
						samples[current_draw] = BallColor;
						repaint();
						// current_draw advances in both branches, so after the last draw it equals
						// getMaxDraws() and getSample returns every draw.
						if(current_draw + 1 < my_data.getMaxDraws()) {
							// tell the status panel about the last ball and how many draws remain
							int drawsLeft = my_data.getMaxDraws() - (current_draw + 1);
	                        String lastBallColor = 
	                            my_data.getBallColorString(current_draw, BallDrawn).toLowerCase();
	                        
                            // statusPanelMore must be set through setGuiText before any draw that
                            // is not the last. replaceAll treats its replacement as a regex
                            // replacement, where $ and \ are special; color names and digits
                            // contain neither.
                            String status = statusPanelMore.replaceAll("%lastBallColor%", 
	                            lastBallColor);
	                        status = status.replaceAll("%numLeft%", 
	                            "" + drawsLeft);
                            
                            JLabel ll = new JLabel(status, SwingConstants.CENTER);
                            ll.setFont(new Font("Dialog", Font.BOLD, 16));
                            statusPanel.removeAll();
                            statusPanel.add(ll);
                            statusPanel.validate();
                            
                            current_draw++;
						}
						else {
							current_draw ++;

							Listening = false;
							// finishedButton is set only by the public constructor. doClick runs
							// its listeners before returning, and Listening is already false so
							// further presses are ignored.
							finishedButton.doClick();
						}

						repaint();
						// Wakes threads waiting on this sampler. It needs the monitor held by this
						// synchronized method.
						notifyAll( );
					}
				}
            }
        }
	}

    /**
      Shades every ball in the urn.
    **/
    public void showAllBallsInUrn() {
        if (buttonlist != null) {
            for (int i = 0; i < buttonlist.length; i++) {
                buttonlist[i].showShading();
            }
            repaint();
        }
    }

    /**
      Shades every ball and shows the colors of the balls picked.
    **/
    public void showUrnFinalView() {
        if (buttonlist != null) {
            for (int i = 0; i < buttonlist.length; i++) {
                buttonlist[i].showShading();
            }
            for (int i  = 0; i < current_draw; i++) {
                // Only the balls actually drawn get their colors revealed.
                buttonlist[buttonNumsDrawn[i]].showColor();
            }
            repaint();
        }
    }
    
    /** Returns the colors drawn so far. **/
	public int[] getSample(){
        int[] retval = new int[current_draw];
        for (int i = 0; i < current_draw; i++) 
            retval[i] = samples[i];
        return retval;
        
    }
	public int[] getSummary() {
		 // Returns the live array, which later draws change.
		 return numberDrawn;
	}
	public void stopListening(){
		Listening = false;
	}
}
