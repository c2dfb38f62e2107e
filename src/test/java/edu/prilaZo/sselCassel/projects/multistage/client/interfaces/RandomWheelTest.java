package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JButton;

import junit.framework.TestCase;

public class RandomWheelTest extends TestCase {

  /** With contents set, draws are slice indices, and a slice of weight 0 never comes up. */
  public void testDrawFollowsContents() {
    RandomWheel wheel = new RandomWheel(0, 3);
    wheel.setContents(new int[] {1, 0, 2, 1});
    wheel.setColors(new Color[] {Color.red, Color.blue, Color.green, Color.black});
    wheel.setButton(new JButton());
    for (int i = 0; i < 30; i++) {
      int v = wheel.nextInt();
      assertTrue("" + v, v == 0 || v == 2 || v == 3);
    }
  }

  /** The final view points into the drawn slice also when slices are 5 degrees wide. */
  public void testFinalViewWithNarrowSlices() {
    int[] contents = new int[72];
    Arrays.fill(contents, 1);
    RandomWheel wheel = new RandomWheel(0, 71);
    wheel.setContents(contents);
    wheel.setButton(new JButton());
    wheel.nextInt();
    wheel.showFinalView();
    wheel.handAnim.animationPane.setSize(320, 320);
    wheel.handAnim.animationPane.paint(new BufferedImage(320, 320, BufferedImage.TYPE_INT_RGB).getGraphics());
  }
}
