package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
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
import javax.swing.Timer;

/** Urn object that randomly selects something from a predefined list
 * of choices. When created, the urn stores lists of integers or doubles,
 * and, when activated randomly chooses one.
 * <br>
 * Instances of this class are JPanels, and so "nextInt" (or "nextDouble")
 * should be called to make the urn actually do something. For example, this
 * might require that buttons in the interface become unavailable until the urn
 * has finished choosing, so subclasses should implement the startingAction 
 * and stoppingAction methods to do whatever is necessary.
 **/
public class RandomUrn extends JPanel{
  
/** Constant used for platform independent file paths */   
  public static final String FILESEP = System.getProperty("file.separator");
  
/** Contains the random num generator. */ 
  private Random rand = new Random();
  
/** Contains a list of possible return integers */
  private int[] intVals;
  
/** Contains a list of possible return doubles */
  private double[] doubleVals;

/** The handanim object that controls the animations */
  public HandAnim handAnim;

/** True if the returning values are ints, false if they are double. */
  private boolean ints;

/** Is the choicesPanel visible to the user? Used internally, 
  users never use this. */
  private boolean choicesVis;

/** Is this urn returning discrete values? If true, then then 
  possible outcomes will be displayed. If false, then only 
  the range of values will be displayed.*/
  private boolean discrete = true;
  
/** This button is shown in the bottom of the panel. When the
 * user clicks on it, a dialog opens listing the possible outcomes.
 * This functionality can be turned on and off with the method
 * "setChoicesButtonVisible".
 */ 
  private JButton choicesButton;

/** This panel lists the possible outcomes of the urn. It is the panel
 * that is displayed, along with some other elements, in the dialog that
 * pops up when the user clicks the choicesButton.
 */ 
  private JPanel choicesPanel;

/** Contains the elements (labels and text) displayed in the dialog that 
  *pops up when the user clicks choicesButton.
  *This panel is sent to and displayed in a dialog by choicesButton. */
  private JPanel dialogPanel;

/**
 * Creates a Urn where, when activated, a integer from the array
 * intVals will be returned.
 * @param intVals Data the Urn will return in uniformly
 */
  public RandomUrn(int[] intVals) {
    ints = true;  
    // Cloned so later changes to the caller's array do not alter draws. A null array fails here
    // with a NullPointerException.
    this.intVals = (int[])intVals.clone();
    doubleVals = new double[intVals.length];
    for(int i = 0; i < intVals.length; i++) {
      // Both lists are always the same length, so nextDouble also works on an integer urn.
      this.doubleVals[i] = intVals[i];
    }
    finishSetup();
  }
  
/**
 * Creates a Urn where, when activated, a double from the array
 * doubleVals will be returned.
 * @param doubleVals Data the Urn will return in uniformly distributed form.
 */
  public RandomUrn(double[] doubleVals) {
    ints = false;
    this.doubleVals = (double[])doubleVals.clone();  
    intVals = new int[doubleVals.length];
    for(int i = 0; i < intVals.length; i++) {
      // Math.round rounds halves upward, so 2.5 becomes 3 and -2.5 becomes -2.
      this.intVals[i] = (int)Math.round(doubleVals[i]);
    }
    finishSetup();
  }

  
/**
 * Creates a Urn where, when activated, a continuous number in the
 * range lowval to highval will be returned, using a resolution of .01.
 * @param lowval Lowest possible return value
 * @param highval Highest possible return value
 * @exception IllegalArgumentException
 */
  public RandomUrn(double lowval, double highval) {
    this(lowval, highval, .01, false);
  }
  
/** Creates a Urn where, when activated, an integer in the range lowval to
  *  highval will be returned, using steps of 1.
  * @param lowval Lowest possible return value
  * @param highval Highest possible return value
  */   
  public RandomUrn(int lowval, int highval) {
    this(lowval, highval, 1);
  }
  
/** Creates a Urn where, when activated, an integeger in the range lowval to
  *  highval will be returned, using steps of resolution_step.
  * @param lowval Lowest possible return value
  * @param highval Highest possible return value
  * @param resolution_step the step between consecutive possible 
 * return values   
  */
  public RandomUrn(int lowval, int highval, int resolution_step) {
    ints = true;
    // Reversed bounds are swapped rather than rejected.
    if (lowval > highval) {
      int temp = lowval;
      lowval = highval;
      highval = temp;
    }
    if (lowval == highval) {
      throw new IllegalArgumentException("Low value and high value are "+
      "equal");
    }
    if (resolution_step <= 0)
      throw new IllegalArgumentException("Spacing must be positive");
    int size = highval-lowval;
    // Integer division drops a remainder, so highval is left out when it is not reachable. For
    // example, 0 to 10 with step 3 gives 4 values: 0, 3, 6, 9.
    int n = size/resolution_step + 1;
    intVals = new int[n];
    doubleVals = new double[n];
    int k = lowval;
    for(int i = 0; i < n; i++) {
      intVals[i] = k;
      doubleVals[i] = intVals[i];
      k+=resolution_step;
    }

    finishSetup();
  }
  
/** Creates a discrete Urn with values between lowval and highval
  * and a step of step 
  * @param lowval Lowest possible return value
  * @param highval Highest possible return value
  * @param step the step between consecutive possible 
  * return values
  **/

