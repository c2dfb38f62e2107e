/*
 * Abstract base for button-like Swing shapes whose subclasses supply the size, hit area and
 * painting. A color is stored but flagged hidden until showColor or showShading is called, and
 * resetColor swaps the color and clears both flags. Minimum and maximum sizes follow the preferred
 * size, and no border is painted.
 */
package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JButton;

abstract class UrnContent extends JButton {
	protected Color color;
	protected boolean showColor = false;
	protected boolean showShading = false;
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
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
	public abstract Dimension getPreferredSize();
	public abstract boolean contains(int x, int y);
	protected abstract void paintComponent(Graphics g);
	protected void paintBorder(Graphics g) {
		// intentionally left blank
	}
}
