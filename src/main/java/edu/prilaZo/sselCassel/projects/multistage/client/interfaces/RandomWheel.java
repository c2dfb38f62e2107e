/*
 * A Swing panel that draws a random value from a pool and shows the draw as a spinning dial or
 * wheel. The constructors fill parallel int and double value arrays, either from given arrays or
 * from a low/high range and spacing, and finishSetup builds the outcome dialog and adds a HandAnim
 * panel. nextInt picks a pool entry with the shared Random, rolls a spin length and restarts the
 * animation; HandAnim's Swing timer then advances a frame counter that AnimationPane's
 * paintComponent turns into rotation. Once the spin length is reached, painting clears spinning,
 * sets showBox and clicks the button given to setButton, and the timer runs on until twice that
 * length before calling stoppingAction. setContents together with showAllContents or showFinalView
 * switches the drawing to coloured slices sized by per-index counts, and the final view turns the
 * wheel so the last sample sits under the pointer.
 */
package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class RandomWheel extends JPanel {
    public static final String FILESEP = System.getProperty("file.separator");
  
    /**
     * Single source of randomness for the drawn value, the spin length in setStop and the
     * final-view landing angle, so setSeed fixes all three.
     */
    private Random rand = new Random();
    /**
     * Pool that nextInt draws from with equal chance per entry; a repeated entry therefore weighs
     * its value more heavily, which setContents relies on.
     */
    private int[] intVals;
    /**
     * Parallel to intVals as the constructors fill it, used for the outcome labels and the range
     * text; setContents replaces only intVals.
     */
    private double[] doubleVals;
    public HandAnim handAnim;
   
    /**
     * Chooses whether the outcome labels print intVals or doubleVals.
     */
    private boolean ints;
    private boolean choicesVis;
    
    /**
     * Protected so the inner animation classes and subclasses share them; spinning is set by
     * startAnimation and cleared by painting or stopAnimation, and showBox marks that the result
     * bar should be drawn.
     */
    protected boolean spinning;
    protected boolean showBox;
    
    
    /**
     * Stays true unless the two-argument double constructor passes false, which leaves the outcome
     * grid empty and describes a range instead.
     */
    private boolean discrete=true;
    /**
     * Set by nextInt; the final view turns the slice with this index under the pointer.
     */
    private int lastSample;
    private boolean showAllContents = false;
    /**
     * Only nextInt sets this; while it is true the painted wheel turns with the frame counter, and
     * forceDraw leaves it unchanged.
     */
    private boolean showAnimation = false;
    
    private boolean showFinalView = false;
   
    
    /**
     * Per-index counts from setContents; slice i spans contents[i]/sum of the circle, so it must
     * be set before showAllContents or showFinalView paints.
     */
    private int[] contents;
    /**
     * Slice i uses colors[i % colors.length], so with fewer colours than slices the colours
     * repeat.
     */
    private Color [] colors = new Color[] {
                        Color.red, Color.blue, Color.yellow,
                        Color.black, Color.green, Color.white,
                        Color.gray, Color.cyan, Color.magenta,
                        Color.darkGray };
                        
    private JButton choicesButton;
    /**
     * Clicked from paintComponent when a spin reaches its stop frame, so it must be set through
     * setButton before any spin ends.
     */
    private JButton button;
    
    private JPanel choicesPanel;
                              
    private JPanel dialogPanel;

    /**
     * Copies the array so later caller edits don't change the pool, and widens each value into
     * doubleVals.
     */
    public RandomWheel(int [] intVals) {
        this.ints = true;
        this.intVals = (int [])intVals.clone();
        
        this.doubleVals = new double[intVals.length];
        for (int i=0; i < intVals.length; i++) {
            this.doubleVals[i] = intVals[i];
        }
        
        finishSetup();
    }

    /**
     * Keeps the doubles for labels and rounds each into intVals, e.g. 2.5 becomes 3 and -2.5
     * becomes -2 under Math.round.
     */
    public RandomWheel(double [] doubleVals) {
        this.ints = false;
        this.doubleVals = (double [])doubleVals.clone();
        
        this.intVals = new int[doubleVals.length];
        for (int i=0; i < this.intVals.length; i++) {
            this.intVals[i] =  (int)Math.round(doubleVals[i]);
        }
        
        finishSetup();
    }
    
        
    /**
     *  Default precision is 0.01
     */
    public RandomWheel(double lowval, double highval) {
        // Goes through the private constructor with discrete false, so the dialog describes a
        // range rather than listing all 101 values of (0.0, 1.0).
        this(lowval, highval, 0.01, false);
    }
    
    public RandomWheel(int lowval, int highval) {
        // Spacing 1 gives every integer in the range, e.g. (-100, 100) yields 201 values.
        this(lowval, highval, 1);
    }
            

       
    public RandomWheel(int lowval, int highval, int spacing) {
         this.ints = true;
            
            // Swapped bounds are accepted, so (5, 1) behaves like (1, 5).
            if (lowval > highval) {
                int temp = lowval;
                lowval = highval;
                highval = temp;
            }
            
            if (lowval == highval) {
                throw new IllegalArgumentException("Low value and high value are equal");
            }
            
            if (spacing <= 0) {
                throw new IllegalArgumentException("Spacing must be positive");
            }
            
            int size = highval - lowval;
           
            
            // Integer division drops a partial last step: (0, 10, 3) gives n = 4, values 0, 3, 6,
            // 9, never passing highval.
            int n = (size / spacing ) + 1;
            this.intVals = new int[n];
            this.doubleVals = new double[n];

            for (int i =0, k=lowval; i < n; ++i, k += spacing) {
                this.intVals[i] = k;
                this.doubleVals[i] = intVals[i];
            }
            finishSetup();
    }
    
    
    public RandomWheel(double lowval, double highval, double spacing) {
        // The public double form with an explicit spacing is always discrete, listing every point
        // as a choice.
        this(lowval, highval, spacing, true);
    }
    
    
    
    private RandomWheel(double lowval, double highval, 
                        double spacing, boolean discrete) {
        this.ints = false;
        this.discrete = discrete;
        //Swap if lowval is really greater than highval
        if (lowval > highval) {
            double temp = lowval;
            lowval = highval;
            highval = temp;
        }
        
        // Requires at least one full step, so (0.0, 0.5, 1.0) is rejected while (0.0, 1.0, 1.0)
        // gives the two points 0.0 and 1.0.
        if (Math.abs(lowval - highval) < Math.abs(spacing)) {
            throw new IllegalArgumentException("Low value and high value are too close together");
        }
       
        if (spacing <= 0.0) {
            throw new IllegalArgumentException("Spacing must be positive");
        }
        
        double size = highval - lowval;
        
        // For example, (0.0, 1.0, 0.01) gives n=101, from 0.0 to 1.0. A last point beyond
        // highval, as (0.0, 1.0, 0.4) would give, is dropped: 0.0, 0.4, 0.8.
        int n = ( (int) Math.round((size / spacing )) ) + 1;
        // The check rounds to three decimals like the stored values, so float error such as 0.1 *
        // 3 = 0.30000000000000004 doesn't drop a point that equals highval.
        if (Math.rint(1000.0 * (lowval + (n - 1) * spacing)) / 1000.0 > highval) {
            n--;
        }
        
        this.intVals = new int[n];
        this.doubleVals = new double[n];

        int i = 0;
        double k = lowval;
        while (i < n) {
            // intVals comes from the running sum k and doubleVals from lowval + i * spacing, so
            // for (0.0, 1.0, 0.01) the ints are 0 for roughly the lower half and 1 for the upper,
            // while the doubles read 0.0, 0.01 and so on.
            this.intVals[i] = (int)Math.round(k);
            this.doubleVals[i] = lowval + (i * spacing);
            // Rounding to three decimals keeps labels such as 0.3 rather than 0.30000000000000004;
            // spacings finer than 0.001 can collapse into repeated labels.
            this.doubleVals[i] = Math.rint(1000.0 * this.doubleVals[i]) / 1000.0;
            i++;
            k += spacing;
        }
        
        finishSetup();
    }


    public void showAllContents() {
        this.showAllContents = true;
    }
    
    /**
     * Also clears showBox so no result bar is drawn over the stopped wheel; the slices come from
     * contents, which must already be set.
     */
    public void showFinalView() {
    	this.showAllContents = true;
    	this.showFinalView = true;
    	this.showBox = false;
    }

    /**
     * Leaves showFinalView as it was; that flag is only read while showAllContents is true.
     */
    public void showSpinDialog() {
        this.showAllContents = false;
    }

    /**
     * The array is kept, not copied, and must be non-empty since painting takes i % colors.length.
     */
    public void setColors(Color [] colors) {
        this.colors = colors;
    }
    
    public void setButton(JButton button) {
        this.button = button;
    }


    /**
     * Replaces the pool with each index i repeated contents[i] times, e.g. {2, 0, 1} becomes {0,
     * 0, 2}, so nextInt returns 0 with chance 2/3 and never 1. doubleVals and the outcome labels
     * built earlier stay as they were.
     */
    public void setContents(int [] contents) {
        this.contents = contents;

        int sum = 0;
        for (int i=0; i < contents.length; i++) {
            sum += contents[i];
        }

        this.intVals = new int[sum];

        int ind=0;
        for (int i=0; i < contents.length; i++) {
            for (int j=0; j < contents[i]; j++) {
                this.intVals[ind++] = i;
            }
        }

    }



    /**
     * Builds one wheel per name, each first made over 0 to wheelNames.length - 1 and then given
     * its own counts, the shared colours and the shared button; a single name makes the range 0 to
     * 0, which the int constructor rejects.
     */
    public static RandomWheel[] generateWheels(int [][] wheelContents,
                                             String [] wheelNames,
                                             Color [] colors,
                                             JButton startChoosingButton) {
        RandomWheel [] rw = new RandomWheel[ wheelNames.length ];
        for (int i=0; i < rw.length; i++) {
            rw[i] = new RandomWheel(0, rw.length - 1);
            rw[i].setName( wheelNames[i] );
            rw[i].setContents( wheelContents[i] );
            rw[i].setColors( colors );
            rw[i].setButton(startChoosingButton);
        }

        return rw;
    }



    /**
     * Called last by every constructor, once intVals, doubleVals, ints and discrete are set.
     */
    private void finishSetup() {
        this.choicesPanel = new JPanel();
        this.dialogPanel = new JPanel();

        if (this.discrete) {

            // A near-square grid: 201 values give n = 15, a 15 by 15 grid with some cells left
            // empty.
            int n = (int)Math.ceil(  Math.sqrt(this.intVals.length)  );

            choicesPanel.setLayout(  new GridLayout(n, n)  );

            for (int i=0; i < this.intVals.length; i++) {

                JLabel label  ;

                if (ints) {
                    label =  new JLabel("  " + this.intVals[i]);
                } else {
                    label = new JLabel("  " + this.doubleVals[i]);
                }
                    label.setForeground(Color.black);
                    this.choicesPanel.add(label);
            }

        }//end if discrete


            dialogPanel.setLayout(new BorderLayout());
            JLabel label = new JLabel();
            if (this.discrete) {
                label.setText("One of the following will be selected with equal probability:");
            } else {
                // A continuous wheel only states its first and last stored values as the range.
                label.setText(
                "A number between " + this.doubleVals[0] + " and " +
                this.doubleVals[ this.doubleVals.length - 1 ] +
                " will be selected, each with equal probability." );
            }

            label.setForeground(Color.black);


            dialogPanel.add(label, BorderLayout.NORTH);
            dialogPanel.add(choicesPanel, BorderLayout.SOUTH);


        choicesButton = new JButton("Show possible outcomes");
        // Opens a message dialog holding dialogPanel, positioned relative to this wheel.
        choicesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

		JOptionPane.showMessageDialog(RandomWheel.this,
				dialogPanel);
            }
        });

        this.setLayout(new BorderLayout());


        choicesVis = false;

        // The animated dial is the only child added to the wheel panel, placed at the top of its
        // BorderLayout.
        this.handAnim = new HandAnim();
        this.add(handAnim, BorderLayout.NORTH);

    }

    /**
     * Reseeding fixes the drawn values, spin lengths and final-view angles from then on.
     */
    public void setSeed(long seed) {
        this.rand.setSeed(seed);
    }


    /**
     * Draws uniformly from intVals, then re-rolls the spin length, shows the value as drawnValue
     * and restarts the animation from frame -1.
     */
    public int nextInt() {
        int i = this.intVals[ this.rand.nextInt( this.intVals.length ) ];
       
        this.handAnim.setStop();
        this.handAnim.setString("" + i );
        this.showAnimation = true;
        this.handAnim.resetAnimation();
        
        this.lastSample = i;
        // Clears the landing angle so the next final view picks a fresh point in the slice of
        // lastSample.
        this.handAnim.totalRotate = -1;
        return i;
    }
    
    /**
     * Spins toward a given text without drawing from the pool; showAnimation and lastSample stay
     * as they were, and the text must parse as an int once the result bar is painted.
     */
    public void forceDraw(String s){
    	this.handAnim.setStop();
    	this.handAnim.setString(s);
    	this.handAnim.resetAnimation();
    	
    }
    
    /**
     * Hook run by startAnimation each time a spin starts; subclasses override it, as main does to
     * disable its draw button.
     */
    public void startingAction(){
    	
    }

    /**
     * Hook run from the timer once the frame counter passes twice the stop frame, after the
     * visible spin has already ended.
     */
    public void stoppingAction(){
    	
    }
   
    
    