  public RandomUrn(double lowval, double highval, double step) {
    this(lowval, highval, step, true);
  }

/** Helper method that is used to check various variable values and
  * and decides/instructs whether to be a ''discrete'' or ''continuous'' 
  * ransom number generator.
  **/
  private RandomUrn(double lowval, double highval, double step, boolean discrete) {
    ints=false;
    // The two-argument double constructor passes false. Values still come from a grid of n points,
    // but the dialog shows only the range.
    this.discrete = discrete;
    if (lowval > highval) {
      double temp = lowval;
      lowval = highval;
      highval = temp;
    }
    // The range must be at least one step wide, so a positive step always gives n of 2 or more.
    if (Math.abs(lowval-highval) < Math.abs(step)) {
      throw new IllegalArgumentException("Low value and high value are " +
        "too close together");
    }
    if (step <= 0.0) {
      throw new IllegalArgumentException("Spacing must be positive");
    }
    
    double size = (highval-lowval);
    // Rounding absorbs floating error: 0 to 1 with step 0.01 gives 101 values. When it
    // overshoots the high bound, as 0 to 1 with step 0.4 would, the last point is dropped: 0, 0.4, 0.8.
    int n = (int) Math.round(size/step) + 1;
    if (Math.rint( 1000.0*(lowval+(n-1)*step) )/1000.0 > highval) {
      n--;
    }

    intVals = new int[n];
    doubleVals = new double[n];

    double k = lowval;
    for(int i = 0; i < n; i++) {
      intVals[i] = (int)Math.round(k);
      // Each double is computed from lowval rather than from the running sum k, so errors do not
      // accumulate across steps.
      doubleVals[i] = lowval+i*step;
      // Rounds to three decimals, so 0.30000000000000004 is stored and shown as 0.3.
      doubleVals[i] = Math.rint( 1000.0*doubleVals[i] )/1000.0;

      k+=step;
    }

    finishSetup();
  }

/** Helper method that sets up the RandomUrn object, used by the constructors.
 **/
  private void finishSetup() {
    
    // Create choicesPanel and place the possible values into it
    // choicesPanel will contain all the possible choices for the urn.
    choicesPanel = new JPanel();
    dialogPanel = new JPanel();
    JLabel label;
    
    // only do this if its not continous
    if(discrete) {
      // use an approx square for the matrix
      int n = (int)Math.ceil(Math.sqrt(intVals.length));
      choicesPanel.setLayout( new GridLayout( n, n) );
      
      // fill the panel with all the possibles
      for(int i=0; i < intVals.length; i++) {
        if(ints) {
          label = new JLabel("  "+intVals[i]);
        }
        else {
          label = new JLabel("  "+doubleVals[i]);
        }
        label.setForeground(Color.black);
        choicesPanel.add( label );
      }
    }
    
    dialogPanel.setLayout(new BorderLayout());
    
    label = new JLabel();
    if(discrete) {
      label.setText("One of the following will be selected with equal probability:");
    }
    else {
      // The shown bounds are the first and last grid values, not the raw constructor arguments.
      label.setText("A number between " + doubleVals[0] + " and " 
        + doubleVals[doubleVals.length-1] + " will be selected, each with equal probability.");
    }
    label.setForeground(Color.black);
    dialogPanel.add( label, BorderLayout.NORTH);
    // The choices panel is empty for a continuous urn.
    dialogPanel.add( choicesPanel, BorderLayout.SOUTH );
    
    // set up the reveal button
    choicesButton = new JButton("Show possible outcomes");
    choicesButton.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e)
        { 
          JOptionPane.showMessageDialog(RandomUrn.this, dialogPanel);
        }
      });
      
    // set up the urn and hand
    setLayout(new BorderLayout());
    
    // Initially dont show the choicesButton until it needs to be shown
    choicesVis = false;
    
    // next create the animation object and add it to this Urn
    handAnim = new HandAnim();
    add(handAnim, BorderLayout.NORTH);
  }
  
  
