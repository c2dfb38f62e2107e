/*
 * Shows a parameters file in a Swing frame as styled, colour-coded text, lets the user edit it,
 * re-check it by parsing the text again, save it, and hand the parsed Parameters to a ServerGUI.
 * Loading parses the file into Parameters on the calling thread and then queues work on the event
 * dispatch thread. That work clears the panes, writes each line through displayParams, records
 * error lines by document offset in errorLocations and errorMap, gathers holder errors into
 * generalErrors, and shows a count. paint and mouse hover turn the recorded offsets into red bands
 * and side-pane messages. Slow actions run on new threads and post their Swing changes back to the
 * event dispatch thread. The shared error state is replaced by reset and clear, and reset must
 * build the components before anything is displayed.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.server.data.Parameters;
import edu.prilaZo.sselCassel.projects.multistage.server.util.InvalidParameterException;
import edu.prilaZo.sselCassel.projects.multistage.server.util.ParamHolder;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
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
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import org.apache.log4j.Category;

/**
 * This class constructs a swing component that lays the foundation for 
 * the parameter file editor of the multistage server interface
 */

public class ParamView extends javax.swing.JFrame {
	/** Creates a new ParamView without a ServerGUI */
	public ParamView() {
		// Without a ServerGUI the ui field stays null, so reset disables Save and Run and exitForm
		// ends the JVM when the window closes.
		reset();
	}
	
	/**
	 * Creates a new instance of ParamView given the input ServerGUI
	 * @param ui the ServerGUI object that is used as an interface between
	 * the multistage server and the multistage GUI
	 */
	public ParamView(ServerGUI ui) {
		// Set before reset, because reset reads ui to decide whether Save and Run stays enabled.
		this.ui = ui;
		reset();
	}

	/**
	 * This method resets all of the nessesary data objects and components
	 * inside of the class.  This method is important because it removes 
	 * all of the previously stored errors and parameters and prepares 
	 * the GUI interface to accept new parameters
	 */
	public void reset() {
		// Fresh collections drop offsets that belong to the old document; paint and mouse hover
		// read errorLocations, so stale offsets would mark the wrong lines in the rebuilt pane.
		try{
            errorLocations = new Vector();
            generalErrors = new Vector();
            errorMap = new Hashtable();
            numErrorsString = "";
            // Both branches run the same build steps. The Runnable serves callers on other
            // threads, and the inline branch exists because invokeAndWait throws when called on
            // the event dispatch thread. Keep the two in step.
            Runnable doUpdate = new Runnable(){
                public void run(){
                    ParamView.this.getContentPane().removeAll();
                    // initComponents creates GenScroller and ErrorText, which the configure calls
                    // then fill, so it must run first; configureParamPane then puts its own
                    // painted pane into GenScroller in place of the one made here.
                    initComponents();
                    configureParamPane();
                    configureErrorPane();

                    ParamView.this.setJMenuBar(ParamMenu);
                    // Save and Run passes its result to ui, so it cannot work when standalone.
                    if(ui==null)
                        SaveRunButton.setEnabled(false);

                    pack();
                    repaint();
                }
            };
            if(SwingUtilities.isEventDispatchThread()){
                getContentPane().removeAll();
                initComponents();
                configureParamPane();
                configureErrorPane();
                
                setJMenuBar(ParamMenu);
                if(ui==null)
                    SaveRunButton.setEnabled(false);
                
                pack();
                repaint();
            }
            else
                SwingUtilities.invokeAndWait(doUpdate);
		}catch(Exception e){
			log.error("Failed to reset the ParamView" + MSConstants.newline + e);
		}
	}
	
    /**
     * Empties both panes and the error state but keeps the components and styles, unlike reset;
     * each redisplay calls it first so offsets from earlier text are not carried over.
     */
    private void clear(){
        try{
            generalErrors = new Vector();
            errorLocations = new Vector();
            errorMap = new Hashtable();
            numErrorsString = "";
            Runnable doUpdate = new Runnable(){
                public void run(){
                    ParamText.setText("");
                    ErrorText.setText("");
                }
            };
            // Inline on the event dispatch thread; from any other thread the caller waits until
            // the panes are empty.
            if(SwingUtilities.isEventDispatchThread())
                doUpdate.run();
            else
                SwingUtilities.invokeAndWait(doUpdate);
        }catch(Exception e){
            log.error("Failed to clear the ParamView display" + MSConstants.newline + e);
        }
    }

