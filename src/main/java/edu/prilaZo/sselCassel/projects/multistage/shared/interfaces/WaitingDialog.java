package edu.prilaZo.sselCassel.projects.multistage.shared.interfaces;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * A dialog that shows a waiting message together with animated bars.
 *
 */
public class WaitingDialog extends javax.swing.JDialog implements ActionListener
{
	
	// Variables declaration - do not modify
	private javax.swing.JPanel TitlePanel;  //this is just the panel that holds the client name (at x,0)
	private javax.swing.JPanel DataPanel;   //this is the meat - holds the connection string!!!!  ex: "connecting..."
	private javax.swing.JLabel NameLabel;  
	private String name;  //this is the name of the client for this connection
	private String upperMessage;  //this is the string that's currently being used at the top.  It is either the string they came in with, or the countdown message
	private String lowerMessage;  //the string shown in the bottom.  A different string based on whether a countdown is going, or a message has been passed in
	/**
	 * While true, callers of thaw block. It is set by the timed setActive and by setCountdown.
	 */
	private boolean freezeMessage;  //set to true if a message says it, meaning it must reach its length before changing
	private int secondsRemaining;  //the second countdown thing
	private java.util.Timer countdownTimer;
	// End of variables declaration
	
	private javax.swing.Timer timer;

    private float topx1;
    private float topy1;
    private float topx2;
    private float topy2;
    private float bottomx1;
    private float bottomy1;
    private float bottomx2;
    private float bottomy2;

    //used for the moving lines that look pretty...
    private int vertx1;  //starting points
    private int vertx2;  //ending points
    private int vert2x1;  //starting points
    private int vert2x2;  //ending points
    private int panelHeight;
    private int panelLength;
    private Random rand;
    private boolean movingForward;  //true if the current line is moving left to right.
    private boolean movingForward2;  //true if the current line is moving left to right.
    private boolean drawVerticalLines;  //true if this waiting dialog should draw the moving vertical lines.
    private boolean itest; //true if in integration test mode (behavior is different)
    
    /** Creates new form WaitingDialog */
    public WaitingDialog(java.awt.Frame parent, boolean modal, String name, boolean drawVerticalLines, boolean itest)
    {
        super(parent, modal);
        this.name = name;
        this.itest = itest;
        initComponents();

        NameLabel.setText(name);
        upperMessage = "Connecting";
        rand = new Random();
        this.drawVerticalLines = drawVerticalLines;
        // initPainter replaces the placeholder DataPanel built by initComponents, so it must run
        // after it.
        initPainter();
        setResizable(false);
        
        freezeMessage = false;
    }