/** This method sets the seed of the Random generator
    * @param seed A long - modifier for the random number generator
 */
  public void setSeed(long seed)
  {
    // With the same seed, the same sequence of indices is drawn.
    rand.setSeed(seed);
  }
  
/** Returns a random integer based on the list of integer
  * values that the randomUrn object stores.
  * @return A random integer  
  */
  public int nextInt()
  {
    // Each stored entry is equally likely, so a value listed twice in an int array is drawn twice
    // as often. Every draw restarts the animation and calls startingAction.
    int i = intVals[rand.nextInt(intVals.length)];
    handAnim.setString(""+i);
    handAnim.resetAnimation();
    return i;
  }

/** Returns a random double based on the list of double
  * values that the randomUrn object  stores.
  * @return A random double
  */
  public double nextDouble(){
    // Uses its own random index, so calling both nextInt and nextDouble gives unrelated results.
    double d = doubleVals[rand.nextInt(doubleVals.length)];
    handAnim.setString(""+d);
    handAnim.resetAnimation();
    return d;
  }
  
/** 
 * Displays an animation, forced to the results specified by the argument
 * @param s Results of the urn queue
 */
  public void forceDraw( String s )
  {
    // Changes only what the animation shows. The random generator is not used.
    handAnim.setString(s);
    handAnim.resetAnimation();
  }
  
/** Method that should be implemented by subclasses. It will be called
 * when the first part of the Urn's animation begins (before the hand
 * picks a ball). */
  public void startingAction()
  {
    // Called at the start of every animation, including from forceDraw.
    return ;
  }
  
/** Method that should be implemented by subclasses. It will be called
 * when the Urn has finished choosing a result. */
  public void stoppingAction(){
    // Called from the timer's action handler once the hand has gone down and back up.
    return;
  }
  
/** Makes the button used to show the possible outcomes visible
 * or invisible.
 * @param show Should the button be visible? 
 */
  public void setChoicesButtonVisible(boolean show){
    // The flag keeps the button from being added or removed twice.
    if (choicesVis && !show){
      remove(choicesButton);
      choicesVis = false;
    }
    else if (!choicesVis && show){
      add(choicesButton, BorderLayout.SOUTH);
      choicesVis = true;
    }
  }
  
