package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import junit.framework.TestCase;

public class UrnSamplerTest extends TestCase {

  /** Balls are counted by colour as they are clicked, each once, up to the urn's draws. */
  public void testClickedBallsAreCounted() {
    Urn urn = new Urn(new String[] {"red", "blue"}, "black", "Jar", new int[] {1, 2},
        new int[][] {{0, 1, 1}, {1, 0, 1}, {0, 1, 1}});
    final int[] finished = {0};
    JButton finishedButton = new JButton();
    finishedButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        finished[0]++;
      }
    });
    JPanel status = new JPanel();
    UrnSampler sampler = new UrnSampler(urn, status, finishedButton, "Pick");
    sampler.setGuiText("%lastBallColor%, %numLeft% left");
    Vector balls = new Vector();
    Component[] cells = ((Container) sampler.getComponent(1)).getComponents();
    for (int i = 0; i < cells.length; i++) {
      if (cells[i] instanceof UrnContent) balls.add(cells[i]);
    }
    assertEquals(3, balls.size());

    ((UrnContent) balls.get(0)).doClick();
    ((UrnContent) balls.get(0)).doClick();
    assertEquals(1, sampler.getSummary()[0]);
    assertEquals(0, sampler.getSummary()[1]);
    assertEquals("red, 2 left", ((JLabel) status.getComponent(0)).getText());

    ((UrnContent) balls.get(1)).doClick();
    assertEquals(urn.getColor(0), ((UrnContent) balls.get(1)).color);
    assertEquals("red, 1 left", ((JLabel) status.getComponent(0)).getText());
    assertEquals(0, finished[0]);
    ((UrnContent) balls.get(2)).doClick();
    assertEquals(1, finished[0]);
    assertEquals(2, sampler.getSummary()[0]);
    assertEquals(1, sampler.getSummary()[1]);
  }
}
