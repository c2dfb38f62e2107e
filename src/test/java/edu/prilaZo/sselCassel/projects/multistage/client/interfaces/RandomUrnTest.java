package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import javax.swing.ImageIcon;

import junit.framework.TestCase;

public class RandomUrnTest extends TestCase {

  /** Draws come from the range, and the urn finds its shipped images. */
  public void testDrawInRangeWithImages() {
    RandomUrn urn = new RandomUrn(1, 6);
    for (int i = 0; i < 20; i++) {
      int v = urn.nextInt();
      assertTrue("" + v, v >= 1 && v <= 6);
    }
    assertTrue(new ImageIcon(urn.handAnim.animationPane.foreground).getIconWidth() > 0);
    assertTrue(new ImageIcon(urn.handAnim.animationPane.midground).getIconWidth() > 0);
  }

  /** A step that does not divide the range gives no value beyond the high bound. */
  public void testStepNotDividingRangeStaysInRange() {
    RandomUrn urn = new RandomUrn(0.0, 1.0, 0.4);
    urn.setSeed(1);
    for (int i = 0; i < 100; i++) {
      double v = urn.nextDouble();
      assertTrue("" + v, v >= 0.0 && v <= 1.0);
    }
  }
}