/** Panel that animates a hand drawing a ball from the urn.
  * A swing timer controls when the animation frames are drawn
  * onto the screen.
  */
  public class HandAnim extends JPanel implements ActionListener {

/** Counter used to make sure that the animation stops when
    * the hand hits the bottom of the urn panel
  */    
    int frameNumber = -1;

/** A flag that controls whether the animation will freeze */    
    boolean frozen = false;
    
/** timer object that controls the execution of the animation */    
    Timer timer;

/** Component that will display the animation on the screen */    
    AnimationPane animationPane;

/** Where the animation files (hand and balls images) are stored: the folder named by the
    setting randomUrn.images, else the images shipped under images/RandomUrn/ beside this class */    
    private String path = System.getProperty("randomUrn.images");

/**
   * Create and initialize the midground and foreground,
   * and create timer that will draw animation
   * 
   */
    HandAnim(){
      
      String fgFile = "balls.gif"; // Urn Foreground (file should be transparent)
      String mgFile1 = "hand0.gif";  // Hand animation images
      String mgFile2 = "hand1.gif";
      
      // prints out the directory the images are loaded from
      System.out.println(path);
      
      Image mgImage1 = loadImage(mgFile1);
      Image mgImage2 = loadImage(mgFile2);
      Image fgImage = loadImage(fgFile);
      
      // Create timer that is responsible for the drawing of the animation
      int fps = 20; // used to modify the speed of the animations
      // 20 frames per second gives a 50 ms delay. A non-positive rate falls back to 100 ms.
      int delay = (fps > 0) ? (1000/fps) : 100;
      timer = new Timer(delay, this);
      // A zero initial delay draws the first frame at once. Coalescing merges ticks that queue up
      // while the event thread is busy.
      timer.setInitialDelay(0);
      timer.setCoalesce(true);

      // Create animationPane
      animationPane = new AnimationPane(mgImage1, mgImage2, fgImage, "");
      add(animationPane, BorderLayout.CENTER);
    }
    
/** Loads an animation image from path, or from the class path when path is not set */
    private Image loadImage(String name){
      if (path != null) {
        return Toolkit.getDefaultToolkit().getImage(path + FILESEP + name);
      }
      return Toolkit.getDefaultToolkit().getImage(RandomUrn.class.getResource("images/RandomUrn/" + name));
    }
    
/** Sets the string shown with the drawn ball
    * @param s A string - for modifying what the hand is picking up 
  */  
    public void setString(String s){
      // Takes effect at the next repaint.
      animationPane.s = s;
    }
    
/** Boolean flag indicating if the animation is done. */    
    public boolean isDone(){
      // True from the end of one full cycle until the next reset.
      return frozen;
    }
        
/** Starts the timer (thereby beginning the animation) */    
    public synchronized void startAnimation(){
      RandomUrn.this.startingAction();
      // A finished animation stays frozen until resetAnimation clears the flag.
      if (frozen == false && !timer.isRunning()) {
        timer.start();
      }
    }
    
/** Stops the timer (thereby halting the animation) */    
    public synchronized void stopAnimation() {
      if (timer.isRunning()) {
        timer.stop();
      }
    }
    
/** Stops the timer, resets the frame counter and starts the
    animation again */    
    public synchronized void resetAnimation(){
      // The order matters: frozen must be cleared before startAnimation, or the restart is
      // ignored.
      stopAnimation();
      frameNumber = -1;
      frozen = false;
      animationPane.repaint();
      startAnimation();
    }
    
/** Repaints the animation pane. */    
    public void actionPerformed(ActionEvent e) {
      // Stop once the hand has gone down and back up
      if (frameNumber > 2*animationPane.stop) {
        stopAnimation();
        frozen = true; // don't allow starting.
        RandomUrn.this.stoppingAction();
      }
      
      // The counter still advances after stopping, so one more frame is repainted.
      frameNumber+=5;
      animationPane.repaint();
    }
    
/** Internal class used to display the animation. */    
    class AnimationPane extends JPanel {
      protected Image background, midground, midground2, foreground;
      protected String s = "4.2" ;
      
      private int compWidth, compHeight;
      private int bgWidth, bgHeight;
      private int fgWidth, fgHeight;
      private int mgWidth, mgHeight;
      private int handX, handY;
      private int stop;
      
/** Constructor for AnimationPane. Initializes the midground, foreground, and drawn string.
    * @param midground Hand picture
    * @param midground2 Hand picture
    * @param foreground picture of the balls inside the urn
    * @param s String to draw of ball that was picked
    */
      public AnimationPane(Image midground, Image midground2, Image foreground, 
          String s) {
        this.midground = midground;
        this.midground2 = midground2;
        this.foreground = foreground;
        this.s = s;
        setBackground(Color.white);
        setBorder(BorderFactory.createLineBorder(Color.black,4));
      }
      
/** Returns Minimum size of animation panel */      
      public Dimension getMinimumSize() {
        // Fixed at 250 by 350 for minimum, preferred and maximum sizes.
        return new Dimension(250, 350);
      }
      
/** Returns Maximum size of animation panel */      
      public Dimension getMaximumSize() {
        return getMinimumSize();
      }
      
/** Returns Preferred size of animation panel (same as minimum size) */      
      public Dimension getPreferredSize() {
        return getMinimumSize();
      }
      
/** Paints animation on the screen */      
      public void paintComponent(Graphics g) {
        super.paintComponent(g);
          
        g.setFont(new Font("Dialog", Font.BOLD, 14));
        g.setColor(Color.black);

        compWidth = getWidth();
        compHeight = getHeight();        
       
        // Image sizes are -1 until loaded. Passing this as observer repaints the pane once the
        // sizes are known.
        mgWidth = midground.getWidth(this);
        mgHeight = midground.getHeight(this);
        fgWidth = foreground.getWidth(this);
        fgHeight = foreground.getHeight(this);
        
        // The lowest hand position. The extra 60 pixels let the hand overlap the balls. For
        // example, height 350, hand 100 and balls 150 give 160.
        stop = compHeight - mgHeight - fgHeight + 60;

        handX = (compWidth-mgWidth)/2;
        
        if(frameNumber < stop) {
          handY = frameNumber;
        }
        else {
          // The hand climbs back. With stop 160, frame 200 puts it at Y 120.
          handY = 2*stop-frameNumber;
        }
        
        if(frameNumber < stop) {
          // if the animation isnt finished draw the first 
          // picture of the hand
          g.drawImage(midground, handX, handY, this);
          // Drawing off-screen makes the second hand image start loading before it is needed.
          g.drawImage(this.midground2, -1000, -1000, this);
        }
        else {
          // if its finished draw the second picture of the hand
          g.drawImage(midground2, handX, handY, this);
          // Shifts left 4 pixels per character to roughly centre the text, so "42" starts at handX
          // + 72.
          g.drawString(s, handX+80-4*s.length(), handY+110);    
        }
          
        // draw foreground
        g.drawImage(this.foreground, (compWidth-fgWidth)/2, compHeight-fgHeight, this);
    }
  }
}
  
