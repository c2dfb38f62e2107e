package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

/**
 * Single-series bar graph: the stacked bar graph with one segment per bar.
 */
public class BarGraphPanel extends StackedBarGraphPanel {

	public void setValues(float[] values) {
		// The stacked painter reads numBars entries per bar; only the first segment is non-zero.
		float[][] bars = new float[values.length][values.length];
		for (int i = 0; i < values.length; i++)
			bars[i][0] = values[i];
		setValues(bars);
	}
}
