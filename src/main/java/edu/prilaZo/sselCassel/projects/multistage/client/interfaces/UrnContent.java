/*
 * Base for a clickable urn item that its subclass draws. It holds an assigned color and two
 * display flags: showColor() and showShading() set the flags, and resetColor() clears both and
 * puts in a new color.
 */
package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JButton;

abstract class UrnContent extends JButton {

  /**
  Set by showColor(); cleared by resetColor().
  **/
  protected boolean showColor  = false;

  /**
  Set by showShading(); cleared by resetColor().
  **/
  protected boolean showShading  = false;

  /**
  The color assigned to this content.
  **/
  protected Color   color;
  
  public void showColor() {
    showColor = true;
  }

  public void showShading() {
    showShading = true;
  }

  public void resetColor(Color color) {
    this.color = color;
    showColor = false;
    showShading = false;
  }

  /**
   * Minimum and maximum both return the preferred size, so layouts neither stretch nor shrink the
   * item.
   */
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }
   
  public Dimension getMaximumSize() {
    return getPreferredSize();
  }

  public abstract Dimension getPreferredSize();

  public abstract boolean contains(int x, int y);

  protected abstract void paintComponent(Graphics g);

  /**
   * Left empty so that no button border is drawn around the shape.
   */
  protected void paintBorder(Graphics g) {
  }

}