/** Used for testing my program
  *@param args Program arguments
  **/  
  public static void main2(String[] args)
  {
    JFrame f = new JFrame("Random Urn tester");
    // Resolves to the double overload: continuous, 0 to 1 in steps of 0.01, 101 values.
    final RandomUrn urn = new RandomUrn(0.0, 1) {
	public void stoppingAction(){
	  System.out.println("done");
	}
      };
    
    f.getContentPane().add(urn, BorderLayout.CENTER);
    JButton b = new JButton("Gimme a new number");
    b.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
          System.out.println(urn.nextDouble());
        }
      });
    urn.setChoicesButtonVisible(true);
    f.getContentPane().add(b, BorderLayout.SOUTH);
    f.pack();
    f.setVisible(true);
    f.addWindowListener(
      new WindowAdapter()
      {
        public void windowClosing(WindowEvent e)
        {
          System.exit(0);
        }
      }
    );
  }
  
  public static void main(String args[]){
    
    final JButton draw = new JButton("draw");
    final JButton ok = new JButton("ok");
    ok.setEnabled(false);
    
    // Integer overload with step 1 gives 201 values, shown in 15 rows.
    final RandomUrn urn = new RandomUrn(-100, 100){
      public void stoppingAction(){
	ok.setEnabled(true);
      }
      public void startingAction(){
        draw.setEnabled(false);
      }
      
    };
    
    urn.setChoicesButtonVisible(true);
    
    
    draw.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
          // Shows "42" without drawing. startingAction disables draw, and stoppingAction later
          // enables ok.
          urn.forceDraw("42");
        }
      });
    
    JPanel urnpanel = new JPanel();
    urnpanel.add(urn);
    urnpanel.add(draw);
    
    JFrame f = new JFrame("this better work");
    f.pack();
    f.setVisible(true);
    
    f.addWindowListener(
      new WindowAdapter()
      {
        public void windowClosing(WindowEvent e)
        {
          System.exit(0);
        }
      }
    );
    
    Object[] choices = {ok, draw};
    
    final JOptionPane optionPane = new JOptionPane(urnpanel,
    JOptionPane.PLAIN_MESSAGE,
    JOptionPane.DEFAULT_OPTION,
    null, choices);
    
    // The dialog is modal, so setVisible below blocks until ok hides it.
    final JDialog dialog = new JDialog(f, "I sure hope this works", true);
    
    ok.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
          dialog.setVisible(false);
        }
      });
      
      dialog.setContentPane(optionPane);
      
      // Closing the window does nothing, so ok is the only way out.
      dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      dialog.addWindowListener(
        new WindowAdapter(){
	  public void windowClosing(WindowEvent we){}
        }
    );
    
    dialog.pack();
    dialog.setVisible(true);  
  }
  
}
