package edu.prilaZo.sselCassel.projects.multistage.client.interfaces.gameinterfaces;

import edu.prilaZo.sselCassel.projects.multistage.client.interfaces.ClientGUI;
import edu.prilaZo.sselCassel.projects.multistage.client.interfaces.MatrixPanel;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientData;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

/**
 * Two-player deal interface. Payoff cells can be hidden until the subject
 * presses the mouse on them; each view is recorded with its time and duration.
 */
public class TwoMouseGUI extends ClientGUI {
			
	/** Main panel used to contain sub-parts.
	 * */	
	private JPanel 	contentPanel,
					titlePanel,
					payoffPanel,
					actionPanel,
					losePayoffPanel;
	
	/** Title label; shows "Please Wait" until the first layout.
	 * */
	private JLabel 	titLabel	;
	
	/** Label used for subject ID number.
	 * */
	JLabel 			idLabel,
	
	/** Label at the top of the screen.
	 * */
					topLabel  	;
	
	
	/** Is this the row player (player1)? True means yes.
	 * */
	private boolean player1;	
	
	/** Label used to display the state information.
	 * */
	JLabel 			stateLabel,
	
	/** Label used for help text (what to do on this screen)
	 * */
					instLabel ;
					
	
	/** Panel used for buttons
	 * */
	JPanel 			buttonPanel;
	
	/** label used for extra instruction information
	 * */
	private JLabel matrixInstLabel;
	
	// Game data information
	
	/** Phase of the current game: deal or matrix
	 * */
	private int			phase 			;
	
	/** Names for player1 (row player)
	 * */
	private String 		p1Name			,
	
	/** Names for player2 (column player)
	 * */ 
						p2Name			;
	
	/** Array used to store grid for payoffs, one row per player.
	 * */
	private int [][] payoffGrid			;
	
	/** Color index of each payoff cell, one row per player.
	 * -1 uses the player's selection color.
	 * */
	private int [][] infoGrid			;
	
	/** String array used to store the headers for the columns
	 * in the deal screen.
	 * */
	private String[] stateHeaders		;
	
	/** String used to keep track of data from the server.
	 * */
	private String 
			stateGroup			;
	
	/** Text shown in the state label once the decision is over.
	 * */
	String 		stateTruth		;
	
	/** MatrixPanel used to show the payoff matrix.
	 * */
	private MatrixPanel 	matrix		;
	
	/** The number of times a subject views an area within
	 * the payoff matrix.
	 * */
	int 	viewNum				;
	
	/** Variable used to hold the number which represents the amount of
	 * earning the user gets if he or she decides to 'not deal'.
	 * */
	private int 		noDealPayoff	;
	
	/** Start of the current view, relative to baseTime.
	 * */
	long			
			viewTime		;
	
	/** The base time used for the start time of the current game.
	 * */
	long			
			baseTime		;
	
	/** the row payoffs for the matrix game
	 * */
	private double [][] rowPayoffMatrix ;	
	
	/** the col payoffs for the matrix game
	 * */
	private double [][] colPayoffMatrix ;
	
	/** Labels for each row in the payoff matrix
	 * */
	public String [] rowLabels			;

	/** Labels for each column in the table.
	 * */
	public String [] colLabels 			;
	
	/** Background colors of the payoff cells, indexed by infoGrid.
	 * */
	private Color []   
			colors			;	
	
	/** Background colors of cells whose infoGrid value is -1, one per player.
	 * */
	private Color []   
			bgColors		;
	
	/** Index of the cell looked at in each view (-1 for the no deal payoff).
	 * */
	Vector 	indexes,
	
	/** Start time of each view, relative to baseTime.
	 * */
			times,
	
	/** Duration of each view in milliseconds.
	 * */
			durations;
	
	/** Instruction string for the bottom portion of the GUI.
	 * */
	private String 			dealInst		,
	
	/** Instruction string for the bottom portion of the GUI.
	 * */
							matrixInst		;
	
	/** String shown in the state label of the deal panel.
  	 * */
	private String 	stateInst		;
	
	/** Text for the top label.
	 * */
	String 	topString		,
	
	/** Text for the subject ID label.
	 * */
			idStr			,
	
	/**
	 * Title of the payoff table.
	 * */
			tableStr		;
	
	/** Text shown when a deal was made.
	 * */
	String 	dealMadeStr		,
	
