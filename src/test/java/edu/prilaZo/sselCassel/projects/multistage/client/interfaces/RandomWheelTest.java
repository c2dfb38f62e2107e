package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import java.awt.Color;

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
}
