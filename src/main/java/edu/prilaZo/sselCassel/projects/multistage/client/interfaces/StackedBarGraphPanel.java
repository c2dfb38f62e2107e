/*
 * Draws a stacked bar chart in a BoxLayout, with a title above and an HTML color legend below.
 * values[i][j] is the height of segment j in bar i, drawn in palette color j. The caption gives
 * each label the same palette index, so the labels also serve as the legend for segments. Setters
 * store the arrays and request a repaint, and the data panel's paint method computes the whole
 * chart from those fields, ymax and the format type. updateBarGraph sets everything at once.
 */
package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

public class StackedBarGraphPanel extends javax.swing.JPanel
{
	public static final int CENT_FORMAT=0;
	public static final int DOLLAR_FORMAT=1;
	public static final int STANDARD_FORMAT=2;
	public static final int MAX_NET=25;
	/**
	 * Palette indexed by segment and caption-label position; it has sixteen entries, so more than
	 * sixteen bars or labels runs past its end.
	 */
	private static Color colors[] = { Color.blue,
		new Color(0,255,255),
		Color.green,
		new Color(255,0,255),
		new Color(248,128,23),
		new Color(246,168,182),
		Color.red,
		new Color(127,56,236),
		new Color(128,0,128),
		new Color(37,65,23),
		new Color(59,185,255),
		new Color(0,255,0),
		new Color(237,218,116),
		new Color(129,5,65),
		new Color(138,65,23),
		new Color(247,101,65)};
	/**
	 * HTML color string for each palette entry, so caption text and bar segments share colors.
	 */
	private static Map<Color,String> colorNames = new HashMap<Color,String>();
	static {
		colorNames.put(colors[0], "blue");
		colorNames.put(colors[1], "#00FFFF");
		colorNames.put(colors[2], "green");
		colorNames.put(colors[3], "#FF00FF");
		colorNames.put(colors[4], "#F88017");
		colorNames.put(colors[5], "#F6A8B6");
		colorNames.put(colors[6], "red");
		colorNames.put(colors[7], "#7F38EC");
		colorNames.put(colors[8], "#800080");
		colorNames.put(colors[9], "#254117");
		colorNames.put(colors[10],"#3BB9FF");
		colorNames.put(colors[11],"#00FF00");
		colorNames.put(colors[12],"#EDDA74");
		colorNames.put(colors[13],"#810541");
		colorNames.put(colors[14],"#8A4117");
		colorNames.put(colors[15],"#F76541");
	}
	/**
	 * The placeholders are filled with String.replace, so a label containing '$' or '\' is kept
	 * as literal text.
	 */
	private static String FONT = "<font color=\"%color%\">%label%<font size=\"24\">&middot;</font></font>";
    
