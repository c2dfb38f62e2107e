/*
 * Holds one urn's ball count per color and, for each round, an ordering that gives each ball
 * position a color index. The constructor checks every round's ordering against the counts and
 * throws an Error on any mismatch, then keeps copies of the counts and the orderings. The
 * accessors read counts, orderings and colors by color index, round and position. Color names
 * become AWT colors through the private getColor(String), and getColorString turns them back into
 * names. Two static factories build urns, one from a fixed rotating pattern and one from Vectors
 * of Integer color indices.
 */
package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import java.awt.Color;
import java.io.Serializable;
import java.util.Vector;

/**
  Contains info about an urn: its name, ball colors, color of sampler, 
  and ball ordering.
  
  * When creating a Urn, the number of balls of each color in the Urn 
    must align with the ball ordering.
  * Urn assumes that each round (draw) is of the same size.
**/
public class Urn implements Serializable { 
	
	//-------------------------------------------
	//  Data Members
	//-------------------------------------------
	private String   urnName;     // The name of the Urn.
	/**
	 * Entries whose name the constructor does not recognise stay null.
	 */
	private Color[]  colors;      // colors[c] = display color of color index c
	private Color    urnColor;    // the color of the Urn
    /**
     * The caller's array is stored as given, not copied.
     */
    private String[] colorNames;
	//  Talk about an urn at round draws:
	//    consider the balls at the urn at the beginning of round draws.
	//    Data[draws][b]=c means that the bth value of the ball ordering was
	//      of color c.
	//    Contents[c] = howMany : there are howMany balls of color c
	//    TotalBalls  = sum_i Contents[i]
	//
	private int[]    Contents;    // quantity of balls for every color in urn.
	/**
	 * The constructor makes every row exactly TotalBalls long and gives it the same per-color
	 * tally as Contents.
	 */
	private int[][]  Data;        // the ball ordering for every round.
	private int      TotalBalls;  // total quantity of balls in urn.
	
	//-------------------------------------------
	//  Constructor(s)
	//-------------------------------------------
	public Urn(String[] colorNames, String urnColor, String name, int[] c, int[][] d) {
			// Color indices in d must run from 0 to c.length-1, and every row of d must hold the
			// same multiset of colors that c describes.
			urnName = name;
            this.colorNames = colorNames;
			// Names that getColor(String) does not recognise leave a null slot rather than
			// failing.
			colors = new Color[colorNames.length];
			for (int i = 0; i < colorNames.length; i++) {
				Color currColor = getColor(colorNames[i]);
				if (currColor != null) {
				    colors[i] = currColor;
				}
			}
            // This is null when the urn color name is not one of the recognised names.
            this.urnColor = getColor(urnColor);

			// Cloning keeps later changes to the caller's array from changing this urn's counts.
			Contents = (int[]) c.clone();
			TotalBalls = 0;
			// For example, c = {3,7} gives TotalBalls = 10.
			for (int color = 0; color < c.length; color++) {
				TotalBalls += c[color];
			}
			// Each round is checked separately, so a bad round r is reported with its own index in
			// the message.
			for (int r = 0; r < d.length; r++) {
				int[] count = new int[c.length];
				if ( d[r].length != TotalBalls ) {
					throw new Error("Number of balls in "+urnName+
						"'s "+r+"th round sample is "+d[r].length+
						", not "+TotalBalls);
				}
				for (int b = 0; b < TotalBalls; b++) {
					// The range check runs before count[d[r][b]]++, so an out-of-range color
					// produces this message and not an ArrayIndexOutOfBoundsException.
					if (d[r][b] >= c.length || d[r][b]<0) {
						throw new Error("Bad Ball Color in "+urnName+", "+r
                            +"-th round sample ("
							+d[r][b]+").");
					}
					count[d[r][b]]++;
				}
				// For example, the row {0,1,0,0,1,1,1,1,1,1} tallies to three 0s and seven 1s,
				// which matches c = {3,7} and passes.
				for (int color = 0; color < c.length; color++) {
					if (count[color] != c[color]) {
						throw new Error("In jar "+urnName+
							", number of balls of "+
                            " color "+color+" in round "+r
							+" is "+count[color]+
							", not "+c[color]);
					}
				}
			}
			// Each row is cloned on its own, because cloning a two-dimensional array copies only
			// the outer array.
			Data = new int[d.length][];
			for (int i = 0 ; i < d.length; i++) {
				Data[i]=(int[]) d[i].clone();
			}
			int maxColor = 0;
			for (int i = 1; i < Contents.length; i++) {
				if (Contents[i]>Contents[maxColor] ) {
					maxColor = i;
				}
			}
	}

