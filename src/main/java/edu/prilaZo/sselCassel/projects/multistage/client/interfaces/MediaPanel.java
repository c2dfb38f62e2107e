package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.Time;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Category;

/**
 * This class is used to play images and media files.
 * Media files are played with a JMF Player; if that fails, the file is
 * loaded as an image.
 */
public class MediaPanel extends JPanel
{
/** Stored media player */  
  private Player mediaPlayer;

/** If true, display control panel */  
  private boolean controllable;

/** Is the media displayed in the panel? */
  private boolean displayed = true;

/** Is there an error in loading the media? */
  private boolean error = false;

/** Used by log4j for logging messages */
  private static Category log = Category.getInstance(MediaPanel.class);

/** The time of the media (0 for images) */
  private Time duration;
  
/**
 * Creates a new MediaPanel with a null JMF Player
 * @param controllable If true, display control panel
 */
  public MediaPanel(boolean controllable)
  {
    super();
    this.controllable = controllable;
  }
  
/**
 * Loads the given media or image into the JMF Player.
 * @param   path       Path of media or image file to load. 
 */
  public void load(String path)
  {
    try
    {
      // An unparseable string is logged and sets the error flag. The panel keeps its old content.
      load(new URL(path));
    }
    catch (MalformedURLException ex)
    {
      error = true;
      log.warn("Error loading media, path malformed: " + ex);
      System.out.println("Error loading media, path malformed: " + ex);
    }
  }
  
/**
 * Loads the given media or image into the JMF Player, displaying it with the
 * given label
 * @param   path       Path of media or image file to load. 
 * @param   buttonText     Text to display on the button
 */
  public void load(String path, String buttonText)
  {
    try
    {
      // An unparseable string is only logged, as in the one-argument overload, and no button is
      // added.
      load(new URL(path), buttonText);
    }
    catch (MalformedURLException ex)
    {
      log.warn("Error loading media, path malformed: " + ex);
      System.out.println("Error loading media, path malformed: " + ex);
    }
  }

/**
 * Loads the given media or image into the JMF Player, using a URL path.
 * @param   path       URL of media or image file to load. 
 */
  public void load(URL path)
  {
    // Try to load the URL as mediaplayer
    try
    {
      // createRealizedPlayer blocks until the player is realized. It throws for content JMF cannot
      // handle, which sends control to the image fallback.
      Player newPlayer = Manager.createRealizedPlayer(new MediaLocator(path));
      if (mediaPlayer != null) mediaPlayer.close();
      mediaPlayer = newPlayer;
      log.debug("Media found and media player realized.");
      // Old content is cleared only after the player was created, so a failure here leaves it in
      // place for the image attempt.
      removeAll();
      setLayout(new BorderLayout());
      Component visualComponent = mediaPlayer.getVisualComponent();
      // Audio-only media has no visual component, so only the control panel may be added.
      if (visualComponent != null) add(visualComponent, BorderLayout.CENTER);
      if (controllable) 
        add(mediaPlayer.getControlPanelComponent(), BorderLayout.SOUTH);
      duration = mediaPlayer.getDuration();
    }
    catch (Exception ex)
    {
      // Try to load URL as an image file
      try
      {
        ImageIcon image = new ImageIcon(path);
        Image iconImage = image.getImage();
        // A negative height makes getScaledInstance keep the aspect ratio at a width of 211
        // pixels.
        image.setImage(iconImage.getScaledInstance(211, -1, Image.SCALE_SMOOTH));
        removeAll();
        if (mediaPlayer != null) mediaPlayer.close();
        mediaPlayer = null;
        add(new JLabel(image));
        log.debug("Image found and loaded.");
        // A duration of zero marks the content as a still image.
        duration = new Time(0);
      }
      catch (Exception ex2)
      {
        // The error flag is set here and for a malformed path. The button overload never sets it.
        error = true;
        log.warn("Error loading media " + path);
      }
    }
  }

  
/**
 * Loads the given media or image into the JMF Player, using a 
 * URL path, displaying it with a button that must be clicked.
 * @param   path       URL of media or image file to load. 
 */
  public void load(URL path, String buttonText)
  {
    final JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.setBackground(Color.gray);
    // Stays false until the user clicks the button, so callers can tell whether the media has been
    // revealed.
    displayed = false;
    // Try to load the URL as mediaplayer
    try
    {
      Player newPlayer = Manager.createRealizedPlayer(new MediaLocator(path));
      if (mediaPlayer != null) mediaPlayer.close();
      mediaPlayer = newPlayer;
      log.debug("Media found and media player realized.");
      // This clears what this panel showed before. The new media goes into the hidden panel, which
      // is shown only after the click.
      removeAll();
      Component visualComponent = mediaPlayer.getVisualComponent();
      if (visualComponent != null) panel.add(visualComponent, BorderLayout.CENTER);
      if (controllable) 
        panel.add(mediaPlayer.getControlPanelComponent(), BorderLayout.SOUTH);
      duration = mediaPlayer.getDuration();

    }
    catch (Exception ex)
    {
      if (mediaPlayer != null) mediaPlayer.close();
      mediaPlayer = null;
      // Try to load URL as an image file
      try
      {
        ImageIcon image = new ImageIcon(path);
        Image iconImage = image.getImage();
        // Width 208 with aspect ratio kept. This differs from the 211 used without a button.
        image.setImage(iconImage.getScaledInstance(208, -1, Image.SCALE_SMOOTH));
        removeAll();
        panel.add(new JLabel(image));
        duration = new Time(0);
        log.debug("Image found and loaded.");
      }
      catch (Exception ex2)
      {
        try
        {
          // Last resort is a fixed fallback image. Because path is reassigned, the warning below
          // reports this URL, not the one requested.
          path = new URL("file:/p:/idMediaFiles/zeroInformation.jpg");
          ImageIcon image = new ImageIcon(path);
          Image iconImage = image.getImage();
          image.setImage(iconImage.getScaledInstance(208, -1, Image.SCALE_SMOOTH));
          removeAll();
          panel.add(new JLabel(image));
          duration = new Time(0);
          log.debug("Image found and loaded.");
        }
        catch (Exception ex3)
        {
          ex3.printStackTrace();
          log.warn("Error loading media " + path);
        }
      }
    }
    // The listener needs a final reference to this panel to swap its content.
    final JPanel parent = this;
    final JButton button = new JButton(buttonText);
    button.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // The click swaps the centred button for the media panel. revalidate is needed because
          // children of a showing container changed.
          parent.removeAll();
          parent.setLayout(new BorderLayout());
          parent.add(panel, BorderLayout.CENTER);
          parent.revalidate();
          parent.repaint();
          displayed = true;
	  // Playback starts only when the media is revealed.
	  MediaPanel.this.play();
        }
      }
    );
    // The sizes are copied from the hidden panel so the layout reserves the media's space while
    // only the button shows.
    this.setPreferredSize(panel.getPreferredSize());
    this.setMinimumSize(panel.getMinimumSize());
    // Glue above and below centres the button vertically, and an X alignment of 0.5 centres it
    // horizontally.
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    button.setAlignmentX(0.5f);
    this.add(Box.createVerticalGlue());
    this.add(button);
    this.add(Box.createVerticalGlue());
  }
  