	//builds the title panel and a placeholder data panel
	private void initComponents()
    {
        TitlePanel = new javax.swing.JPanel();
        NameLabel = new javax.swing.JLabel();
        DataPanel = new javax.swing.JPanel();


        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                closeDialog(evt);
            }
        });

        // Unbounded width but a fixed 36-pixel height, so BoxLayout gives the rest of the height
        // to DataPanel.
        TitlePanel.setMaximumSize(new java.awt.Dimension(32767, 36));

        // Style 1 is Font.BOLD.
        NameLabel.setFont(new java.awt.Font("Verdana", Font.BOLD, 18));
        NameLabel.setForeground(java.awt.Color.black);
        NameLabel.setText("Client");
        TitlePanel.add(NameLabel);

        getContentPane().add(TitlePanel);
        getContentPane().add(DataPanel);
        		
    }

	// Closing the dialog by the window is ignored
	private void closeDialog(java.awt.event.WindowEvent evt)
	{
	}

	
    /**
     * Main method for testing.
     */
    public static void main(String args[])
    {
    	final WaitingDialog diag = new WaitingDialog(new javax.swing.JFrame(), true, "Test Client", false, false);
    	// This blocks main for 2 seconds. Afterwards the test thread and the countdown below race
    	// for the lock, and whichever loses waits in thaw until the other's freeze clears.
    	diag.setActive("Please Wait", "Connecting to Server", 2000);
    	
    	Runnable run = new Runnable()
    	{
    		public void run()
    		{
    			diag.setActive("Please Wait", "Testing", 2000);
    	    	diag.setInactive();
    		}
    	};
    	
    	Thread test = new Thread(run);
    	test.start();
    	
    	
    	diag.setCountdown("Game will start in:", 10);
    	diag.setInactive();
    }

    ///////////////////////////
    // setup the graphics    //
    ///////////////////////////

    private void initPainter()
    {
    	// The placeholder is removed first, or the painting panel would be added beside it.
    	getContentPane().remove(DataPanel);
    	
        topx1 = 0.0f;
        topx2 = 120.0f;
        bottomx1 = 150.0f;
        bottomx2 = 0.0f;

        //used to move the animation....
        timer = new javax.swing.Timer(10, this);
        timer.start();


        //end: timer
        DataPanel = new javax.swing.JPanel()
        {
            public void paint(Graphics g)
            {
                super.paint(g);  //should erase

                Graphics2D g2d = (Graphics2D) g;
                // Cached for actionPerformed, which bounces the lines off these edges. Both stay 0
                // until the first paint.
                panelLength = getSize().width;
                panelHeight = getSize().height;

                //first the non-moving lines
                g2d.setStroke(new BasicStroke(10.0f));
                // The gradients are cyclic, and shifting their x endpoints each tick makes the
                // color bands slide along the bars.
                GradientPaint topBarPaint = new GradientPaint(topx1, topy1, Color.black, topx2, topy2, Color.blue, true);
                g2d.setPaint(topBarPaint);
                g2d.drawLine(0, 0, panelLength, 0);

                //then the bottom bar
                GradientPaint bottomBarPaint = new GradientPaint(bottomx1, bottomy1, Color.black, bottomx2, bottomy2, Color.blue, true);
                g2d.setPaint(bottomBarPaint);
                g2d.drawLine(0, panelHeight, panelLength, panelHeight);



                if(drawVerticalLines)
                {
	                //second the moving lines
	                GradientPaint verticalBarPaint = new GradientPaint(0.0f, 0.0f, Color.black, 0.0f, panelHeight, Color.lightGray, true);
	
	                g2d.setStroke(new BasicStroke(2.0f));
	                g2d.setPaint(verticalBarPaint);		                
	                g2d.drawLine(vertx1, 6, vertx2, panelHeight -6);
	                g2d.drawLine(vert2x1, 6, vert2x2, panelHeight -6);
                }
                
                ///-------------------------------------
                //now to draw the actual string
                g2d.setPaint(new GradientPaint(50, 0, Color.darkGray, 450, 0, Color.black));

                //mettalic text
                g2d.setFont(new Font("Verdana", Font.PLAIN, 18));
                // lowerMessage is null until setActive or a countdown tick sets it, and both
                // assign it before making the dialog visible.
                double strWidth = (g2d.getFontMetrics().getStringBounds(upperMessage, g2d)).getWidth();
                // Centered horizontally: a 450-wide panel and a 100-wide string give x = 175. The
                // upper line sits at one third of the height and the lower at two thirds.
                g2d.drawString(upperMessage, ((float)(panelLength/2) - (float)(strWidth/2d)), panelHeight/3f);

                strWidth = (g2d.getFontMetrics().getStringBounds(lowerMessage, g2d)).getWidth();
                g2d.drawString(lowerMessage, ((float)(panelLength/2) - (float)(strWidth/2d)), panelHeight/1.5f);       
            }
        };
        // Min, preferred and max are equal so BoxLayout keeps the panel at 450 by 100.
        DataPanel.setMinimumSize(new java.awt.Dimension(450, 100));
        DataPanel.setPreferredSize(new java.awt.Dimension(450, 100));
        DataPanel.setMaximumSize(new java.awt.Dimension(450, 100));
        
        getContentPane().add(DataPanel);

        pack();
        // Must follow pack, since centering uses the packed size.
        centerOnScreen();
    }

    
    /**
     * Not synchronized itself; only thaw takes the lock. While a message is frozen this blocks
     * until the freeze clears.
     */
    public void setActive(final String upperMessage, final String lowerMessage)
    {
    	thaw();  //allow messages to flow again
    	
    	this.upperMessage = upperMessage;
    	this.lowerMessage = lowerMessage;
    	
    	Runnable doUpdate = new Runnable()
    	{
    		public void run()
    		{
    			// In integration test mode the messages are updated but the dialog is never shown.
    			if(!itest)
    			{
    				WaitingDialog.this.setVisible(true);
    				WaitingDialog.this.repaint();
    			}
    		}
    	};
        SwingUtilities.invokeLater(doUpdate);
    }
    
    
    /**
     * This allows it to live again, for new messages.
     *
     */
    private synchronized void thaw()
    {
     	 try
     	 {
     		 // Polls once a second because nothing here calls notify, so a caller can wait up to a
     		 // second after the freeze ends.
     		 while(freezeMessage)
     			wait(1000);
     	 }catch(Exception e)
     	 {
     		 e.printStackTrace();
     	 }
    }
    
    /**
     * This allows a message to be set active, that will not be able to be changed for the given time.
     * @param upperMessage
     * @param lowerMessage
     * @param time milliseconds to keep the message
     */
    public synchronized void setActive(String upperMessage, String lowerMessage, long time)
    {
    	 try
    	 {
	    	 setActive(upperMessage, lowerMessage);
	    	 // Set after the inner setActive, whose thaw would otherwise wait on this same freeze
	    	 // and never return.
	    	 freezeMessage = true;
	    	 // wait releases the monitor, so other threads can enter thaw and poll meanwhile,
	    	 // while this caller blocks for the whole time.
	    	 wait(time);  //this should unfreeze after it's done waiting. 
	    	 freezeMessage = false;
    	 }catch(Exception e)
    	 {
    		 e.printStackTrace();
    	 }
    }
    
    
    
    /**
     * This creates a countdown on the screen, where the first part of the message will say [umessage], and the bottom will 
     * say "x seconds".  When it gets to 1 it will display "1 second".
     * @param umessage
     * @param seconds
     */
    public synchronized void setCountdown(String umessage, int seconds)
    {
    	try
        {  
	    	thaw();  //allow messages to flow again
    	
	    	secondsRemaining = seconds;
	    	            		
	    	final String message = umessage;
	    	// Set before scheduling so the wait loop below cannot finish before the first tick.
	    	freezeMessage = true;
	    	              	 
	    	countdownTimer = new java.util.Timer();
	        TimerTask task = new TimerTask()
	        {
	            public void run() 
	            {
	            	synchronized(WaitingDialog.this)
	            	{
	            	// The final tick still runs the rest of this pass. Example: seconds 10 shows
	            	// 10 down to 1, then "0 seconds" on the eleventh tick, about 10 s in, which
	            	// clears the freeze.
	            	if(secondsRemaining <= 0)
	            	{
	            		freezeMessage = false;
	            		countdownTimer.cancel();
	            	}
	            			        
	            	WaitingDialog.this.upperMessage = message;
            		if(secondsRemaining != 1)
            			lowerMessage = secondsRemaining + " seconds";
            		else lowerMessage = secondsRemaining + " second";

            		Runnable doUpdate = new Runnable()
            		{
            			public void run()
            			{
            				// Only shows the dialog; the new text is painted by the animation
            				// timer.
            				if(!isVisible() && !itest)
            					setVisible(true);
            			}
            		};
            		
	                SwingUtilities.invokeLater(doUpdate);
		            
			    	secondsRemaining --;
	            	}
		   	            	
	            }  
	        }; 
	           
	        // The first tick runs immediately, then every second on the Timer's own thread.
	        countdownTimer.schedule(task, 0, 1000);
	           
	        //there has to be a much better way than this.
	        while(freezeMessage)
	        	wait(1000);
        }catch(Exception e)
        {
        	e.printStackTrace();
        }
    }
    
    /**
     * This allows the dialog to be hidden.
     *
     */
    public void setInactive()
    {
    	// Waits out any frozen message before hiding.
    	thaw();
    	Runnable doUpdate = new Runnable()
		{
			public void run()
			{
				setVisible(false);
			}
		};
		
        SwingUtilities.invokeLater(doUpdate);
    }
    
    /**
     * This totally gets rid of this WaitingDialog
     *
     */
    public void kill()
    {
    	thaw();
    	Runnable doUpdate = new Runnable()
		{
			public void run()
			{
				setVisible(false);
				// Stops the animation timer before dispose; otherwise it keeps firing repaints.
				timer.stop();
				dispose();
			}
		};
		
        SwingUtilities.invokeLater(doUpdate);
    }
    
    
    /**
     ************************************************************************
     * centerOnScreen
     * DESCRIPTION:
     * Centers this dialog on the screen.
     ************************************************************************
     */
    public void centerOnScreen()
    {
        java.awt.Toolkit tk = java.awt.Toolkit.getDefaultToolkit ();
        java.awt.Dimension screen = tk.getScreenSize ();
        java.awt.Dimension window = getSize();
        // Example: a 1920 by 1080 screen and a 450-wide window put the left edge at 735.
        int iCenterX = screen.width / 2;
        int iCenterY = screen.height / 2;
        setLocation (iCenterX - (window.width/2), iCenterY - (window.height/2));
    }
    
    
    /**
     * This just moves the lines that they can be continuously seen.
     * @param actionEvent
     */
    public void actionPerformed(ActionEvent actionEvent)
    {
        //now move the lines...
        topx1+=2.0f;
        topy1 = 0.0f;
        topx2+=2.0f;
        topy2 = 0.0f;
        bottomx1+=1.0f;
        bottomy1=panelHeight;
        bottomx2+=1.0f;
        bottomy2=panelHeight;


        ///the vertical bar
        int moveAmount = 11;
        // The second line moves 6 px per tick against 11 for the first, so the two drift apart.
        int moveAmount2 = 6;

        // A line that passes an edge steps back and reverses. Both ends of a line start at 0 and
        // move by the same amount, so the lines stay vertical.
        if((vertx1 > panelLength) || (vertx2 > panelLength))  //we hit the right side
        {
            movingForward = false;
            vertx1 -= moveAmount;
            vertx2 -= moveAmount;
        }else if(vertx1 < 0 || vertx2 < 0)  //we hit the left side
        {
            movingForward = true;
            vertx1 += moveAmount;
            vertx2 += moveAmount;

        }else if(movingForward)
        {
            vertx1 += moveAmount;
            vertx2 += moveAmount;
        }else
        {
            vertx1 -= moveAmount;
            vertx2 -= moveAmount;
        }



        //the second vertical bar
        if((vert2x1 > panelLength) || (vert2x2 > panelLength))  //we hit the right side
        {
            movingForward2 = false;
            vert2x1 -= moveAmount2;
            vert2x2 -= moveAmount2;
        }else if(vert2x1 < 0 || vert2x2 < 0)  //we hit the left side
        {
            movingForward2 = true;
            vert2x1 += moveAmount2;
            vert2x2 += moveAmount2;

        }else if(movingForward2)
        {
            vert2x1 += moveAmount2;
            vert2x2 += moveAmount2;
        }else
        {
            vert2x1 -= moveAmount2;
            vert2x2 -= moveAmount2;
        }

        repaint();
    }

}
