/*
 * Shows a small dialog with a bold title above a fixed 450 by 100 panel that paints two centred
 * message lines between animated bars. A Swing timer calls actionPerformed every 10 ms, which
 * shifts the bar gradients, moves two optional vertical lines back and forth, and repaints.
 * setActive, setCountdown, setInactive and kill share the freezeMessage flag under the dialog's
 * monitor. The timed setActive and setCountdown set the flag and block their caller, and the other
 * message calls first wait in thaw until it clears, so a held message is not replaced early.
 * Visibility changes are queued onto the Swing event thread.
 */
package edu.prilaZo.sselCassel.projects.multistage.shared.interfaces;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class WaitingDialog extends javax.swing.JDialog implements ActionListener{
    
    private JPanel TitlePanel;
    private JPanel DataPanel;
    private JLabel NameLabel;
    private String name,upperMessage,lowerMessage;
    /**
     * True while a timed message or countdown is being held; nothing calls notify, so threads
     * waiting on it notice a change only when their one-second wait times out.
     */
    private boolean freezeMessage;
    /**
     * Count shown by the countdown task; it drops by one after each tick and ends at -1 after the
     * final tick.
     */
    private int secondsRemaining;
    private java.util.Timer countdownTimer;
    private javax.swing.Timer timer;
    /**
     * Endpoints of the cyclic gradients for the top and bottom bars; actionPerformed shifts the x
     * values each tick and pins the y values to each bar's row.
     */
    private float topx1,topy1,topx2,topy2,bottomx1,bottomy1,bottomx2,bottomy2;
    /**
     * Top and bottom x of the two vertical lines; both ends of a line start at 0 and move by the
     * same amount, so each line stays vertical.
     */
    private int vertx1,vertx2,vert2x1,vert2x2;
    /**
     * Panel size recorded on each paint and read by actionPerformed for the bounce limits; both
     * are 0 until the first paint.
     */
    private int panelHeight,panelLength;
    private java.util.Random rand;
    /**
     * Direction of each vertical line; both start false, so the first tick moves a line to a
     * negative x and the next tick turns it around.
     */
    private boolean movingForward,movingForward2;
    private boolean drawVerticalLines;
    /**
     * When true, setActive and the countdown never make the dialog visible, though the animation
     * timer still runs.
     */
    private boolean itest;
    
    /** Creates new WaitingDialog while specifying name (displayed as big bold label at top of dialog) and whether to draw vertical lines on screen*/
    public WaitingDialog(java.awt.Frame parent, boolean modal,String name,boolean drawVerticalLines,boolean itest) {
        super(parent, modal);
        this.name=name;
        this.itest=itest;
        // initComponents must run first because it creates NameLabel; initPainter then replaces
        // the data panel, packs the window and centres it.
        initComponents();
        NameLabel.setText(name);
        upperMessage="Connecting";
        rand=new Random();
        this.drawVerticalLines=drawVerticalLines;
        initPainter();
        setResizable(false);
        freezeMessage=false;
    }
    
    /**
     * Stacks the title panel above a plain data panel in a vertical BoxLayout; initPainter later
     * swaps that data panel for the painted one.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        TitlePanel = new JPanel();
        NameLabel = new JLabel();
        DataPanel = new JPanel();
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });
        
        // Caps the title row at 36 px high so the BoxLayout does not stretch it.
        TitlePanel.setMaximumSize(new Dimension(32767, 36));
        // Style 1 is Font.BOLD.
        NameLabel.setFont(new Font("Verdana", 1, 18));
        NameLabel.setForeground(Color.black);
        NameLabel.setText("Client");
        TitlePanel.add(NameLabel);
        
        getContentPane().add(TitlePanel);
        
        getContentPane().add(DataPanel);
        
    }//GEN-END:initComponents
    
    /** Closing the window does nothing*/
    private void closeDialog(java.awt.event.WindowEvent evt) {
    }
    /**
     * Manual demo: the main thread holds one message for 2 s, then a second thread posts its own
     * held message while the main thread starts a ten-second countdown, and whichever gets past
     * thaw first holds the dialog while the other waits.
     */
    public static void main(String args[]) {
        final WaitingDialog diag=new WaitingDialog(new javax.swing.JFrame(),true,"Test Client",false,false);
        diag.setActive("Please Wait","Connecting to Server",2000);
        Runnable run= new Runnable(){
            public void run(){
                diag.setActive("Please Wait","Testing",2000);
                diag.setInactive();
            }
        };
        
        Thread test=new Thread(run);
        test.start();
        diag.setCountdown("Game will start in:",10);
       // Reached only after the countdown ends, because setCountdown blocks until then.
       diag.setInactive();
    }
    /**
     * Starts the 10 ms animation timer and installs a data panel that paints the bars, the
     * optional lines and both messages at a fixed 450 by 100 size.
     */
    private void initPainter(){
        getContentPane().remove(DataPanel);
        topx1=0;topx2=120;bottomx1=150;bottomx2=0f;
        timer=new javax.swing.Timer(10,this);
        timer.start();
        DataPanel = new JPanel(){
            public void paint(Graphics g){
                super.paint(g);
 
                Graphics2D g2d=(Graphics2D)g;
                // Cached so actionPerformed can use the size between paints.
                panelLength=getSize().width;
                panelHeight=getSize().height;
                // The 10 px stroke is centred on y=0 and y=panelHeight, so only about half of each
                // bar's thickness falls inside the panel.
                g2d.setStroke(new BasicStroke(10));
                // The gradient repeats cyclically along the bar, so shifting its endpoints each
                // tick makes the colour bands slide: 2 px per tick for the top bar, 1 px for the
                // bottom.
                GradientPaint topBarPaint=new GradientPaint(topx1,topy1,Color.black,topx2,topy2,Color.blue,true);
                g2d.setPaint(topBarPaint);
                g2d.drawLine(0,0,panelLength,0);
                
                GradientPaint bottomBarPaint=new GradientPaint(bottomx1,bottomy1,Color.black,bottomx2,bottomy2,Color.blue,true);
                g2d.setPaint(bottomBarPaint);
                g2d.drawLine(0,panelHeight,panelLength,panelHeight);
                
                if(drawVerticalLines){
                    GradientPaint verticalBarPaint=new GradientPaint(0,0,Color.black,0,panelHeight,Color.lightGray,true);
                    g2d.setStroke(new BasicStroke(2));
                    g2d.setPaint(verticalBarPaint);
                    // The lines run from y=6 to 6 px above the bottom edge, which keeps their ends
                    // clear of the thick bars.
                    g2d.drawLine(vertx1,6,vertx2,panelHeight-6);
                    g2d.drawLine(vert2x1,6,vert2x2,panelHeight-6);
                }
                
                g2d.setPaint(new GradientPaint(50,0,Color.darkGray,450,0,Color.black,false));
                g2d.setFont(new Font("Verdana",Font.PLAIN,18));
                double strWidth=g2d.getFontMetrics().getStringBounds(upperMessage,g2d).getWidth();
                // Centres the text horizontally: in a 450 px panel a 200 px string starts at 225 -
                // 100 = 125. The baselines sit at one third and two thirds of the height, about 33
                // and 67 for 100 px.
                g2d.drawString(upperMessage,(float)(panelLength/2)-(float)(strWidth/2.0),(float)(panelHeight/3f));
                strWidth=g2d.getFontMetrics().getStringBounds(lowerMessage,g2d).getWidth();
                g2d.drawString(lowerMessage,(float)(panelLength/2)-(float)(strWidth/2.0),
                (float)(panelHeight/1.5f));
                
            }
        };
        DataPanel.setMinimumSize(new Dimension(450, 100));
        DataPanel.setPreferredSize(new Dimension(450, 100));
        DataPanel.setMaximumSize(new Dimension(450, 100));
        getContentPane().add(DataPanel);
        
        // pack must come before centerOnScreen, which reads the packed size.
        pack();
        centerOnScreen();
    }
    /** Displays the WaitingDialog with the specified upper message and specified lower message*/
    public void setActive(String upperMessage,String lowerMessage){
        // Waits until any held message has finished before overwriting the texts.
        thaw();
        this.upperMessage=upperMessage;
        this.lowerMessage=lowerMessage;
        Runnable doUpdate= new Runnable(){
            public void run(){
                if(!itest){
                    setVisible(true);
                    repaint();
                }
            }
        };
        // The call returns before the dialog is shown, because showing and repainting run later on
        // the event thread.
        SwingUtilities.invokeLater(doUpdate);
    }

    /** Blocks while the current message is frozen*/
    private synchronized void thaw(){
            try{
                while(freezeMessage){
                    wait(1000);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
    }
    
    /** Displays the WaitingDialog with the specified upper message and specified lower message, and holds them for the given time in milliseconds*/
    public synchronized void setActive(String upperMessage,String lowerMessage,long time){
        try{
            // Its thaw runs before the flag is set here, so it only waits out an earlier hold.
            setActive(upperMessage,lowerMessage);
            freezeMessage=true;
           // Releases the monitor for up to time ms; other message calls block in thaw while the
           // flag is set.
           wait(time);
           freezeMessage=false;
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /** Displays the WaitingDialog with the specified upper message and specified lower message which includes a counter for the seconds remaining*/
    public synchronized void setCountdown(String umessage,int seconds){
        try{
            thaw();
        secondsRemaining=seconds;
        final long time=seconds*1000;
        final String message=umessage;
        freezeMessage=true;
        countdownTimer=new Timer();
        TimerTask task=new TimerTask(){
            public void run(){
              // The task runs on the timer's own thread and locks the dialog, so its updates do
              // not interleave with the message methods.
              synchronized(WaitingDialog.this){
                // For seconds=3 the ticks show 3, 2 and 1, then "0 seconds"; on that fourth tick,
                // about 3 s in, the flag clears and the timer is cancelled, but the text is still
                // updated.
                if(secondsRemaining<=0){
                    freezeMessage=false;
                    countdownTimer.cancel();
                }
                upperMessage=message;
                // Only a count of exactly 1 uses the singular, so 0 reads "0 seconds".
                if(secondsRemaining!=1){
                    lowerMessage=secondsRemaining+" seconds";
                }else{
                    lowerMessage=secondsRemaining+" second";
                }
                Runnable doUpdate= new Runnable(){
                    public void run(){
                        // Only makes the dialog visible; the repaints that show each new count
                        // come from the running Swing timer.
                        if(!isVisible()){
                            if(!itest)setVisible(true);
                        }
                    }
                    
                };
                
                
                SwingUtilities.invokeLater(doUpdate);
                secondsRemaining--;
              }
            }
        };
        // The first tick runs at once, then one every 1000 ms.
        countdownTimer.schedule(task,0,1000);
        // wait releases the monitor so the task can enter its synchronized block.
        while(freezeMessage){
            wait(1000);
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /** Hides the WaitingDialog*/
    public void setInactive(){
        thaw();
        Runnable doUpdate= new Runnable(){
            public void run(){
                setVisible(false);
            }
        };
        SwingUtilities.invokeLater(doUpdate);
    }
    /** Effectively kills this WaitingDialog instance*/
    public void kill(){
        thaw();
        Runnable doUpdate= new Runnable(){
            public void run(){
                setVisible(false);
               timer.stop();
                dispose();
            }
        };
        SwingUtilities.invokeLater(doUpdate);
    }
    /** Centers the WaitingDialog on the screen*/
    public void centerOnScreen(){
        Dimension screen=Toolkit.getDefaultToolkit().getScreenSize();
        Dimension window=getSize();
        int iCenterX=screen.width/2;
        int iCenterY=screen.height/2;
        setLocation(iCenterX-(window.width/2),iCenterY-(window.height/2));
    }

    /** Advances the bar gradients and bounces the vertical lines between the panel edges*/
    public void actionPerformed(ActionEvent actionEvent) {
        topx1+=2;
        topy1=0;
        topx2+=2;
        topy2=0;
        bottomx1+=1;
        bottomy1=panelHeight;
        bottomx2+=1;
        bottomy2=panelHeight;
        int moveAmount=11;
        int moveAmount2=6;
        // Moves back and forth: with a 450 px panel the first line steps 0, 11, ..., 451, then
        // 440, so it can overshoot an edge by up to 10 px before it turns.
        if(vertx1>panelLength||vertx2>panelLength){
            movingForward=false;
            vertx1-=moveAmount;
            vertx2-=moveAmount;
        }else if(vertx1<0||vertx2<0){
            movingForward=true;
            vertx1+=moveAmount;
            vertx2+=moveAmount;
        }else{
            if(movingForward){
                vertx1+=moveAmount;
                vertx2+=moveAmount;
            }else{
                vertx1-=moveAmount;
                vertx2-=moveAmount;
            }
        }

        // Same back-and-forth for the second line, at 6 px per tick, so it moves at a different
        // pace from the first.
        if(vert2x1>panelLength||vert2x2>panelLength){
            movingForward2=false;
            vert2x1-=moveAmount2;
            vert2x2-=moveAmount2;
        }else if(vert2x1<0||vert2x2<0){
            movingForward2=true;
            vert2x1+=moveAmount2;
            vert2x2+=moveAmount2;
        }else{
            if(movingForward2){
                vert2x1+=moveAmount2;
                vert2x2+=moveAmount2;
            }else{
                vert2x1-=moveAmount2;
                vert2x2-=moveAmount2;
            }
        }
        repaint();
    }
    
}