	//-------------------------------------------
	//   Accessor Function(s)
	//-------------------------------------------

	// NumberOfBalls
	public  int      NumberOfBalls(int color) {
		// An index outside 0..getNumberOfColors()-1 throws ArrayIndexOutOfBoundsException.
		return Contents[color];
	}

	// getNumberOfBalls
	public  int      getNumberOfBalls(int color) {
		return Contents[color];
	}

	public int NumberOfBalls() {
        return TotalBalls; 
	}

	// getNumberOfBalls
	public int getNumberOfBalls() {
        return TotalBalls; 
	}

	// getNumberOfColors
	public int getNumberOfColors() {
		// The number of colors comes from the counts array, not from the colorNames or colors
		// arrays.
		return Contents.length; 
	}
	
	// getContents
	public int[] getContents() {
		// Callers get a copy, so changing it leaves the urn unchanged.
		return (int[])Contents.clone(); 
	}
	
	// SampleData
	public int[] SampleData(int draw) {
		// Returns a copy of one round's ordering, indexed by ball position.
		return (int[])Data[draw].clone(); 
	}
	
	// getSampleData
	public int[] getSampleData(int draw) {
		return (int[])Data[draw].clone(); 
	}

	// SampleData
	public int SampleData(int draw, int ball) {
		// This reads the stored array directly, with no copy.
		return Data[draw][ball]; 
	}
	
	// getSampleData
	public int getSampleData(int draw, int ball) {
		return Data[draw][ball]; 
	}

	// getMaxDraws
	public int getMaxDraws() {
		// This is the number of rounds the constructor received.
		return Data.length; 
	}

	// getName
	public String getName() {
		return urnName;
	}

	// ShowContents
	public void ShowContents() {
		// Only colors 0 and 1 are reported, so Contents needs at least two entries.
		System.out.println(urnName+" contains "
			+Contents[0] + " balls of color 0 and "
			+Contents[1] + " balls of color 1.");
	}

	// Dump
	public void Dump() {
		System.out.println("Name: "+urnName);
		System.out.println();
		System.out.print("Contents: ");
		for(int i=0; i<Contents.length; i++) {
			System.out.print(Contents[i]+" " );
		}
		System.out.println();
		System.out.println();
		System.out.println("Data: ");
		for(int i=0; i<Data.length; i++) {
			for (int j=0; j<Data[i].length; j++) {
				System.out.print(Data[i][j]+" ");
			}
			System.out.println();
		}
	}

	// getColor
	public Color getColor(int color) {
		return colors[color]; 
	}

	// getColorName
	public String getColorName(int color) {
		// The name comes from the stored Color through getColorString, not from colorNames, so a
		// color set as "Green" is reported as "green".
		return getColorString(colors[color]); 
	}
    
    // getUrnColor
    public Color getUrnColor() {
        return urnColor;
    }
    
    // getColors
    public Color[] getColors() {
        // Returns the internal array itself, so writes to it change this urn's colors.
        return colors;
    }
	
	// getBallColor
	public Color getBallColor(int draw, int ball) {
		// The position's color index in that round selects the display color.
		return colors[ getSampleData(draw, ball)]; 
	}
	
	// getBallColorString
	public String getBallColorString(int draw, int ball) {
		Color c = getBallColor(draw, ball);
		return getColorString(c);
	}
	
	// getColorString
	public String getColorString(Color c) {
		// getColor("green") returns Color.green.darker(), so that shade is matched before plain
		// green, and both report "green"; any other color gives "unknown!".
		if (c.equals(Color.red))    return "red";
        if (c.equals(Color.blue))   return "blue";
        if (c.equals(Color.black))  return "black";
        if (c.equals(Color.cyan))   return "cyan";
        if (c.equals(Color.darkGray))return "darkGray";
        if (c.equals(Color.gray))   return "gray";
        if (c.equals(Color.green.darker())) return "green";
        if (c.equals(Color.green))  return "green";
        if (c.equals(Color.lightGray)) return "lightGray";
        if (c.equals(Color.magenta))return "magenta";
        if (c.equals(Color.orange)) return "orange";
        if (c.equals(Color.pink))   return "pink";
        if (c.equals(Color.white))  return "white";
        if (c.equals(Color.yellow)) return "yellow";
		return "unknown!";
	}
        
	// getUrnNames
	public String getUrnNames() {
		return urnName; 
	}