/**
 * Drives the spin: a Swing timer calls actionPerformed, which advances frameNumber and repaints
 * the AnimationPane that turns the counter into rotation.
 */
public class HandAnim extends JPanel implements ActionListener
	 {
		  /**
		   * -1 marks a fresh spin; each tick adds 5 and painting rotates pi/36 per unit, so the
		   * wheel turns 25 degrees per tick.
		   */
		  int frameNumber = -1;
		  int fps;
		  /**
		   * Landing angle in radians for the final view, -1 while not yet chosen.
		   */
		  float totalRotate = -1;
		  /**
		   * Set once the timer has run out; startAnimation won't restart a frozen timer, so
		   * resetAnimation clears this first.
		   */
		  boolean frozen=false;
		  
		  Timer timer;
		  AnimationPane animationPane;
		
		  HandAnim() {
		      
		
		        this.fps = 13;
		        // 13 frames per second gives a 76 ms delay by integer division; the 100 ms
		        // fallback covers a non-positive fps.
		        int delay = (fps > 0) ? (1000 / fps) : 100;
		    
		        //A timer fires an action event at a specific interval
		        //(arg1 is in msecs).
		        timer = new Timer(delay, this);
		        timer.setInitialDelay(0);
		        // Coalescing merges queued ticks if painting falls behind, so frames are skipped
		        // rather than piled up.
		        timer.setCoalesce(true);
		    
		        animationPane = new AnimationPane();
		    
		        add(animationPane, BorderLayout.CENTER);
		   }
		    
		   public void setString(String s){
			   animationPane.drawnValue=s;
		   }
		    
		   public boolean isDone(){
		     return frozen;
		   }
		    
		    
		   /**
		    * Synchronized with stop and reset so the spinning flag and timer state change
		    * together.
		    */
		   public synchronized void startAnimation() {
		     startingAction();
		     spinning = true;
		    
		     if ((!frozen) && (!timer.isRunning())) {
		        timer.start();
		     }
		   }
		    
		   public synchronized void stopAnimation() {
		      spinning = false;
		      if (timer.isRunning()) {
		         timer.stop();
		      }
		   }
		    
		   /**
		    * frozen must be cleared before startAnimation runs, and the timer is stopped first so
		    * the restart begins cleanly from frame -1.
		    */
		   public synchronized void resetAnimation() {
		   	  showBox = false;
		      stopAnimation();
		     
		      frameNumber = -1;
		      frozen= false;
		      animationPane.repaint();
		      
		      startAnimation();
		   }
		    
		   public void setStop() {
		      animationPane.setStop();
		   }    
		    
		 public void actionPerformed(ActionEvent e) {
		      
		      // The visible spin ends at stop, but the timer keeps repainting until the counter
		      // passes 2 * stop: with stop = 100 the result shows at frame 104 and stoppingAction
		      // runs when 204 is checked.
		      if(frameNumber > 2 * animationPane.stop){
		      	stopAnimation();
		      	frozen=true;
		      	stoppingAction();
		      	
		      }
		      
		      // Still advances and repaints on the final tick, so the last frame is painted with
		      // frozen set.
		      frameNumber+=5;
		  
		      animationPane.repaint();
		   }
		
		    class AnimationPane extends JPanel 
		    {
		        /**
		         * Result text; while showBox is set it is parsed as an int to pick the bar colour.
		         */
		        protected String drawnValue;
		        private int compWidth, compHeight;
		        private int bgWidth, bgHeight;
		        private int fgWidth, fgHeight;
		        private int mgWidth, mgHeight;
		    
		        private int handX;
		        private int handY;
		        /**
		         * Frame count at which the visible spin ends, set by setStop.
		         */
		        private int stop;
		    
		        private double piby2 = Math.PI / 2.0;
		        private double twopi = (2.0 * Math.PI);
		        private double d2r = Math.PI / 180.0;
		    
		        private int xGap = 5;   // gap between pattern and label
		        /**
		         * Pixels taken off the shorter side for the wheel: a 320 pixel square pane gives a
		         * 220 pixel wheel.
		         */
		        private int inset = 100;
		        // positioning info
		    
		        // Center of region.
		        private int originX;
		        private int originY;
		    
		        private int radius;  // radius of pattern
		    
		        private Font textFont = new Font("Serif", Font.PLAIN, 12);
		        private Color textColor = Color.black;
		    
		        public AnimationPane() {
		            setBackground(Color.white);
		            setBorder(BorderFactory.createLineBorder(Color.black, 4));
		        }
		    
		    
		        public void setStop() {
		            // With fps 13 this gives a value from 13 to 337, so a spin lasts about 3 to 68
		            // ticks of 5 frames.
		            stop = rand.nextInt(25 * fps) + fps;
		        }
		    
		        // define minimum, maximum, and preferred sizes
		        public Dimension getMinimumSize() {
		            // Fixed at 320 by 320, since maximum and preferred sizes return this too.
		            return new Dimension(320,320);
		        }
		    
		        public Dimension getMaximumSize() {
		            return getMinimumSize();
		        }
		    
		        public Dimension getPreferredSize() {
		            return getMinimumSize();
		        }
		    
		        public void paintComponent(Graphics g) {
		            super.paintComponent(g);
		    
		            g.setFont(new Font("Dialog", Font.BOLD, 14));
		            g.setColor(Color.black);
		            
		        
		            // compute component size
		            compWidth = getWidth();
		            compHeight = getHeight();
		            Dimension size = getSize();
		            int diameter;
		            originX = size.width/2;
            		originY = size.height/2;
		            // Uses the shorter side, so a 320 by 320 pane gives diameter 220, radius 111
		            // and a top-left corner at (50, 50).
		            if(originX < originY)
		                diameter = size.width - inset;
		            else
		                diameter = size.height - inset;
		                
		             radius = (diameter / 2) + 1;
		             
			         int cornerX = originX - (diameter / 2);
			         int cornerY = originY - (diameter / 2);
		               
		            // Rotates the whole drawing pi/36 per frame about the centre until stop; this
		            // rotation stays on g for everything drawn below.
		            if(showAnimation){
		            	if(frameNumber < stop)
		           			((Graphics2D) g).rotate(frameNumber * (Math.PI/36), originX, originY);
		           	}
		           	
		           	// Pointer triangle with its tip on the rim at the 3 o'clock position and its
		           	// base 5 pixels outside.
		           	int[] xs = new int[] {originX + (diameter / 2), (originX + (diameter / 2 + 5)), (originX + (diameter / 2 + 5))};
		            int[] ys = new int[] {originY, (originY + 5), (originY - 5)};
		            
		             int side = 30;
		            
		            		
		            		
		            		
		           	// Slice view; contents must be set or this branch fails on a null array.
		           	if(showAllContents){
		           		int s = 0;
		           		int t = 0;
		           		//calculate the total
		           		int sum = 0;
		           		for(int i =0; i<contents.length; i++){
		           			sum += contents[i];
		           		}
		           		
		          
		           		double[] splits = new double[contents.length];
		           		for(int i = 0; i<splits.length; i++){
		           			// For example contents {1, 2} gives splits 1/3 and 2/3.
		           			splits[i]= 1.0 *   (contents[i]) / sum;
		           			
		           		} 
		           		
		           		if(showFinalView){
		           			
		           		for(int i = 0; i<splits.length; i++){
		           			// Angles are whole degrees and the last slice takes what is left, so
		           			// {1, 2} gives 120 then 240 and the slices always total exactly 360.
		           			t = (i<splits.length-1) ? (int)Math.round(splits[i]*360) : (360 - s); //edit rounding
		           			s = s + t;
		           			// A point inside the sampled slice is picked t-5 to 1 degrees short of
		           			// its far edge, so it never sits within 1 degree of that edge.
		           			// A slice of 5 degrees or less is pointed at its middle instead.
		           			// totalRotate is -1 until this runs and nextInt sets it back to -1,
		           			// so the angle is chosen once per sample and reused on later
		           			// repaints.
		           			if(lastSample == i &&  totalRotate == -1){
		           					// random angle inside the sampled slice, converted to radians
		           					totalRotate = 0 + s - ((t > 5) ? (rand.nextInt(t-5)+5) : (t / 2.0f));
		           					
		           					// Before conversion, a slice from 120 to 240 degrees (t = 120)
		           					// gives an angle from 121 to 235, that is 5 to 119 short of
		           					// the far edge.
		           					totalRotate *= d2r;
		           					
		           			}
		           		}
		           		
		          		 ((Graphics2D) g).rotate(totalRotate, originX, originY);
		          		} //end if done spinning

		           		// The slices are drawn in the turned frame: fillArc counts degrees
		           		// counterclockwise from 3 o'clock while a positive Graphics2D rotation
		           		// turns clockwise on screen, so the chosen angle ends at 3 o'clock under
		           		// the pointer.
		           		s = 0;
		           		t = 0;
		           		for (int i =0; i<splits.length; i++){
		           			t = (i<splits.length-1) ? (int)Math.round(splits[i]*360) : (360 - s); //edit rounding
		           		
		           			g.setColor(colors[i%colors.length]);
		                   	g.fillArc(cornerX, cornerY, diameter, diameter, s, t);
		                
		           			s = s + t;  
		           		}
		           		
		           		g.setColor(Color.black);
		           		
		           		 // The turn is undone before the pointer is drawn, so the pointer stays at
		           		 // 3 o'clock while the slices show turned.
		           		 if(showFinalView){
		            		((Graphics2D) g).rotate(-1 * totalRotate, originX, originY);
		            		 g.fillPolygon(xs, ys, 3);
		            	}
		           		
		           	} else {

		            		// Without the slice view a plain grey dial is drawn instead.
		            		g.setColor(Color.gray.brighter());
		                    g.fillOval(cornerX, cornerY, diameter, diameter);
		          
		                    g.setColor(Color.black);
		     
		            	int slice = 4;
		            	
		            	
		            	// Each pass draws 12 pixel ticks at both ends of a diameter turned i * 45
		            	// degrees, then turns back, leaving g's rotation as it was.
		            	for(int i =0; i< 2*slice; i++){
		            		((Graphics2D) g).rotate(Math.PI/slice * (i), originX, originY);
		            		int dl = 12;
		            		g.drawLine(originX-(diameter/2), originY, originX-(diameter/2) + dl, originY);
		            		
		            		g.drawLine(originX+(diameter/2) - dl, originY, originX+(diameter/2), originY);
		            	
		            		((Graphics2D) g).rotate(-Math.PI/slice * i, originX, originY);
		            	}
		            	
		            	// While spinning, the pointer is drawn further down instead, in its own
		            	// counter-rotated frame.
		            	if(!spinning){
		            			g.setColor(Color.BLACK);
		            		 g.fillPolygon(xs, ys, 3);
		            	}
		           	
		           	}
		           	
		           	if(spinning){
		           	
		           	// When showAnimation applied the forward rotation this cancels it, so the
		           	// pointer stays put while the wheel turns; with showAnimation false only the
		           	// pointer turns, counterclockwise.
		           	if(frameNumber < stop){
		           		((Graphics2D) g).rotate(-frameNumber * (Math.PI/36), originX, originY);
		           		 g.fillPolygon(xs, ys, 3);
		           	} else {
		           		// Reaching stop ends the visible spin from inside painting: the result bar
		           		// is switched on and the configured button is clicked, while the timer
		           		// keeps ticking until 2 * stop.
		           		spinning = false;
		           		showBox = true;
		           		button.doClick();
                
		           }
		           
		           }
		           
         
                
                
                  if(showBox){
                 	// The displayed string drawnValue must parse to an int, which wraps around
                 	// colors as the slices do, negative values included.
                 	g.setColor(colors[((Integer.parseInt(drawnValue) % colors.length) + colors.length) % colors.length]);
                 	// A 6 pixel bar from the centre to the rim toward the pointer; with 10
                 	// colours, drawnValue "42" picks colors[2] and "-3" picks colors[7].
                 	g.fillRect(originX, originY - 3, (diameter / 2), 6);
                 }
                 

		    // end paintComponent
		        } 
		    
		    
		        /**
		         * Places text just outside the rim at an angle in degrees counted counterclockwise
		         * from 3 o'clock, since y is subtracted from originY; text on the left half is
		         * shifted by its width so it ends near the rim.
		         */
		        public void drawLabel(Graphics g, String text, double angle) {
		    
		            g.setFont(textFont);
		            g.setColor(textColor);
		    
		            // Convert angle to radians and position text accordingly.
		            double radians = angle*d2r;
		    
		            int x = (int)( ( radius + xGap) * Math.cos(radians) );
		            int y = (int)( ( radius + xGap) * Math.sin(radians) );
		    
		            // If x < 0, move text left by string width
		            // If y < 0, move text up by text height
		            if (x < 0) {
		                x -= SwingUtilities.computeStringWidth(
		                       g.getFontMetrics(),text);
		            }
		    
		            // A negative y is below the centre on screen, so subtracting the height moves
		            // the baseline one line further down, keeping the text's top clear of the rim.
		            if (y < 0) {
		                y -= g.getFontMetrics().getHeight();
		            }
		    
		            // Position the label
		            g.drawString(text, x + originX, originY - y);
		        }
		    
		    }
	}	  
	
	/**
	 * Manual test for a continuous 0.0 to 1.0 wheel; its button has no action, so no spin starts.
	 */
	public static void main2(String [] args) {
		JFrame f = new JFrame("Random Wheel tester");
	   
		RandomWheel wheel = new RandomWheel(0.0, 1.0) {
			public void stoppingAction(){
				
			}
		};
		
		f.getContentPane().add(wheel, "Center");  
		  
		JButton b = new JButton("Gimme a new number");
		b.addActionListener(new ActionListener(){
	        public void actionPerformed(ActionEvent e) {
	        }
		});
		f.getContentPane().add(b, "South");
	
	f.pack();
	f.setVisible(true);
	
	   f.addWindowListener(new WindowAdapter() {
	         public void windowClosing(WindowEvent e) {
	           System.exit(0);
	         }
	      });
	   
	   }

	
	public boolean isSpinning(){
		return this.spinning;
	}
	
	/**
	 * Manual test in a modal dialog: draw spins toward "42", startingAction disables draw,
	 * stoppingAction enables ok, and ok hides the dialog.
	 */
	public static void main(String[] args){
		
		JButton draw = new JButton("draw");
		JButton ok = new JButton("ok");
		 
	
		ok.setEnabled(false);
		
		final RandomWheel wheel = new RandomWheel(-100, 100) {
			public void stoppingAction(){
				
				ok.setEnabled(true);
				
			}
			
			public void startingAction(){
				
				draw.setEnabled(false);
			}
		};
		
		// The wheel clicks draw when a spin ends; by then startingAction has disabled it.
		wheel.setButton(draw);
		draw.addActionListener(new ActionListener(){
	        public void actionPerformed(ActionEvent e) { 
	          
	           wheel.forceDraw("42");
	           			
	        }
		});
	JPanel wheelpanel = new JPanel();
	
	
	wheelpanel.add(wheel);
	
	wheelpanel.add(draw);

	JFrame f = new JFrame("this better work");
	  	f.pack();

	       	    f.setVisible(true);
	
	f.addWindowListener(new WindowAdapter() {
	         public void windowClosing(WindowEvent e) {
	           System.exit(0);
	         }
	      });
	      
	      
		Object[] choices  = {ok, draw};
		
		
		JOptionPane optionPane = new JOptionPane( wheelpanel,
												JOptionPane.PLAIN_MESSAGE,
												JOptionPane.DEFAULT_OPTION,
												null, choices );
		
		// Modal, so setVisible(true) below blocks until ok hides the dialog.
		final JDialog dialog = new JDialog(f, "I sure hope this works", true);
		 ok.addActionListener(new ActionListener(){
	        public void actionPerformed(ActionEvent e) { 
	           dialog.setVisible(false);
	           
	        }
		});

		dialog.setContentPane(optionPane);

	
		// With closing ignored and the window listener below empty, ok is the only way to dismiss
		// the dialog.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	
		dialog.addWindowListener(new WindowAdapter() {
	         public void windowClosing(WindowEvent we) {
	         }
	      });
	      
	      dialog.pack();
		dialog.setVisible(true);
		
		
	   
	   
	   }

}