/**
 * Sets the value of controllable (whether or not the control panel will be
 * displayed.
 * 
 * @param b New value of controllable.
 */
  public void setControllable(boolean b){
    controllable = b;
  }

/**
 * Play the file
 */
  public void play()
  {
    // Does nothing if no JMF player was ever created, for example when only images were loaded.
    if (mediaPlayer != null) mediaPlayer.start();
  }

/**
 * Is the media displayed?
 */
  public boolean displayed()
  {
    return displayed;
  }

/**
 * Is there a error?
 */
  public boolean errored()
  {
    return error;
  }


/**
 * Get media time of the object
 */
   public Time getMediaTime()
   {
     // Null before any successful load and zero for images. For media it is whatever the player
     // reported, which can be Player.DURATION_UNKNOWN.
     return duration;
   }
   
/**
 * Main method, used for testing 
 */
  public static void main(String[] args)
  {
    JFrame f = new JFrame("MediaPanel test");
    f.addWindowListener(
      new WindowAdapter()
      {
        public void windowClosing(WindowEvent e)
        {
          System.exit(0);
        }
      }
    );
    // Without an argument nothing is loaded, so this shows an empty panel. The first argument is
    // a media or image URL (file:/...), played at once; a second argument "false" hides JMF's
    // control panel, which needs Component.getPeer and so fails on Java 9 and later.
    MediaPanel mp = new MediaPanel(args.length < 2 || Boolean.valueOf(args[1]).booleanValue());
    if (args.length > 0) {
      mp.load(args[0]);
      // A path that was not loaded leaves no media time; load has printed why.
      if (mp.getMediaTime() != null)
        System.out.println("Media time: " + mp.getMediaTime().getSeconds() + " s");
      mp.play();
    }
    f.getContentPane().add(mp);
    f.pack();
    f.setVisible(true);
  }
}
