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
}
