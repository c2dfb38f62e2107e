/*
 * A Swing panel that reports whatever Scrollable values were last stored through its setters. The
 * four constructors pass straight to JPanel's matching constructors.
 */
package edu.prilaZo.sselCassel.services.matchingService;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

/**
 * A JPanel whose Scrollable properties can be set directly
 *
 */
public class ScrollablePane extends JPanel implements Scrollable
{

    /**
     * Until a setter is called, the fields keep their Java defaults: a null size, zero increments
     * and false tracking flags. A scroll pane therefore gets a null preferred viewport size until
     * one is set.
     */
    private Dimension preferredscrollableviewportsize;
    private int scrollableblockincrement;
    private boolean scrollabletracksviewportheight;
    private boolean scrollabletracksviewportwidth;
    private int scrollableunitincrement;

  public ScrollablePane() {
    super();
    }

  public ScrollablePane(boolean isDoubleBuffered) {
    super(isDoubleBuffered);
    }

  public ScrollablePane(LayoutManager layout) {
    super(layout);
    }

  public ScrollablePane(LayoutManager layout, boolean isDoubleBuffered) {
    super(layout, isDoubleBuffered);
    }

  public Dimension getPreferredScrollableViewportSize() {
    return preferredscrollableviewportsize;
    }

  /**
   * Returns the stored value for every visible rectangle, orientation and direction; the arguments
   * are ignored.
   */
  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
    return scrollableblockincrement;
    }

  public boolean getScrollableTracksViewportHeight() {
    return scrollabletracksviewportheight;
    }

  public boolean getScrollableTracksViewportWidth() {
    return scrollabletracksviewportwidth;
    }

  /**
   * Likewise ignores its arguments, so each unit scroll moves by the same stored amount, zero if
   * never set.
   */
  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
    return scrollableunitincrement;
    }

  public void setPreferredScrollableViewportSize(Dimension size) {
    preferredscrollableviewportsize = size;
    }

  public void setScrollableBlockIncrement(int increment) {
    scrollableblockincrement = increment;
    }

  public void setScrollableTracksViewportHeight(boolean tracks) {
    scrollabletracksviewportheight = tracks;
    }

  public void setScrollableTracksViewportWidth(boolean tracks) {
    scrollabletracksviewportwidth = tracks;
    }

  public void setScrollableUnitIncrement(int increment) {
    scrollableunitincrement = increment;
    }

  }