	/** Text shown when no deal was made.
	 * */
			noDealMadeStr	;
	
	/** The format is the result's string for the matrix game
	 * */
	private String 	matrixResultStr	;
	
	/** The format is 'the string please wait should appear on'
	 * */
	String 	pleaseWaitLabel		,
	/** The format is 'the continue button will have on it'
	 * */
			continueButtonLabel	;
	
	/** The format is 'the label the 'yes' deal button will display'
	 * */
	private String 	yesButtonLabel		,
	/** The format is 'the label the 'no' deal button will display'
	 * */
					noButtonLabel		;
	
	/** Title of the no deal payoff panel.
	 * */
	private String 	noDealPayoffTitle 	,
	
	/**
	 * Label explaining the no deal payoff.
	 * */
					noDealPayoffLabel	;
	
	
	/** Whether a deal was made, and when a shown payoff is hidden again.
	 * */
	boolean dealMade, eraseOnMouseRelease, eraseOnMouseExit;
	/**
	 * Shared by every payoff cell and the no deal payoff, so only one view is open at a time. A
	 * press on another cell restarts viewTime, and the next release or exit closes that view.
	 */
	boolean displayed;
	
	/** Creates a standard initialized TwoMouseGUI class.
	 * */
	public TwoMouseGUI() {
		super();
		// viewNum is the index of the next view slot and must equal the length of indexes, times
		// and durations.
		viewNum	 =0	;
	}													
	
	/**
	 * Initialize GUI components..
	 * Only called once, so need to create basic skeleton layout.
	 * The supstantial content will be filled in dynamically in 
	 * response to server.
	 */
	public void initialize() {
		// The three vectors grow together, one entry per finished view, at position viewNum.
		indexes = new Vector();
		times	= new Vector();
		durations = new Vector();
		
		try {
			getContentPane().setLayout(new BoxLayout(getContentPane(),BoxLayout.Y_AXIS));
			GridBagConstraints c = new GridBagConstraints();
			contentPanel = new JPanel(new GridBagLayout());
		    	
		    titlePanel = new JPanel();				    
			
			// Create the title label.
			titLabel = new JLabel("Please Wait");
			titLabel.setForeground(Color.black);
			// Set the label's font size and make it Bold
			
			titLabel.setFont(new Font("Arial",Font.BOLD,16));
			titlePanel.add(titLabel);
			
			topLabel = new JLabel("");
			topLabel.setForeground(Color.black);
			// Set the label's font size and make it Bold
			
			topLabel.setFont(new Font("Arial",Font.BOLD,16));
			
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 4;
			contentPanel.add(topLabel,c);
			
			c.gridy = 1;
			contentPanel.add(titlePanel,c);
			
			idLabel = new JLabel("");
			idLabel.setFont(new Font("Arial",Font.BOLD,14));
			
			c.gridy = 2;
			c.gridwidth = 4;
			contentPanel.add(idLabel,c);					
			
			// Now add the main panels
			payoffPanel = new JPanel();  // will be filled in during run
			c.gridy = 3;
			c.gridwidth = 2;
			contentPanel.add(payoffPanel,c);
			
			c.gridx = 2;
			c.gridwidth = 1;
			contentPanel.add(Box.createHorizontalStrut(150),c);
			
			
			losePayoffPanel = new JPanel();
			
			c.gridwidth = 1;
			c.gridx = 3;
			c.anchor = GridBagConstraints.NORTH;
			contentPanel.add(losePayoffPanel,c);
			
			actionPanel = new JPanel();								    		    
		    
			c.anchor = GridBagConstraints.CENTER;
			c.gridy = 4;
			c.gridx = 0;
			c.gridwidth = 4;
			contentPanel.add(actionPanel,c);
			
		    getContentPane().add(contentPanel);
		    getContentPane().add(clientHistory);
		    clientHistory.setPreferredSize(relativeSize(1f, 0.2f));
		    getContentPane().add(clientStatus);
		    getContentPane().add(clientMessages);
		    
		    // define the content pane's size.
		    try {
				Runnable doUpdate = 
					new Runnable() {
						public void run() {
							     	
						 // Only the first showing sizes and centres the window; later calls just
						 // make it visible.
						 if (!isVisible()) {
					    	Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
						    	
							setSize(screen);
						   	Dimension window = getSize();
						   	Dimension smaller   = new Dimension();
						    Dimension smallest  = new Dimension();
						    
						    smaller.setSize(window.getWidth(),window.getHeight()*0.5);
						    smallest.setSize(window.getWidth(), window.getHeight()*0.3);
						    
						    // begin app center position
						    int iCenterX = (screen.width / 2); 
							int iCenterY = (screen.height/ 2);
							
							// The window is as big as the screen, so this works out to (0,0). For
							// example, a 1280x1024 screen gives 640-640 and 512-512.
							setLocation(iCenterX - window.width  / 2, iCenterY - window.height / 2);
						 }
						 setVisible(true);
					   }					
					}; 
					// Returns only after the window is shown. invokeAndWait throws if it is called
					// on the event dispatch thread itself.
					SwingUtilities.invokeAndWait(doUpdate);
		    }
			catch (Exception e)	{
				log.error("Failed to construct game layout");
				e.printStackTrace();
			}
		}		
		catch (Exception e) {
		e.printStackTrace();
		}
	}

	
	public void close() {
	}
	
	
	/**
	 * Reads the round's information from the server and builds the
	 * layout for the current phase.
	 */
	