	/**
	 * Builds ParamText on a new document with custom painting, hover and click handlers, and
	 * registers the named styles that write looks up. A name not registered here makes getStyle
	 * return null, and the text is then inserted without those attributes.
	 */
	private void configureParamPane(){
		doc = new DefaultStyledDocument();
		
		ParamText = new JTextPane(doc){
			// The background and the error bands are painted first, and super.paint draws the text
			// over them. This only shows because the pane is made non-opaque below. Bands span the
			// full width at the height of the error line, taken from its recorded offset as the text
			// is laid out now.
			public void paint(Graphics g){
				Graphics2D g2d = (Graphics2D) g;
				int panelLength = getSize().width;
				int panelHeight = getSize().height;
				Rectangle2D.Double background = new Rectangle2D.Double(0,0,panelLength,panelHeight);
				g2d.setPaint(Color.white);
				g2d.draw(background);
				g2d.fill(background);
				// Each offset is mapped to view coordinates at paint time, so the bands follow the
				// text after resizing or rewrapping; an offset the current layout cannot map is
				// skipped.
				for (int i=0;i<errorLocations.size();i++){
					Rectangle rec;
					try{
						rec = modelToView(((Integer)errorLocations.get(i)).intValue());
					}catch(Exception e){
						continue;
					}
					g2d.setPaint(Color.red);
					Rectangle2D.Double line = new Rectangle2D.Double(0,rec.getY(),panelLength,rec.getHeight());
					g2d.draw(line);
					g2d.fill(line);
				}
				// The blue outline is drawn but not filled, marking the line last clicked;
				// userClick is null until the first click.
				if (userClick!=null){
					g2d.setPaint(Color.blue);
					Rectangle2D.Double outline = new Rectangle2D.Double(0,userClick.getY(),panelLength,userClick.getHeight());
					g2d.draw(outline);
				}
				super.paint(g);
				
			}
			
		};
		ParamText.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent evt){
				ParamTextMousePressed(evt);
			}
		});
		ParamText.addMouseMotionListener(new MouseMotionAdapter(){
			public void mouseMoved(MouseEvent evt){
				ParamTextMouseMoved(evt);
			}
		});
		// Non-opaque so that super.paint does not cover the bands with its own background.
		ParamText.setOpaque(false);
		// Replaces the pane from initComponents inside the scroller; the listeners attached above
		// serve the pane that is actually shown.
		GenScroller.setViewportView(ParamText);
		StyleContext context = StyleContext.getDefaultStyleContext();
		Style defaultStyle = context.getStyle(StyleContext.DEFAULT_STYLE);
		
		// addStyle on the pane stores the style in its document, so every new document made by
		// configureParamPane needs these styles registered again.
		Style errorStyle = ParamText.addStyle("error",defaultStyle);
		StyleConstants.setForeground(errorStyle,Color.white);
		StyleConstants.setBackground(errorStyle,Color.red);
		StyleConstants.setBold(errorStyle,true);
		
		Style commentStyle = ParamText.addStyle("comment",defaultStyle);
		StyleConstants.setBold(commentStyle,true);
		StyleConstants.setForeground(commentStyle, Color.magenta);
		
		Style importantStyle = ParamText.addStyle("important",defaultStyle);
		StyleConstants.setBold(importantStyle,true);
		
		// Within this class only writeParam can pass this name, taken from the holder's getStyle.
		Style gameSpecific = ParamText.addStyle("gameSpecific",defaultStyle);
		StyleConstants.setForeground(gameSpecific, Color.blue);
		
		Style unrecognized = ParamText.addStyle("unrecognized",defaultStyle);
		StyleConstants.setForeground(unrecognized, new Color(137,137,137));
		
		ParamText.addStyle("normal",defaultStyle);
		
	}
	
	/**
	 * Gives ErrorText a new document and the styles that displayErrorHeader and displayErrors use;
	 * the pane is read-only because its contents are rebuilt on every mouse move.
	 */
	private void configureErrorPane(){
		errorDoc = new DefaultStyledDocument();
		ErrorText.setStyledDocument(errorDoc);
		StyleContext context = StyleContext.getDefaultStyleContext();
		Style defaultStyle = context.getStyle(StyleContext.DEFAULT_STYLE);
		Style headerStyle = ErrorText.addStyle("header",defaultStyle);
		StyleConstants.setForeground(headerStyle, Color.blue);
		StyleConstants.setBold(headerStyle, true);

		Style errorStyle = ErrorText.addStyle("error",defaultStyle);
		StyleConstants.setForeground(errorStyle,Color.red);
		
		// Derived from the error style, so it keeps the red and adds bold; it marks the message of
		// the line under the pointer.
		Style selectedStyle = ErrorText.addStyle("selected",errorStyle);
		StyleConstants.setBold(selectedStyle,true);
		
		Style titleStyle = ErrorText.addStyle("title",defaultStyle);
		StyleConstants.setForeground(titleStyle,Color.black);
		StyleConstants.setBold(titleStyle,true);
		StyleConstants.setItalic(titleStyle,true);
		
		ErrorText.setEditable(false);
	}
	/**
	 * Creates every widget anew on each call and sizes the panels as fractions of the screen. For
	 * example, a 1920x1080 screen gives the text panel a preferred size of 1248x810, split into
	 * 748 and 499 pixels of width between the two scrollers.
	 */
	private void initComponents() {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		
		ParamMenu = new JMenuBar();
		
		FileMenu = new JMenu();
		LoadFileMenuItem = new JMenuItem();
		ResetMenuItem = new JMenuItem();
		ExitMenuItem = new JMenuItem();
		
		TitlePanel = new JPanel();
		TitleLabel = new JLabel();
		SaveMenuItem = new JMenuItem();
		IDLabel = new JLabel();
		
		TextPanel = new JPanel();
		GenScroller = new JScrollPane();
		ParamText = new JTextPane();
		ErrorScroller = new JScrollPane();
		ErrorText = new JTextPane();
		
		SaveRunButton = new JButton();
        CheckButton = new JButton();
		
        

		FileMenu.setText("File");
		LoadFileMenuItem.setText("Load Parameters File");
		LoadFileMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				LoadFileMenuItemActionPerformed(evt);
			}
		});
		
		FileMenu.add(LoadFileMenuItem);
		
		SaveMenuItem.setText("Save Parameters File");
		SaveMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SaveMenuItemActionPerformed(evt);
			}
		});
		
		FileMenu.add(SaveMenuItem);
		
		ResetMenuItem.setText("Reset");
		ResetMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ResetMenuItemActionPerformed(evt);
			}
		});
		
		FileMenu.add(ResetMenuItem);
		
		ExitMenuItem.setText("Exit");
		ExitMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ExitMenuItemActionPerformed(evt);
			}
		});
		
		FileMenu.add(ExitMenuItem);
		
		ParamMenu.add(FileMenu);

		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

		// Closing disposes the frame, and the windowClosing listener also routes through exitForm,
		// which exits the JVM when standalone.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle("Parameter Viewer");
		setName("ParamView"); 
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				exitForm(evt);
			}
		});

		TitlePanel.setLayout(new BorderLayout());
		
		TitlePanel.setMaximumSize(new Dimension(32000, 36));
		TitlePanel.setPreferredSize(new Dimension((int) (screen.width*0.65), 36));
		TitleLabel.setFont(new Font("Arial Black", Font.PLAIN, 16));
		TitleLabel.setForeground(Color.black);
		TitleLabel.setText("Parameter File Editor");
		TitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		
		TitlePanel.add(TitleLabel, BorderLayout.CENTER);
        
        JPanel ButtonPanel = new JPanel();
        
        
        CheckButton.setText("Check Errors");
        CheckButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                // Parsing runs on its own thread so the window stays responsive; the error dialog
                // is shown from that thread.
                Runnable worker = new Runnable(){
                    public void run(){
                        try{
                            checkParameters();
                        }catch(InvalidParameterException e){
                            JOptionPane.showMessageDialog(null,"Unreadable Parameters: " + e.getMessage(),
                                "Invalid Parameters",JOptionPane.ERROR_MESSAGE);
                        }catch(Exception e){
                            e.printStackTrace();
                            log.error("Failed to perform a check error operation on parameter file" +
                                MSConstants.newline + e);
                        }
                    }
                };
                Thread workThread = new Thread(worker);
                workThread.start();
            }
        });
        
        ButtonPanel.add(CheckButton);
         
		SaveRunButton.setText("Save and Run");
		SaveRunButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
                Runnable worker = new Runnable(){
                    public void run(){
                        try{
                            // The editor text is written to paramsFile and then parsed again from
                            // disk. This both redisplays it and gives the ServerGUI a freshly
                            // parsed Parameters. Both that and closing the frame happen only if the
                            // saved file was read back, so otherwise the editor stays open.
                            boolean saved = saveParameterFile();
                            Parameters params = saved ? load(paramsFile) : null;
                            if(params!=null)
                                ui.loadParametersFile(paramsFile, params);
                            
                            Runnable doUpdate = new Runnable(){
                                public void run(){
                                    exitForm(null);
                                }
                            };
                            
                            // exitForm is posted with invokeLater because dispose touches Swing
                            // and this code runs on the worker thread.
                            if(params!=null)
                                SwingUtilities.invokeLater(doUpdate);
                        }catch(Exception e){
                            log.error("Failed to perform a save and run operation on parameter file" +
                                MSConstants.newline + e);
                        }
                    }
                };
                Thread workThread = new Thread(worker);
                workThread.start();
			}
		});
        
        ButtonPanel.add(SaveRunButton);
        
        TitlePanel.add(ButtonPanel, BorderLayout.EAST);
		
        
		getContentPane().add(TitlePanel);

		TextPanel.setLayout(new BoxLayout(TextPanel, BoxLayout.X_AXIS));
		
		// The 32000 maximum width lets BoxLayout stretch the panel; its height is capped at 90% of
		// the screen.
		TextPanel.setMaximumSize(new Dimension(32000, (int)(screen.height*0.9)));
		TextPanel.setMinimumSize(new Dimension((int)(screen.width*0.65), (int)(screen.height*0.75)));
		TextPanel.setPreferredSize(new Dimension((int)(screen.width*0.65),(int)(screen.height*0.75)));
		
		GenScroller.setViewportBorder(new TitledBorder("Parameter File View"));
		
		GenScroller.setMaximumSize(new Dimension(32000, (int)(screen.height*0.9)));
		GenScroller.setMinimumSize(new Dimension((int)(screen.width*0.39), (int)(screen.height*0.75)));
		GenScroller.setPreferredSize(new Dimension((int)(screen.width*0.39),(int)(screen.height*0.75)));
		
		
		ParamText.setMinimumSize(new Dimension((int)(screen.width*0.39),(int)(screen.height*0.75)));
		ParamText.setPreferredSize(new Dimension(6,6));
		// These listeners belong to the pane that configureParamPane later replaces in the
		// scroller.
		ParamText.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				ParamTextMousePressed(evt);
			}
		});
		ParamText.addMouseMotionListener(new MouseMotionAdapter(){
			public void mouseMoved(MouseEvent evt){
				ParamTextMouseMoved(evt);
			}
		});
		
		GenScroller.setViewportView(ParamText);

		TextPanel.add(GenScroller);

		ErrorScroller.setViewportBorder(new TitledBorder("Error Message"));
		ErrorScroller.setMaximumSize(new Dimension(32000, (int)(screen.height*0.9)));
		ErrorScroller.setMinimumSize(new Dimension((int)(screen.width*0.26), (int)(screen.height*0.75)));
		ErrorScroller.setPreferredSize(new Dimension((int)(screen.width*0.26),(int)(screen.height*0.75)));
		
		ErrorText.setPreferredSize(new Dimension(6,6));
		
		ErrorScroller.setViewportView(ErrorText);

		TextPanel.add(ErrorScroller);
		
		getContentPane().add(TextPanel);

		pack();
	}//end initComponents
    
    /**
     * True when no line-level errors are recorded, and also when errorLocations is null; the size
     * of generalErrors is not consulted.
     */
    public boolean checkErrors(){
        if ((errorLocations!=null)&&(errorLocations.size()>0))
            return false;
        else
            return true;
    }

	private void ResetMenuItemActionPerformed(ActionEvent evt) {
		reset();
	}
	
	private void ExitMenuItemActionPerformed(ActionEvent evt) {
		exitForm(null);
	}
	
	/**
	 * Tests the pointer against a full-width band for each error line and rebuilds ErrorText on
	 * every move: first the header, then the list with the hovered line's message in bold. When
	 * several bands contain the point, each one redraws the list and the last match stays.
	 */
	private void ParamTextMouseMoved(MouseEvent evt){
		try{
			Point pt = evt.getPoint();
			boolean mouseOverError = false;
			for (int i=0;i<errorLocations.size();i++){
				Rectangle rec = ParamText.modelToView(((Integer)errorLocations.get(i)).intValue());
				Rectangle2D.Double bigRec = new Rectangle2D.Double(0,rec.getY(),ParamText.getSize().width,rec.getHeight());
				if (bigRec.contains(pt.getX(),pt.getY())){
					mouseOverError = true;
					displayErrorHeader();
					String error = (String)errorMap.get(errorLocations.get(i));
					displayErrors(error);
				}
			}
			// If no band contains the point, the list is redrawn with nothing selected.
			if (!mouseOverError){
				displayErrorHeader();
				displayErrors(null);
			}
		}catch(Exception e){
			log.error("Failed to display error message on mouse movement" + 
				MSConstants.newline + e);
		}
	}
	
	/**
	 * Clears ErrorText and writes only the count line; displayErrors appends after it, so callers
	 * run the two in this order.
	 */
	private void displayErrorHeader(){
		try{
			ErrorText.setText("");
			errorDoc.insertString(errorDoc.getLength(),numErrorsString + "\n",ErrorText.getStyle("header"));
		}catch(Exception e){
			log.error("Failed to display the headers for the ErrorText window" + 
				MSConstants.newline + e);
		}
	}
	
	/**
	 * Appends each distinct general error once, as an ERROR title followed by the message; a null
	 * selected bolds none. Example: with generalErrors [A, B, A] and selected B, A is printed in
	 * red, then B in bold red.
	 */
	private void displayErrors(String selected){
		try{
			if (generalErrors==null)
				return;
			Vector duplicates = new Vector();
			for(int j = 0; j<generalErrors.size();j++){
				String genError = (String) generalErrors.get(j);
				if (!duplicates.contains(genError)){
					String style = "error";
					if (genError.equals(selected))
						style = "selected";
					errorDoc.insertString(errorDoc.getLength(),"ERROR\n",ErrorText.getStyle("title"));
					errorDoc.insertString(errorDoc.getLength(),genError + "\n",ErrorText.getStyle(style));
					duplicates.add(genError);
				}
			}
		}catch(Exception e){
			log.error("Failed to display general error messages on ErrorText window" + 
				MSConstants.newline + e);
		}
	}
	
	/**
	 * viewToModel followed by modelToView snaps the click to the rectangle of the nearest
	 * character, so paint outlines the whole line at that character's height.
	 */
	private void ParamTextMousePressed(MouseEvent evt){
		try{
			Point pt = evt.getPoint();
			userClick = ParamText.modelToView(ParamText.viewToModel(pt));
			
			// Repaints the frame so paint draws the outline at the new line and the previous
			// outline disappears.
			repaint();
		}catch(Exception e){
			log.error("Failed to record the location of a user click in the text window" + 
				MSConstants.newline + e);
		}
	}
	
	/**
	 * Counts distinct messages. For example, [A, B, A] gives 2 and the header "Found 2 Errors";
	 * one message gives "Found 1 Error", and none gives "No Errors Found". The display is posted
	 * with invokeLater, so when this is called on the event dispatch thread it runs after the
	 * current task.
	 */
	public void writeErrors(){
		try{
			Vector uniques = new Vector();
			for (int i=0;i<generalErrors.size();i++){
				String error = (String) generalErrors.get(i);
				if (!uniques.contains(error))
					uniques.add(error);
			}
			int numErrors = uniques.size();
			if (numErrors==0)
				numErrorsString = "No Errors Found";
			else if (numErrors==1)
				numErrorsString = "Found " + numErrors + " Error";
			else
				numErrorsString = "Found "+numErrors+" Errors";
			Runnable doUpdate = new Runnable(){
				public void run(){
					displayErrorHeader();
					displayErrors(null);
				}
			};
			SwingUtilities.invokeLater(doUpdate);
		
			
		}catch(Exception e){
			log.error("Failed to write error information" + MSConstants.newline + 
				e);
		}
	}
	
	/**
	 * Reads the file from disk again rather than from Parameters, so the shown lines are the
	 * file's own lines.
	 */
	private void displayFile(File inputFile, Hashtable paramMap){
		try{
			BufferedReader reader = new BufferedReader(new FileReader(inputFile));
			displayParams(reader, paramMap);
			reader.close();
		}catch(Exception e){
			log.error("Failed to display parameters from an input file" + 
				MSConstants.newline + e);
		}
	}
	
	private void displayString(String text, Hashtable paramMap){
		try{
			BufferedReader reader = new BufferedReader(new StringReader(text));
			displayParams(reader,paramMap);
		}catch(Exception e){
			log.error("Failed to display parameters from input text" + 
				MSConstants.newline + e);
		}
	}
	
	/**
	 * Classifies each line and appends it to doc. For example, "  rounds = 5 " becomes "rounds=5",
	 * and that is the key looked up in paramMap. After trimming, lines starting with numOfMatches=
	 * or exp.id= are always written bold, even when a holder matches. A line with no holder is
	 * written grey. A matching holder goes to writeParam, which rebuilds the text from the holder.
	 */
	private void displayParams(BufferedReader reader, Hashtable paramMap){
		try{
			while(true){
				String line = reader.readLine();
				if (line==null)
					break;
				// A line whose first non-blank character is '#' or '!' is shown whole as a
				// comment, is not trimmed, and is never looked up.
				if (line.trim().startsWith("#") || line.trim().startsWith("!"))
					write(line + "\n","comment");
				else{
					// The normalised line is both the lookup key and the text written for
					// unmatched lines.
					line = doubleTrim(line);
					ParamHolder param = (ParamHolder)paramMap.get(line);
					if (line.startsWith("numOfMatches="))
						write(line + "\n","important");
					else if (line.startsWith("exp.id="))
						write(line + "\n", "important");
					else if (param==null)
						write(line+"\n","unrecognized");
					else{ 
						writeParam(param);
					}
				}
			}
			// Runs after all lines are written. Every holder in the map that has an error is
			// included, even when no line matched it.
			writeGeneralErrors(paramMap);
			// Puts the caret at the start so the view scrolls to the top.
			ParamText.setCaretPosition(0);
			repaint();
		}catch(Exception e){
			log.error("Failed to display parameter input file" + 
				MSConstants.newline + e);
		}
		
	}
	
	/**
	 * Only the name and the value around the first '=' are trimmed, so " a = b = c " becomes
	 * "a=b = c". A line without '=' makes substring throw, and the line is returned unchanged.
	 */
	private String doubleTrim(String line){
		try{
			int split = line.indexOf('=');
			String property = line.substring(0,split);
			String value = line.substring(split+1);
			return property.trim() + "=" + value.trim();
		}catch(Exception e){
			return line;
		}
	}
	

	/**
	 * The written text comes from the holder's name and value, not from the source line. A holder
	 * with an error goes through writeError, whose "error" style replaces the holder's own style.
	 */
	public void writeParam(ParamHolder p){
		try{
			String param = p.getParamString();
			String value = p.getParamValue();
			String error = p.getErrorString();
			String style = p.getStyle();
			String str = param + "="+ value;
			if (error==null){
				write(str+"\n",style);
			}
			else{
				writeError(str+"\n",error);
			}
		}catch(Exception e){
			log.error("Failed to write parameter" + MSConstants.newline +
				e);
		}
	}
	
	
	
	/**
	 * Appends at the end, so lines appear in call order; a BadLocationException propagates to the
	 * caller, which logs it.
	 */
	private void write(String str, String style) throws Exception{
		doc.insertString(doc.getLength(), str, ParamText.getStyle(style));
	}
	
	private void writeError(String str, String error) throws Exception{
		// The offset is taken at the current end of the document before the text is inserted,
		// so it marks where this line starts. paint() and mouse hover turn it into a rectangle
		// when they run, after the window is laid out. It is also the key that mouse hover uses
		// to find the message.
		Integer start = new Integer(doc.getLength());
		errorLocations.add(start);
		errorMap.put(start,error);
		doc.insertString(doc.getLength(),str,ParamText.getStyle("error"));
	}
	
	/**
	 * Hashtable enumeration order is unspecified, so the list may not follow file order;
	 * duplicates are kept here and removed only when messages are counted and shown.
	 */
	private void writeGeneralErrors(Hashtable paramMap){
		Enumeration en = paramMap.elements();
		while(en.hasMoreElements()){
			ParamHolder ph = (ParamHolder) en.nextElement();
			String error = ph.getErrorString();
			if (error!=null)
				generalErrors.add(error);
		}		
	}
	
	/**
	 * dispose releases the frame's resources. With ui null the JVM exits, ending the standalone
	 * program; with a ServerGUI the frame can be shown again, since processParameters calls
	 * setVisible(true).
	 */
	private void exitForm(WindowEvent evt) {
		dispose();
		setVisible(false);
		if(ui==null)
			System.exit(0);
	}
	
	/**
	 * Standalone entry point: ui is null, so Save and Run is disabled and Exit ends the process.
	 * The reset here rebuilds the components the constructor already built.
	 */
	public static void main(String args[]) {
		ParamView pgui = new ParamView();
		pgui.reset();
		
		pgui.pack();
		pgui.centerOnScreen();
		pgui.setVisible(true);
	}
	
	/**
	 * Example: on a 1920x1080 screen an 800x600 window is placed at (960-400, 540-300) = (560,
	 * 240).
	 */
	public void centerOnScreen(){
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension window = this.getSize();
		int iCenterX = screen.width/2;
		int iCenterY = screen.height/2;
		this.setLocation(iCenterX - window.width/2, iCenterY - window.height/2);
	}
	
	/**
	 * Entry point for the ServerGUI. It returns the parsed Parameters when they contain no errors,
	 * and null when ui is null or errors are found. Parsing happens on the caller's thread; an
	 * InvalidParameterException is rethrown with the same message, and any other exception is
	 * wrapped.
	 */
	public Parameters loadParamsFromServerGUI(File paramsFile) throws InvalidParameterException, Exception{
        try{
            if(ui==null)
                return null;
            
            this.paramsFile = paramsFile;

            // `false`: the GUI only appears if the parameters contain errors
            final Parameters params = processParameters(false);
            
            final ParamView pv = this;
            Runnable doUpdate = new Runnable(){
                public void run(){
                    // invokeLater runs tasks in posting order, so this dialog appears after the
                    // display that processParameters queued just before.
                    SaveRunButton.setEnabled(true);
                    if(params.containsErrors()){
                        JOptionPane.showMessageDialog(pv, "<html><center>Errors were detected in the " +
                            "parameter file.<br>Please correct the errors then click the 'Save and Run' button " +
                            "to load them into the Multistage Server",
                            "Parameter Verification Failure",JOptionPane.ERROR_MESSAGE);
                        ParamText.updateUI();
                        repaint();
                    }
                    
                }
            };
            SwingUtilities.invokeLater(doUpdate);
            
            if(!params.containsErrors()){
                return params;
                
            }
            else
                return null;
        }catch(InvalidParameterException e){
            throw new InvalidParameterException(e.getMessage());
        }catch(Exception e){
            throw new Exception(e);
        }
	}
	
	/**
	 * Always displays the file. After showing a dialog for a failure it returns null, so callers
	 * must test for null. It also sets paramsFile, which later saves write to.
	 */
	public Parameters load(File paramsFile) {
        try{
            this.paramsFile = paramsFile;

            // `true` - display the parameters even if there are no errors
            return processParameters(true);
            }
        catch(InvalidParameterException e){
            log.warn("Parameter File Unreadable: " + e.getMessage());
            JOptionPane.showMessageDialog(this,"Unreadable Parameter File: " + e.getMessage(), "Invalid File",
            JOptionPane.ERROR_MESSAGE);
        }
        catch(Exception e){
            log.error("Error reading parameter file" + MSConstants.newline + e);
            JOptionPane.showMessageDialog(this, "Unknown error occured while reading the parameter file",
                "Read Error",JOptionPane.ERROR_MESSAGE);
        }
        return null;
	}
	
    
    /**
     * Parses synchronously and queues the display. The window is shown only when errors were found
     * or displayOK is true. The method returns before the queued display runs, and returns null
     * when no file is set.
     */
    private Parameters processParameters(boolean displayOK) throws InvalidParameterException, Exception{    
        if(this.paramsFile==null)
            return null;
        
        final Parameters params = new Parameters(this.paramsFile);
        final boolean dok = displayOK;
        Runnable doUpdate = new Runnable(){
            public void run(){
                if (params.containsErrors() || dok){
                    clear();
                    displayFile(paramsFile, params.getParamMap());
                    writeErrors();
                    ParamText.updateUI();
                    pack();
                    centerOnScreen();
                    setVisible(true);
                }
            }
        };
        SwingUtilities.invokeLater(doUpdate);
        
        return params;
    }
    
	/**
	 * Locks editing through the event dispatch thread and parses the current text on the calling
	 * thread. It then queues a redisplay that rebuilds the pane from the parsed text and unlocks
	 * it. On a parse failure queueUnlock unlocks instead, so the pane does not stay read-only.
	 */
	private Parameters checkParameters() throws InvalidParameterException, Exception{
        try{
            Runnable doUpdate = new Runnable(){
                public void run(){
                    ParamText.setEditable(false);
                }
            };
            SwingUtilities.invokeLater(doUpdate);
            
            final String text = ParamText.getText(); 
            // getBytes uses the platform default charset to turn the text into the byte stream
            // Parameters reads.
            byte[] byteArray =  text.getBytes();
            ByteArrayInputStream stream = new ByteArrayInputStream(byteArray);
            final Parameters params = new Parameters(stream);
            Runnable update = new Runnable(){
                public void run(){
                    clear();
                    // Redisplays the same text that was parsed, so the recorded error offsets
                    // refer to the new document.
                    displayString(text,params.getParamMap());
                    writeErrors();
                    ParamText.updateUI();
                    pack();
                    setVisible(true);
                    ParamText.setEditable(true);
                }
            };
            SwingUtilities.invokeLater(update);
            
            
            return params;
        }catch(InvalidParameterException e){
            queueUnlock();
            throw new InvalidParameterException(e.getMessage());
        }catch(Exception e){
            queueUnlock();
            throw new Exception(e);
        }
	}
	
	/**
	 * Queued behind the earlier setEditable(false), so the unlock always runs after the lock.
	 */
	private void queueUnlock(){
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                ParamText.setEditable(true);
            }
        });
	}
	
	/**
	 * Returns true only after the text is written and the writer closed. It returns false when the
	 * target is null, when verification is declined, or when writing fails, which is logged.
	 * FileWriter replaces any existing file.
	 */
	private boolean saveParameterFile(File targetFile, boolean check){
        
		try{
			if (targetFile==null)
				return false;
			
			String fileName = targetFile.getAbsolutePath();
            String shortName = targetFile.getName();
            
            if(check){
                if(!verifySave())
                    return false;
            }    
			
			FileWriter writer = new FileWriter(fileName);
			
			writer.write(ParamText.getText());
			writer.close();

           return true;
		}
		catch(Exception e){
			log.error("Failed to save the parameters file to given location" + 
				MSConstants.newline + e);
            return false;
		}
	}
    
    /**
     * With no file loaded there is nowhere to save, so Save and Run stops before verification.
     */
    private boolean saveParameterFile(){
        if(this.paramsFile==null)
            return false;
        
        return saveParameterFile(this.paramsFile, true);
    }
	
	/**
	 * The chooser runs on a worker thread; cancelling leaves paramsFile null and nothing happens.
	 */
	private void LoadFileMenuItemActionPerformed(ActionEvent evt) {
        Runnable worker = new Runnable(){
            public void run(){
                try{
                    JFileChooser chooser = getFileChooser();
                    File paramsFile = null;
                    chooser.setDialogTitle("Load Parameters File");
                    int returnVal = chooser.showOpenDialog(null);
                    if(returnVal == JFileChooser.APPROVE_OPTION) {
                        paramsFile = chooser.getSelectedFile();
                    } 
        
                    if (paramsFile!=null)
                        load(paramsFile);
                }catch(Exception e){
                    log.error("Failed to load a parameter file in ParamView interface" +
                        MSConstants.newline + e);
                }
            }
        };
        Thread workThread = new Thread(worker);
        workThread.start();
	}
	
	/**
	 * Verifies first, offering to continue despite errors, then saves with check false so the user
	 * is not asked twice. An open dialog relabelled Save picks the target; saving elsewhere leaves
	 * paramsFile unchanged.
	 */
	private void SaveMenuItemActionPerformed(ActionEvent evt) {
        final ParamView pv = this;
        Runnable worker = new Runnable(){
            public void run(){
                try{
                    //verify that the GUI finds no errors with the parameters
                    if(!verifySave())
                        return;

                    //setup a JFileChooser to choose the output for the parameters file
                    JFileChooser chooser = getFileChooser();
                    chooser.setDialogTitle("Save Parameter File");
                    chooser.setApproveButtonText("Save");
                    int returnVal = chooser.showOpenDialog(null);
                    if (returnVal == JFileChooser.APPROVE_OPTION){
                        if (saveParameterFile(chooser.getSelectedFile(),false)){
                            String shortName = chooser.getSelectedFile().getName();
                            JOptionPane.showMessageDialog(pv, "Parameters successfully saved to " 
                                + shortName);}
                    }
                }catch(Exception e){
                    JOptionPane.showMessageDialog(pv,"Failed to save the parameter file!", "File Error", 
                    JOptionPane.ERROR_MESSAGE);
                }
            }
        };
        Thread workThread = new Thread(worker);
        workThread.start();
	}    

    /**
     * True means proceed. Only an explicit No stops the save; Yes or closing the dialog proceeds.
     * Any other failure from checkParameters is rethrown as a new Exception without its cause,
     * which the Save menu worker reports as a generic failure.
     */
    private boolean verifySave() throws Exception{
        try{
            //verify that the GUI finds no errors with the parameters
            Parameters params = checkParameters();
            if(params==null || params.containsErrors()){
                if(JOptionPane.NO_OPTION==JOptionPane.showConfirmDialog(this,
                    "This parameter file contains errors. Continue?",
                    "Errors Found",JOptionPane.YES_NO_OPTION))
                return false;
            }
        }catch(InvalidParameterException e){
            if(JOptionPane.NO_OPTION==JOptionPane.showConfirmDialog(this,
                "This parameter file contains errors. Continue?",
                "Errors Found",JOptionPane.YES_NO_OPTION))
                return false;
        }catch(Exception e){
            throw new Exception();
        }
        return true;
    }
    
    /**
     * Starts the chooser in the directory named by parameters_home in the mult-server.properties
     * resource on the system class path. If the resource or the property is missing or empty, or
     * reading it fails, a default chooser is returned.
     */
    static JFileChooser getFileChooser(){
        try{
            String resource = "mult-server.properties";
            URL multiConfig = ClassLoader.getSystemResource(resource);
            JFileChooser chooser = null;
            String path = null;

            if(multiConfig != null){
                Properties props = new Properties();
                InputStream in = multiConfig.openStream();
                try{
                    props.load(in);
                }finally{
                    in.close();
                }
                path = props.getProperty("parameters_home");
            }
            if (path!=null && path.length()>0)
                chooser = new JFileChooser(path);
            else
                chooser = new JFileChooser();
            return chooser;
        }catch(Exception e){
            log.error("Failed to load a path-specific file chooser - returning a default file chooser"
                + MSConstants.newline + e);
            return new JFileChooser();
        }    
    }
	
    /**
     * ui is later read by exitForm and Save and Run. The button's enabled state is set only in
     * reset and loadParamsFromServerGUI, so setting ui here does not change it.
     */
    public void setServerGUI(ServerGUI ui){
        this.ui = ui;
    }
    
    public ServerGUI getServerGUI(){
        return this.ui;
    }

    /**
     * Runs only if the garbage collector reclaims the frame, and only logs.
     */
    public void finalize(){
        log.info("The parameter viewer has been shut down and freed from memory");
    }
    
    /**
     * Log4j category used by every handler in the class to log errors that are otherwise
     * swallowed.
     */
    private static Category log = Category.getInstance(ParamView.class);
    
	private ServerGUI ui;
	private JMenu FileMenu;
	private JMenuItem LoadFileMenuItem;
	private JMenuItem ExitMenuItem;
	private JMenuItem ResetMenuItem;
	private JPanel TitlePanel;
	private JLabel TitleLabel;
	private JMenuItem SaveMenuItem;
	private JLabel IDLabel;
	private JPanel TextPanel;
	private JScrollPane GenScroller;
	private JTextPane ParamText;
	private JScrollPane ErrorScroller;
	private JTextPane ErrorText;
    private JButton CheckButton;
	private JButton SaveRunButton;
	private JMenuBar ParamMenu;
	/**
	 * Document behind ParamText, replaced by each configureParamPane; every write appends here,
	 * and errorLocations holds offsets into it.
	 */
	DefaultStyledDocument doc;
	DefaultStyledDocument errorDoc;
	private Hashtable paramHolders;
	/**
	 * Integer offsets in doc where error lines start, in insertion order; paint, hover and
	 * checkErrors read them.
	 */
	private Vector errorLocations;
	/**
	 * Error strings from every holder that has an error; it may contain duplicates.
	 */
	private Vector generalErrors;
	/**
	 * Maps each offset in errorLocations to the message that hover shows for that line.
	 */
	private Hashtable errorMap;
	/**
	 * View rectangle of the last clicked character, or null; paint outlines its line.
	 */
	private Rectangle userClick;
	/**
	 * Header text set by writeErrors and shown by displayErrorHeader.
	 */
	private String numErrorsString; 
	/**
	 * File last loaded; Save and Run writes to it and parses it back.
	 */
	private File paramsFile;
}