    /** Creates new form StackedBarGraphPanel */
    public StackedBarGraphPanel() {
        // Order matters: initDataPanel replaces the child at index 1, which initComponents must
        // already have added.
        initComponents();
        initDataPanel();
        setBorder(new javax.swing.border.LineBorder(Color.black));
        formatType=STANDARD_FORMAT;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        TitlePanel = new javax.swing.JPanel();
        TitleLabel = new javax.swing.JLabel();
        DataPanel = new javax.swing.JPanel();
        CaptionPanel = new javax.swing.JPanel();
        CaptionLabel = new javax.swing.JLabel();

        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));

        // Large maximum widths with small heights let BoxLayout stretch the title and caption
        // across while the data panel takes the spare height.
        TitlePanel.setMaximumSize(new java.awt.Dimension(32000, 32));
        TitleLabel.setFont(new java.awt.Font("Arial Black", Font.PLAIN, 15));
        TitleLabel.setForeground(Color.black);
        TitleLabel.setText("History Bar Graph");
        TitleLabel.setMaximumSize(new java.awt.Dimension(32760, 22));
        TitlePanel.add(TitleLabel);

        add(TitlePanel);

        DataPanel.setPreferredSize(new java.awt.Dimension(400, 250));
        add(DataPanel);
        CaptionPanel.setMaximumSize(new java.awt.Dimension(32000, 31));
        CaptionLabel.setFont(new java.awt.Font("Arial Black", Font.PLAIN, 14));
        CaptionLabel.setForeground(Color.black);
        CaptionLabel.setText("Caption");
        CaptionPanel.add(CaptionLabel);

        add(CaptionPanel);
    }
    
    /**
     * Replaces the plain data panel with one that paints the chart; ymax starts at 100.
     */
    private void initDataPanel() {
        ymax=100;
        DataPanel = new javax.swing.JPanel() {
            public void paint(Graphics g) {
                super.paint(g);
                if( values==null || xLabels==null || 
                    values.length<1 || xLabels.length<1 ) {
                    return;
                }
                // The 46-pixel left margin leaves room for y-axis labels drawn at x=8, and the 15
                // pixels at the bottom hold the bar labels.
                int offset = 46;
                Graphics2D g2 = (Graphics2D)g;
                int panelLength = getSize().width-offset;
                int panelHeight = getSize().height-15;
                int numBars = Math.min(xLabels.length,values.length);
                // Integer division happens before widening. Width 446 gives panelLength 400 and,
                // with 4 bars, barTotal 100; being over 40, it caps bars at 32 pixels with a
                // 34-pixel gap. At barTotal 40 or less, bars take 80% of the slot after a 10% gap.
                double barTotal = panelLength/numBars;
                double barGap = 0.1*barTotal;
                double barWidth = 0.8*barTotal;
                if( barTotal>40 ) {
                    barGap = (barTotal-32)/2;
                    barWidth = 32;
                }
                // Pixels per value unit, keeping 20 pixels of headroom: height 250 gives
                // panelHeight 235 and, with ymax 100, 2.15 pixels per unit.
                double valueHeight = (panelHeight-20.0)/ymax;
                double barHeight[][] = new double[numBars][];
                for( int i=0; i<numBars; i++ ) {
                    // Each bar has numBars segments, so every values row must have at least as
                    // many entries as there are bars.
                    barHeight[i] = new double[numBars];
                    for( int j=0; j<numBars; j++ ) {
                        barHeight[i][j] = values[i][j]*valueHeight;
                    }
                }
                
                g2.setPaint(Color.blue);
                for( int i=0; i<numBars; i++ ) {
                    double h = 0;
                    for( int j=0; j<numBars; j++ ) {
                        // Zero segments are skipped, so they draw nothing.
                        if( values[i][j]==0 ) {
                            continue;
                        }
                        // h accumulates, so each segment sits on top of the earlier ones, with its
                        // top at panelHeight-h.
                        h += barHeight[i][j];
                        g2.setPaint(colors[j]);
                        Rectangle bar = new Rectangle((int)(i*barTotal+barGap+offset),
                            (int)(panelHeight-h),
                            (int)(barWidth),
                            (int)(barHeight[i][j]));
                        g2.fill(bar);
                    }
                    g2.setPaint(Color.black);
                    g2.setFont(new Font("Arial Black",Font.PLAIN,12));
                    g2.drawString(xLabels[i],
                        (int)(i*barTotal+barTotal/2-3+offset),panelHeight+10);
                }
                
                g2.setPaint(Color.black);
                g2.drawLine(offset, panelHeight, panelLength+offset-7, panelHeight);
                g2.drawLine(offset, panelHeight, offset, 0);
                
                // Five gridlines at 20% steps of ymax: ymax 100 draws lines labeled 20, 40, 60, 80
                // and 100, the last 20 pixels below the top.
                float inc = ymax/5;
                NumberFormat formatter = getFormatter();
                for( int i=1; i<6; i++ ) {
                    float label = inc*i;
                    float yposition = (float)(panelHeight-valueHeight*(label));
                    g2.setPaint(Color.blue);
                    g2.setFont(new Font("Arial",Font.PLAIN,12));
                    // The +5 roughly centers the 12-point label on its gridline.
                    g2.drawString(formatter.format(label),8,yposition+5);
                    g2.setPaint(Color.red);
                    g2.drawLine(offset, (int)yposition,
                        panelLength+offset-7, (int)yposition);
                }
            }
        };
        DataPanel.setPreferredSize(new java.awt.Dimension(400, 250));
        // Index 1 lies between the title and caption panels added in initComponents.
        remove(1);
        add(DataPanel,1);
    }
    
    public void setLabels(final String values[]) {
        xLabels = values;
        repaint();
    }
    
    /**
     * The array is stored, not copied, so later changes to it show up on the next repaint.
     */
    public void setValues(final float values[][]) {
        this.values = values;
        repaint();
    }
    
    public void setMaximum(float max) {
        ymax=max;
        repaint();
    }
    
    public void setTitle(String title) {
        final String text = title;
        // The title label is updated later on the event dispatch thread, so the text changes after
        // this method returns.
        Runnable doUpdate = new Runnable() {
            @Override
            public void run() {
                TitleLabel.setText(text);
            }
        };
        SwingUtilities.invokeLater(doUpdate);
        repaint();
    }
    
    public void setCaption(String caption) {
        CaptionLabel.setText(caption);
    }
    
    /**
     * @param ft - int, CENT_FORMAT, DOLLAR_FORMAT, or STANDARD_FORMAT
     */
    public void setFormatType(final int ft) {
        // The format is read only at paint time, so no repaint is requested here; the new format
        // shows on the next paint.
        this.formatType=ft;
    }

    private NumberFormat getFormatter() {
		if ( formatType==CENT_FORMAT ) {
			// No fraction digits, so values round to whole numbers followed by a cent sign.
			return new DecimalFormat("#####\u00A2");
		} else if ( formatType==DOLLAR_FORMAT ) {
			// The currency symbol and decimals come from the default locale.
			return NumberFormat.getCurrencyInstance();
		} else {
			// Up to two decimals with trailing zeros dropped, e.g. 12.5 shows as 12.5 and 20.0 as
			// 20.
			return new DecimalFormat("#########.##");
		}
    }

    protected void updateBarGraph(String name, String title, String labels[],
        	float values[][], float ymaximum, int formatType) {
		// formatType is set last, but the earlier setters only schedule repaints, so the queued
		// paint still uses the new format.
		setTitle(title);
		setCaption(StackedBarGraphPanel.colorCodeCaption(labels));
		setLabels(labels);
		setValues(values);
		setMaximum(ymaximum);
		setFormatType(formatType);
	}

	/**
	 * Builds one HTML string that wraps each label in a font tag of palette color i, followed by a
	 * large middle dot, and joins them with commas. The result is also printed to stdout. For
	 * {"A","B"}, A is shown in blue and B in the second palette color.
	 */
	public static String colorCodeCaption(String [] labels) {
		StringBuffer sb = new StringBuffer("<html>");
		for( int i=0; i<labels.length; i++ ) {
			String f = FONT.replace("%color%",colorNames.get(colors[i]));
			f = f.replace("%label%",labels[i]);
			sb.append(f);
			if( i<labels.length-1 ) {
				sb.append(", ");
			}
		}
		sb.append("</html>");
        System.out.println(sb.toString());
		return sb.toString();
	}

    
    // Variables declaration
    private javax.swing.JLabel CaptionLabel;
    private javax.swing.JPanel CaptionPanel;
    private javax.swing.JPanel DataPanel;
    private javax.swing.JLabel TitleLabel;
    private javax.swing.JPanel TitlePanel;
    // End of variables declaration

    private String xLabels[];
    private float values[][];
    private float ymax;
    private int formatType;
    
    /**
     * Demo with four bars of random segments and a zero on the diagonal, so bar j lacks color j.
     * maxV is the largest bar total, so the tallest bar reaches the top gridline.
     */
    public static void main( String args[] ) {
        final StackedBarGraphPanel bg = new StackedBarGraphPanel();
        bg.setPreferredSize(new Dimension(400,300));
        String labels[] = {"A","B","C","D"};
        float randomValues[][] = new float[labels.length][];
        float maxV = 0;
        for( int j=0; j<labels.length; j++ ) {
        	randomValues[j] = new float[labels.length];
        	float rowTotal = 0;
        	for( int col=0; col<labels.length; col++ ) {
        		if( col==j ) {
        			randomValues[j][col] = 0;
        		} else {
        			randomValues[j][col] = (float)Math.random();
        		}
        		rowTotal += randomValues[j][col];
        	}
        	if( maxV<rowTotal ) {
        		maxV = rowTotal;
        	}
        }
        bg.updateBarGraph("Test","Test Graph",labels,randomValues,maxV,StackedBarGraphPanel.CENT_FORMAT);
        // The frame is built and shown on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                javax.swing.JFrame frame = new javax.swing.JFrame();
                frame.getContentPane().add(bg);
                frame.pack();
                frame.setVisible(true);
            }
        });
    }
}