	protected void constructLayout(Information info, ClientData clientData) {
		try {
			setTitle(parseString("Subject ID: %id%"));					
			titLabel.setText("");
			// Partner number 0 marks the row player.
			player1 = (partnerNum == 0);
			phase	= info.getIntInfo("phase");
			// The decision phase carries the full table data, display flags and texts; the other
			// phases reuse what is read here.
			if (phase == DECISION_PHASE) {
		   		p1Name = info.getStringInfo("p1Name");
				p2Name = info.getStringInfo("p2Name");
				payoffGrid = (int [][])info.getInfo("payoffGrid");
				infoGrid   = (int [][])info.getInfo("infoGrid");
				stateHeaders = (String [])info.getInfo("stateHeaders");
			    dealInst = info.getStringInfo("dealInst");				    
				stateGroup = info.getStringInfo("stateGroup");   
				stateInst = info.getStringInfo("stateInst");
				idStr = info.getStringInfo("idStr"); 
				tableStr = info.getStringInfo("tableStr");
				stateTruth = info.getStringInfo("stateTruth");
				colors = (Color []) info.getInfo("colors");
				bgColors = (Color []) info.getInfo("selectionColors");
				pleaseWaitLabel = info.getStringInfo("pleaseWaitLabel");
				continueButtonLabel = info.getStringInfo("continueButtonLabel"); 
				yesButtonLabel = info.getStringInfo("yesButtonLabel"); 
				noButtonLabel = info.getStringInfo("noButtonLabel");
				noDealPayoffLabel  = info.getStringInfo("noDealPayoffLabel");
				noDealPayoffTitle =  info.getStringInfo("noDealPayoffTitle");
				topString = info.getStringInfo("topLabel");
				
				// decide which fields will be shown on the interface
				
			    showRole = info.getBooleanInfo("showRole");					    
			    showYourInfo = info.getBooleanInfo("showYourInfo");
			    showOthersInfo = info.getBooleanInfo("showOthersInfo");
			    showState = info.getBooleanInfo("showState");
			    showYourOption = info.getBooleanInfo("showYourOption");
			    showOthersOption = info.getBooleanInfo("showOthersOpton");
				showPayoff = info.getBooleanInfo("showPayoff");
				
				// determine which labels to use
								
				roleHLabel = info.getStringInfo("roleHLabel");
				yourInfoHLabel = info.getStringInfo("yourInfoHLabel");
				othersInfoHLabel = info.getStringInfo("othersInfoHLabel");
				stateHLabel = info.getStringInfo("stateHLabel");
				yourOptionHLabel = info.getStringInfo("yourOptionHLabel");
				othersOptionHLabel = info.getStringInfo("othersOptionHLabel");
				payoffHLabel = info.getStringInfo("payoffHLabel");				
				    
				eraseOnMouseRelease = info.getBooleanInfo("eraseOnMouseRelease");
				eraseOnMouseExit = info.getBooleanInfo("eraseOnMouseExit");
				alwaysShowPayoffs = info.getBooleanInfo("alwaysShowPayoffs");
				drawWraparound = info.getBooleanInfo("drawWraparound");
				
				noDealPayoff = info.getIntInfo("noDealPayoff");
				// The labels and panels change on the event thread, and only after every field
				// above has been read.
				Runnable doUpdate = 
					new Runnable() {
						public void run() {
						    idLabel.setText(idStr);					
						 	topLabel.setText(parseString(topString));					 	    
						    constructPayoffPanel();
						    constructDealPanel();
						}
					};
				SwingUtilities.invokeLater(doUpdate);
			}
			else if (phase == MATRIX_PHASE) {
				rowPayoffMatrix = (double[][]) 
					info.getInfo("rowPayoffMatrix");
				colPayoffMatrix = (double[][]) 
					info.getInfo("colPayoffMatrix");
				rowLabels = (String[]) 
					info.getInfo("rowLabels");
				colLabels = (String[]) 
					info.getInfo("colLabels");    
			    matrixInst = info.getStringInfo("matrixInst");
			    matrixResultStr = info.getStringInfo("matrixResultStr"); 					    		
			} else {
				infoGrid = (int [][])info.getInfo("infoGrid");
				dealMade = info.getBooleanInfo("dealMade");
				dealMadeStr = info.getStringInfo("dealMadeStr"); 
				noDealMadeStr = info.getStringInfo("noDealMadeStr");					
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						constructPayoffPanel();
					}
				});
				// Needs stateLabel, instLabel and buttonPanel, which only constructDealPanel
				// creates.
				constructConfirmationPanel();					
			}					    	
		}
		catch (Exception e) {
			e.printStackTrace();
		}				
	}

	/** This constructs the confirmation panel shown after the decision,
	 * with or without a deal.
	 * */
	private void constructConfirmationPanel() {
		// Shows the outcome text, then sends the recorded views and makes the move when the
		// subject continues.
		Runnable doUpdate = 
			new Runnable() {
				public void run() {
					// change the state label
					stateLabel.setFont(new Font("Arial",Font.BOLD,16));
					stateLabel.setText(stateTruth);
		
					if (dealMade) {
						instLabel.setText(dealMadeStr);					
						}
					else {
						instLabel.setText(noDealMadeStr);
						}
					buttonPanel.removeAll();
					
					// lay the buttons out in a row
					buttonPanel.setLayout(new FlowLayout()); 
						
					// a single button to continue to the next state
					JButton continueButton = 
						new JButton(continueButtonLabel);
					
					continueButton.addActionListener(
						new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								// Disabled first so a second click cannot send the move twice.
								continueButton.setEnabled(false);								
								stateLabel.setFont(new Font("Arial",Font.BOLD,18));
								stateLabel.setText(pleaseWaitLabel);
								instLabel.setText("");
								buttonPanel.removeAll();
										
								// record your results..
								for (int i = 0; i < viewNum; i++) {
									// Writes one key triple per view, e.g. view.0.index,
									// view.0.time and view.0.duration, from the first viewNum
									// entries of each vector.
									addIntInfo("view."+i+".index",((Integer)indexes.get(i)).intValue());
									addIntInfo("view."+i+".time",((Integer)times.get(i)).intValue());
									addIntInfo("view."+i+".duration",
											((Integer)durations.get(i)).intValue());	
								}
								addIntInfo("numViews", viewNum);
								// Called only after every view and numViews has been added, so the
								// move carries them.
								makeMove();
							}
						});
					buttonPanel.add(continueButton);					
				}
			};
		SwingUtilities.invokeLater(doUpdate);									
	}
	
	/** Constructs GUI for main call in the deal panel. */
	final void constructDealPanel() {
				
		// Rebuilt every decision round. It creates the stateLabel, instLabel and buttonPanel used
		// later by the confirmation panel.
		actionPanel.removeAll();
		actionPanel.setLayout(new BoxLayout(actionPanel,BoxLayout.Y_AXIS));

		JPanel spacePanel = new JPanel();
		spacePanel.setPreferredSize(relativeSize(0.5f,0.01f));
		actionPanel.add(spacePanel);
			
		// Have a row for the state instruction.
		JPanel  statePanel = new JPanel();			
		stateLabel = new JLabel();  
		
		stateLabel.setText(stateInst);
		stateLabel.setForeground(Color.black);
		stateLabel.setFont(new Font("Arial",Font.BOLD,16));

		statePanel.add(stateLabel);
		actionPanel.add(statePanel);
		
		// Have a row for the instruction.
		JPanel  instPanel = new JPanel();			
		instLabel = new JLabel();
		
		instLabel.setText(dealInst);
		instLabel.setFont(new Font("Arial",Font.BOLD,15));

		instPanel.add(instLabel);
		actionPanel.add(instPanel);			
			
				
		// Have a row for the buttons.
		buttonPanel = new JPanel();
		
		// Construct the actual buttons.
		final   JButton 
			yesButton  = new JButton(yesButtonLabel),
			noButton   = new JButton(noButtonLabel);			 
				
		yesButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// Both buttons are disabled so only one answer is sent.
					yesButton.setEnabled(false); noButton.setEnabled(false);
					addBooleanInfo("deal",true);	
					// Milliseconds since the table was built (baseTime). An int holds this for
					// about 24 days.
					addIntInfo("dealTime",(int)(System.currentTimeMillis()-baseTime));
					addIntInfo("numViews",viewNum);
					stateLabel.setText(pleaseWaitLabel);
					stateLabel.setFont(new Font("Arial",Font.BOLD,18));
					instLabel.setText("");
					buttonPanel.removeAll();
					makeMove();
				}
			});
		buttonPanel.add(yesButton);
					
		noButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					yesButton.setEnabled(false); noButton.setEnabled(false);
					addBooleanInfo("deal",false);
					addIntInfo("dealTime",(int)(System.currentTimeMillis()-baseTime));
					addIntInfo("numViews",viewNum);
					stateLabel.setText(pleaseWaitLabel);					
					stateLabel.setFont(new Font("Arial",Font.BOLD,18));
					instLabel.setText("");
					buttonPanel.removeAll();
					makeMove();
				}
			});
		buttonPanel.add(noButton); 										
										
		actionPanel.add(buttonPanel);
		JPanel spacePanel2 = new JPanel();
		spacePanel2.setPreferredSize(relativeSize(0.5f,0.01f));
		actionPanel.add(spacePanel2);
		actionPanel.revalidate();
		actionPanel.repaint();
		
	}
	
	/**
	 * Constructs the deal negotiation table */
	final void constructPayoffPanel() {		
		// Needs payoffGrid and infoGrid with two rows of stateHeaders.length entries. Resets
		// baseTime when done.
		payoffPanel.removeAll();
		payoffPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		payoffPanel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY)); 
		
		// Have a row for title.
	    
		final  JLabel payoffTitleLabel = new JLabel(tableStr);
		c.gridx = 0;c.gridy = 0;
		// The title spans the name column plus one column per header.
		c.gridwidth = stateHeaders.length+1;
		payoffPanel.add(payoffTitleLabel,c);
		
		// add the column headers
		for (int i=0;i<stateHeaders.length;++i) {
			JLabel header =
			  new JLabel("<html><font color=blue>"+stateHeaders[i]+"</font></html>"); 
			  header.setFont(new Font("Arial",Font.BOLD,14));
			  header.setForeground(Color.blue);
			  c.gridy =1;
			  c.gridwidth = 1;
			  c.gridx = i+1;
			  payoffPanel.add(header,c);
		}
		
		final  JLabel p1Header = new JLabel("<html><font color=#993333>"+p1Name+"</font></html>",SwingConstants.CENTER);  
			p1Header.setForeground(Color.red);
			p1Header.setFont(new Font("Arial",Font.BOLD,14));
			c.gridy = 2;
			c.gridx = 0;
			c.insets = new Insets(0,10,0,10);
			payoffPanel.add(p1Header,c);
			
		final JLabel p2Header = new JLabel("<html><font color=#993333>"+ p2Name+"</font></html>",SwingConstants.CENTER);  
			p2Header.setForeground(Color.red);
			p2Header.setFont(new Font("Arial",Font.BOLD,14));
			c.gridx = 0;
			c.gridy = 3;
			payoffPanel.add(p2Header,c);
		
		JLabel [] ls = {p1Header, p2Header};
		  uniformLabelSize(ls);	
		  
		  c.ipadx = 50; c.ipady = 50;
		  c.insets = new Insets(0,0,0,0);
		  
		  JLabel [][] datas = new JLabel[groupSize][stateHeaders.length];
		  String[] names = {p1Name,p2Name}; 
		  
		  for (int j=0;j<2;++j) {
			  for (int i=0;i<stateHeaders.length; ++i) {						  
					// pull the value from the payoffGrid

					int num = payoffGrid[j][i];
					String str = ""+num;
					
					// For example, with 4 headers, row 1 column 2 gives 4*1+2 = 6. The same index
					// is logged for views.
					final int index = stateHeaders.length*j + i;// flat index of the cell across both rows
			
					// A leading space gives non-negative values the same width as negative ones: "
					// 5" and "-5".
					if (num >= 0) {
						str = " "+num; 
					}					
				    
					// draw a border where the color region changes
					boolean leadingBorder = true, trailingBorder = true;
					// Modulo wraps around, so the last cell is compared with the first.
					if (infoGrid[j][i] == infoGrid[j][(i+1)%stateHeaders.length]) {
						trailingBorder = false;
				    }
					// Elsewhere the previous cell's trailing border marks the change, so only
					// column 0 keeps a leading border. For example, a row of [0,0,1,1] gets a left
					// border on cell 0 and right borders on cells 1 and 3.
					if (infoGrid[j][i] == 
						infoGrid[j][(i-1+stateHeaders.length)%stateHeaders.length]) {
								 leadingBorder = false;						     
								 }
					else if (i != 0) {
						leadingBorder = false;
					}
					final JLabel data = new JLabel(str,SwingConstants.CENTER);
					// -1 takes the row's own selection colour, bgColors[j]; any other value
					// indexes colors.
					if (infoGrid[j][i] == -1) {
						data.setOpaque(true);
						data.setBackground(bgColors[j]);
					}
					else {
						data.setOpaque(true);
						data.setBackground(colors[infoGrid[j][i]]);
					}

					data.setFont(new Font("Arial",Font.BOLD,32));
					data.setHorizontalAlignment(SwingConstants.CENTER);	
				
					if ((leadingBorder && trailingBorder))				  
						data.setBorder(BorderFactory.createMatteBorder(0,2,0,2,Color.BLACK));
					else if (leadingBorder && (!trailingBorder))
								data.setBorder(BorderFactory.createMatteBorder(0,2,0,0,Color.BLACK));
						 else if ((!leadingBorder) && trailingBorder)
								 data.setBorder(BorderFactory.createMatteBorder(0,0,0,2,Color.BLACK));		  		  										
							  
					if (phase == DECISION_PHASE) {
						// Hidden by drawing the text in its background colour.
						if (!alwaysShowPayoffs) data.setForeground(data.getBackground()); // hide data
						data.addMouseListener(
							new MouseListener() {
								public void mouseExited(MouseEvent e) {
									// Closes only a view that a press opened; a second exit or
									// release is ignored.
									if (eraseOnMouseExit && displayed) {
									JComponent src = (JComponent) e.getSource();
									if (!alwaysShowPayoffs) src.setForeground(src.getBackground());
									// viewTime is relative to baseTime, so both are subtracted.
									// For example, baseTime 10000, press at 10400 gives viewTime
									// 400, and exit at 10650 gives 10650-400-10000 = 250.
									long duration = 
										System.currentTimeMillis() - 
											viewTime - baseTime;
									displayed = false;
									
									System.out.println("adding to 'indexes' at spot "+viewNum);
									// Inserting at viewNum appends as long as the vector lengths
									// equal viewNum.
									indexes.add(viewNum,new Integer(index));
									times.add(viewNum,new Integer((int)viewTime));
									durations.add(viewNum,new Integer((int)duration));													
									viewNum++;									
									}
								}
								
								public void mouseEntered(MouseEvent e) {}
								
								public void mouseReleased(MouseEvent e) {
									if (eraseOnMouseRelease && displayed) {
									JComponent src = (JComponent) e.getSource();
									if (!alwaysShowPayoffs) src.setForeground(src.getBackground());
									long duration = 
										System.currentTimeMillis() - 
											viewTime - baseTime;
									displayed = false;
									System.out.println("adding to 'indexes' at spot "+viewNum);
									indexes.add(viewNum,new Integer(index));
									times.add(viewNum,new Integer((int)viewTime));
									durations.add(viewNum,new Integer((int)duration));									
									viewNum++;
									}
								}
								
								public void mousePressed(MouseEvent e) {
									JComponent src = (JComponent) e.getSource();
									src.setForeground(Color.BLACK); // show data
									displayed = true;
									// Stored relative to baseTime so it fits in an int when
									// recorded.
									viewTime = System.currentTimeMillis() - baseTime;
								}
								
							  public void mouseClicked(MouseEvent e){}
							});
					}
					else { data.setForeground(Color.BLACK);   }					
					
					// Data rows 2 and 3 line up with the name headers in column 0.
					c.gridy = j + 2; c.gridx = i+1;
					c.insets = new Insets(2,0,2,0);
					datas[j][i] = data;							
					payoffPanel.add(data,c);						
					}
				}
			losePayoffPanel.removeAll();
			losePayoffPanel.setLayout(new GridBagLayout());
			GridBagConstraints lc = new GridBagConstraints();
			losePayoffPanel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY)); 
			JLabel loseTitle = new JLabel(noDealPayoffTitle);
			lc.gridy = 0;
			lc.gridx = 0;
			
			losePayoffPanel.add(loseTitle,lc);
			
			JLabel loseLabel = new JLabel(noDealPayoffLabel);
			loseLabel.setForeground(Color.BLUE);
			lc.gridy = 1;
			lc.gridx = 0;
			losePayoffPanel.add(loseLabel,lc);
			
			JLabel losePrice = new JLabel(""+noDealPayoff,SwingConstants.CENTER);
			losePrice.setFont(new Font("Arial",Font.BOLD,32));
			losePrice.setHorizontalAlignment(SwingConstants.CENTER);
			int index = -1;
			if (phase == DECISION_PHASE) {
				if (!alwaysShowPayoffs) losePrice.setForeground(losePrice.getBackground()); // hide data
				losePrice.addMouseListener(
					new MouseListener() {
						public void mouseExited(MouseEvent e) {
							if (eraseOnMouseExit && displayed) {
							JComponent src = (JComponent) e.getSource();
							if (!alwaysShowPayoffs) src.setForeground(src.getBackground());
							long duration = 
								System.currentTimeMillis() - 
									viewTime - baseTime;
							displayed = false;
							
							System.out.println("adding to 'indexes' at spot "+viewNum);
							// Index -1 marks a view of the no deal payoff.
							indexes.add(viewNum,new Integer(-1));
							times.add(viewNum,new Integer((int)viewTime));
							durations.add(viewNum,new Integer((int)duration));													
							viewNum++;									
							}
						}
						
						public void mouseEntered(MouseEvent e) {}
						
						public void mouseReleased(MouseEvent e) {
							if (eraseOnMouseRelease && displayed) {
							JComponent src = (JComponent) e.getSource();
							if (!alwaysShowPayoffs) src.setForeground(src.getBackground());
							long duration = 
								System.currentTimeMillis() - 
									viewTime - baseTime;
							displayed = false;
							System.out.println("adding to 'indexes' at spot "+viewNum);
							indexes.add(viewNum,new Integer(-1));
							times.add(viewNum,new Integer((int)viewTime));
							durations.add(viewNum,new Integer((int)duration));									
							viewNum++;
							}
						}
						
						public void mousePressed(MouseEvent e) {
							JComponent src = (JComponent) e.getSource();
							src.setForeground(Color.BLACK); // show data
							displayed = true;
							viewTime = System.currentTimeMillis() - baseTime;
						}
						
					  public void mouseClicked(MouseEvent e){}
					});
			}
			else { losePrice.setForeground(Color.BLACK);   }					
			
			lc.gridy = 2;
			lc.ipadx = 50;
			lc.ipady = 50;
			losePayoffPanel.add(losePrice,lc);	
			// Every payoff cell and the no deal payoff share one size, so a hidden cell's size
			// does not vary with its value.
			uniformLabelSize(datas,losePrice);			
			losePayoffPanel.validate();
			payoffPanel.validate();						
			// Views and dealTime are measured from here, after the table is built.
			baseTime = System.currentTimeMillis();				
	}
	
	/**
	 * Respond to server game-specific information */
	public void processMessage(MessagePacket mes) {	
		try {
			if (mes.getType() == MSConstants.GAME_SPECIFIC_REQUEST) {
				// Message type 5 is a partner choice. It is ignored until the matrix phase data
				// has arrived.
				if (rowPayoffMatrix == null) return;
				// the partner has chosen an option
				int partnerChoice = Integer.parseInt((String) mes.getObject());
				matrixInstLabel.setText(matrixResultStr);
				// The row player (partner 0) sees the partner's column flicker; the column player
				// sees the row.
				if (partnerNum == 0) matrix.fireColFlicker(partnerChoice);
				else matrix.fireRowFlicker(partnerChoice);
			} 
			else { super.processMessage(mes);  }
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}	
		
	protected void constructWaitingLayout(Information info) {
	}

	public void reauthenticate() {
	}
		
	public void respond(Object obj) {
	}

	/**
	 * Answers the decision screen with a random Yes or No, with the keys the Yes and No buttons
	 * put. It runs on the event thread, after the layout has reset baseTime. The result screen
	 * needs no answer. The caller holds this window's lock, which the event thread may need
	 * first (setResizable), so the wait for the answer goes through wait(), which lets go of it.
	 */
	public void testingProcedures() {
		final boolean[] answered = new boolean[1];
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					if (phase == DECISION_PHASE) {
						addBooleanInfo("deal",rand.nextBoolean());
						addIntInfo("dealTime",(int)(System.currentTimeMillis()-baseTime));
						addIntInfo("numViews",viewNum);
					}
				}
				finally {
					synchronized (TwoMouseGUI.this) {
						answered[0] = true;
						TwoMouseGUI.this.notifyAll();
					}
				}
			}
		});
		try {
			synchronized (this) {
				while (!answered[0])
					wait();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Width and height maxima are taken separately. For example, 40x30 and 60x20 give 60x30. Every
	 * element of buttons must be non-null.
	 */
	public void uniformLabelSize(JLabel [][] buttons, JLabel extra) {
		int biggestHeight = 0;
		int biggestWidth = 0;
		for (int i=0;i<buttons.length;++i) {
			for (int j=0;j<buttons[i].length;++j) {
					Dimension size = buttons[i][j].getPreferredSize();		
					if (size.height > biggestHeight) { biggestHeight = size.height;	}
					if (size.width > biggestWidth) { biggestWidth = size.width;	}		
			}
		}
		Dimension eSize = extra.getPreferredSize();
		if (eSize.height > biggestHeight) { biggestHeight = eSize.height;	}
		if (eSize.width > biggestWidth) { biggestWidth = eSize.width;	}		

		Dimension size = new Dimension(biggestWidth,biggestHeight);
		for (int i=0;i<buttons.length;++i) {
			for (int j=0;j<buttons[i].length;++j) {
					buttons[i][j].setPreferredSize(size);
				}
			}
		extra.setPreferredSize(size);
		}
		
		/**
		 * An empty array changes nothing.
		 */
		public void uniformLabelSize(JLabel [] buttons) {
		int biggestHeight = 0;
		int biggestWidth = 0;
		for (int i=0;i<buttons.length;++i) {
					Dimension size = buttons[i].getPreferredSize();		
					if (size.height > biggestHeight) { biggestHeight = size.height;	}
					if (size.width > biggestWidth) { biggestWidth = size.width;	}		
		}
		
		Dimension size = new Dimension(biggestWidth,biggestHeight);
		for (int i=0;i<buttons.length;++i) {
					buttons[i].setPreferredSize(size);
				}
			}
				
	
	
	// Redeclared so that the listener classes of this package may call them.
	protected boolean addIntInfo(Object key, int value) { return super.addIntInfo(key, value); }
	protected boolean addStringInfo(Object key, String value) { return super.addStringInfo(key, value); }
	protected boolean addBooleanInfo(Object key, boolean value) { return super.addBooleanInfo(key, value); }
	protected boolean makeMove() { return super.makeMove(); }

	boolean alwaysShowPayoffs;
	private boolean drawWraparound;
		
	private boolean showRole;
	private boolean showYourInfo;
	private boolean showOthersInfo;
	private boolean showState;
	private boolean showYourOption;
	private boolean showOthersOption;
	private boolean showPayoff;
	
	// This is the header label for the current player's personal role
	private String roleHLabel;
	
	// This is the header label for the current player's personal Info
	private String yourInfoHLabel;
	
	// This is the header label for the other player's personal Info
	private String othersInfoHLabel;
	
	// This is the header label for the status of the environment
	private String stateHLabel;
	
	// This is the header label for this player's option selection
	private String yourOptionHLabel;
	
	// This is the header label for the other player's option selection
	private String othersOptionHLabel;
	
	// This is the header label for the payoff structure
	private String payoffHLabel;
	
	/** deal phase
	 * */
	private static int DECISION_PHASE = 0;
	
	/** matrix betting phase.
	 */
	private static int MATRIX_PHASE = 1;	
	
	public static Category log = Category.getInstance(TwoMouseGUI.class);	
}
