package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A ball in an urn, used by UrnSampler. It is drawn white until showColor reveals its
 * color, and gray once shaded. Only clicks inside the circle count.
 */
class BallUrnContent extends UrnContent {

  /** Diameter of a ball in pixels. */
  private static final int SIZE = 40;

  public BallUrnContent(Color color) {
    resetColor(color);
    setContentAreaFilled(false);
  }

  public Dimension getPreferredSize() {
    return new Dimension(SIZE, SIZE);
  }

  public boolean contains(int x, int y) {
    double r = Math.min(getWidth(), getHeight()) / 2.0;
    double dx = x - getWidth() / 2.0, dy = y - getHeight() / 2.0;
    return dx * dx + dy * dy <= r * r;
  }

  protected void paintComponent(Graphics g) {
    int d = Math.min(getWidth(), getHeight()) - 2;
    int x = (getWidth() - d) / 2, y = (getHeight() - d) / 2;
    if (showColor) {
      g.setColor(color);
    } else if (showShading) {
      g.setColor(Color.gray);
    } else {
      g.setColor(Color.white);
    }
    g.fillOval(x, y, d, d);
    g.setColor(Color.black);
    g.drawOval(x, y, d, d);
  }
}