    private Color getColor(String s) {
		// Trimming and lowercasing let " DarkGray " match "darkgray".
		String colorName = s.trim().toLowerCase();
        if (colorName.equals("red")) return Color.red;
        if (colorName.equals("blue")) return Color.blue;
        if (colorName.equals("black")) return Color.black;
        if (colorName.equals("cyan")) return Color.cyan;
        if (colorName.equals("darkgray")) return Color.darkGray;
        if (colorName.equals("gray")) return Color.gray;
        if (colorName.equals("green")) return Color.green.darker();
        if (colorName.equals("lightgray")) return Color.lightGray;
        if (colorName.equals("magenta")) return Color.magenta;
        if (colorName.equals("orange")) return Color.orange;
        if (colorName.equals("pink")) return Color.pink;
        if (colorName.equals("white")) return Color.white;
        if (colorName.equals("yellow")) return Color.yellow;
        return null;
        
    }
    
    // setColors
	public void setColors(String[] names) {
			// The old array is cloned first so that it can be restored if any new name is unknown.
			Color[] oldColors = (Color[])colors.clone();
            String[] oldNames = colorNames;
			colors = new Color[names.length];
			for (int i = 0; i < names.length; i++) {
				colors[i] = getColor(names[i]);   
			}
            // One unrecognised name is enough to reject the whole set of names.
            boolean valid = true;
            for (int i = 0; i < colors.length; i++) {
                if (colors[i] == null) {
                    valid = false;
                }
            }
                    
            // an unknown color name restores the previous colors
            if (!valid) {
                colors = oldColors;
                colorNames = oldNames;
				for (int i = 0; i < names.length; i++) {
				}
            }
	}
    
	// setUrnName
	public void setUrnName(String name) {
		this.urnName = name;
	}	
	
	
	
	/**
	 * Builds two 10-ball urns with 4 rounds each from the counts {3,7} and {7,3}.
	 */
	public static Urn[] AutoGenUrns(){
      System.out.println("AutoGenUrns:");
      int num_balls = 10;
      int num_rounds = 4;
      int num_urns = 2;
      Urn[] urns = new Urn[num_urns];
      
      int[][] contents = { {3,7} ,{7,3} };
      String[] colorNames= { "red", "blue" };
      String[] urnNames = {"Jar 1", "Jar 2"};
        
      for ( int i=0; i<num_urns; i++ ) {
        System.out.println("i="+i);
        int[][] sample = new int[num_rounds][num_balls]; 
        for ( int round=0; round<num_rounds; round++ ) {
          System.out.println("    round="+round);
          for ( int ball=0; ball<num_balls; ball++ ) {
            System.out.println("        ball="+ball);
            // Each round rotates the pattern by one place. For urn 0 in round 1, balls 0 and 1
            // give 1 and 2, which are below 3, and ball 9 gives 10%10 = 0. That makes exactly
            // three 0s, so the constructor's tally check passes.
            if ( (round+ball)%num_balls < contents[i][0] ) {
              sample[round][ball] = 0;
            }
            else {
              sample[round][ball] = 1;
            }
          }
        }
        System.out.println("creating urn #"+i);
        // Every generated urn gets the urn color "black".
        urns[i] = new Urn( colorNames, "black" ,urnNames[i], contents[i],
          sample);
        System.out.println("Dumping "+i+":");
      }
      return urns;
	}
    
    /**
     * Each urnContents[i] must hold only Integer color indices, or the cast below throws
     * ClassCastException. unsortedUrnContents[i] supplies the counts those indices must match.
     */
    public static Urn[] generateUrns(Vector[] urnContents, int[][] unsortedUrnContents, 
        String[] urnNames, String[] colors, String[] buttonColors, int numDraws) {
        if (urnContents.length == urnNames.length && urnNames.length != colors.length) {
        }
        Urn[] newUrns = new Urn[urnContents.length];
        for (int i = 0; i < urnContents.length; i++) {
            for (int k = 0; k < urnContents[i].size(); k++) {
            }
            
            // every draw uses the same ball ordering
            int[][] d = new int[numDraws][urnContents[i].size()];
            for (int draw = 0; draw < numDraws; draw++) {
                Object[] array = new Object[urnContents[i].size()];
                array = urnContents[i].toArray();
                for (int j = 0; j < array.length; j++) {
                    int value = ((Integer)array[j]).intValue();
                    d[draw][j] = value;
                }
            }
            // buttonColors[i] becomes this urn's urn color, and colors becomes the shared list of
            // ball color names.
            newUrns[i] = new Urn(colors, buttonColors[i], urnNames[i], unsortedUrnContents[i], d);
        }
        
        return newUrns;
    }
}
