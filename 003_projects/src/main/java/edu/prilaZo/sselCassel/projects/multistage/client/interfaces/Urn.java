/*
 * Holds one urn of colored balls: how many balls of each color index it contains and, for each
 * draw, the color index of every ball in order. The constructor maps color names to AWT colors. It
 * throws an Error for any draw whose balls do not match the contents exactly. The accessors then
 * return per-draw and per-ball data plus display colors and names. The two static factories build
 * urn arrays, one from fixed demo values and one from vectors of ball indices repeated for every
 * draw. The name-to-Color mapping in getColor(String) must stay in step with getColorString so
 * names round-trip.
 */
package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import java.awt.Color;
import java.io.Serializable;
import java.util.Vector;

public class Urn implements Serializable {
    /**
     * Display color of the urn itself; null when the given name is not recognized.
     */
    private Color urnColor;
    /**
     * Color for each ball color index, one per name passed in; an entry stays null if its name is
     * not recognized.
     */
    private Color colors[];
    private String urnName;
    /**
     * Ball count per color index; the counts sum to TotalBalls, and every draw row must reproduce
     * them.
     */
    private int Contents[];
    /**
     * Data[draw][ball] is the color index of that ball; each row has TotalBalls entries.
     */
    private int Data[][];
    private int TotalBalls;
    private String colorNames[];

    /**
     * Inconsistent samples raise Error, not an exception, so ordinary catch (Exception) blocks
     * will not catch them. Example: contents {3,7} gives TotalBalls 10, so each samples row needs
     * ten indices, three 0s and seven 1s, in any order.
     */
    public Urn(String colorNames[],String urnColor, String name, int contents[], int samples[][]) {	
        
        urnName = name;
        this.colorNames = colorNames;
        colors = new Color[colorNames.length];
        for( int i=0; i<colorNames.length; i++ ) {
            Color c = getColor(colorNames[i]);
            if( c!=null ) {
                colors[i] = c;
            }
        }
        this.urnColor = getColor(urnColor);
	
        // Contents and each Data row are cloned, so later changes to the caller's arrays do not
        // alter the urn.
        Contents = (int[])contents.clone();
        
        int count[];
        TotalBalls = 0;
        for( int i=0; i<contents.length; i++ ) {
        	TotalBalls += contents[i];
        }

        for(int i=0; i<samples.length; i++) {
            count = new int[contents.length];
            // The length check comes first, so the loop below reads exactly TotalBalls entries of
            // the row.
            if(samples[i].length != TotalBalls) {
                throw new Error("Number of balls in " + urnName + "'s " + i + "th round sample is " 
                                + samples[i].length + ", not " + TotalBalls);
            }
            for(int j=0; j<TotalBalls; j++) {
                // This range check guards the count array index, so a negative or too-large color
                // index is reported before counting.
                if( samples[i][j] >= contents.length || samples[i][j]<0 ) {
                    throw new Error("Bad Ball Color in " + urnName + ", " + i + "-th round sample (" + samples[i][j] + ").");
                }
                count[samples[i][j]]++;
            }
            // Counts are compared only after the whole row is tallied, so the message names the
            // first color whose count differs.
            for( int j=0; j<contents.length; j++ ) {
                if( count[j] != contents[j] ) {
                    throw new Error("In jar " + urnName + ", number of balls of " + " color " + j + " in round " + i + " is " 
                                    + count[j] + ", not " + contents[j]);
                }
            }
        }
        
        Data = new int[samples.length][];
        for( int i=0; i<samples.length; i++ ) {
            Data[i] = (int[])samples[i].clone();
        }
	
        // find the color with the most balls (result is not used)
        int maxColor = 0;
        for( int i=1; i<Contents.length; i++ ) {
            if( Contents[i]>Contents[maxColor] ) {
                maxColor = i;
            }
        }
    }
    
    // returns how many balls of @Color are in this Urn before reshuffling
    public int NumberOfBalls(int Color) {
	// No range check: an index outside 0..getNumberOfColors()-1 throws
	// ArrayIndexOutOfBoundsException.
	return Contents[Color];
    }
    
    public int getNumberOfBalls(int Color) {
	return Contents[Color];
    }    
    // returns total number of balls in this Urn before reshuffling
    public int NumberOfBalls() {
	return TotalBalls;
    }

    public int getNumberOfBalls() {
	return TotalBalls;
    }    

    public int getNumberOfColors() {
	return Contents.length;
    }
    public int[] getContents() {
        return (int[])Contents.clone();
    }
    // returns a copy of the ball colors of the given draw
    public int[] SampleData(int samp) {
	return (int[])Data[samp].clone();
    }
    // returns a copy of the ball colors of the given draw
    public int[] getSampleData(int samp) {
	return (int[])Data[samp].clone();
    }
    // returns the color of one ball of the given draw
    public int SampleData(int samp, int ball) {
	return Data[samp][ball];
    }
    // returns the color of one ball of the given draw
    public int getSampleData(int samp, int ball) {
	return Data[samp][ball];
    }
    public int getMaxDraws() {
        return Data.length;
    }
    public String getName() {
        return urnName;
    }
    
    public void ShowContents() {
        // Reads only color indices 0 and 1, so an urn with fewer than two colors throws
        // ArrayIndexOutOfBoundsException, and any further colors are left out.
        System.out.println(urnName + " contains " + Contents[0] +
                           " balls of color 0 and " +
                           Contents[1] + " balls of color 1.");
    }
    
    public void Dump() {
        
        System.out.println("Name: " + urnName);
        System.out.println();
        
        System.out.print("Contents: ");
        
        for ( int i=0; i<Contents.length; i++)
            System.out.print( Contents[i] + " ");
        
        System.out.println();
        System.out.println();		
        System.out.println("Data: ");
        
        for ( int i=0; i<Data.length; i++) {
            for ( int j=0; j<Data[i].length; j++)
                System.out.print(Data[i][j] + " ");
            System.out.println();
        }
        
    }

    public Color getUrnColor() {
        return urnColor;
    }
    public Color[] getColors() {
        // Returns the internal array itself, unlike getContents, so changes by the caller alter
        // this urn's colors.
        return colors;
    }
    public Color getColor(int colorNum) {
        return colors[colorNum];
    }
    public String getColorName(int colorNum) {
        // The name comes from the Color object, not from the names passed in, so " Red " is
        // reported as "red". A null entry from an unrecognized name throws NullPointerException
        // inside getColorString.
        return getColorString(colors[colorNum]);
    }
    public Color getBallColor(int draw, int sample) {
        // Looks up the ball's color index in the given draw, then maps that index through colors.
        return colors[getSampleData(draw,sample)];
    }
    public String getBallColorString(int draw, int sample) {
        Color color = getBallColor(draw,sample);
        return getColorString(color);
    }
    public String getColorString(Color color) {
        if (color.equals(Color.red))
            return "red";
        else if (color.equals(Color.blue))
            return "blue";
        else if (color.equals(Color.black))
            return "black";
        else if (color.equals(Color.cyan))
            return "cyan";
        else if (color.equals(Color.darkGray))
            return "darkGray";
        else if (color.equals(Color.gray))
            return "gray";
        else if (color.equals(Color.green.darker()))
            return "green";
        else if (color.equals(Color.green))
            return "green";
        else if (color.equals(Color.lightGray))
            return "lightGray";
        else if (color.equals(Color.magenta))
            return "magenta";
        else if (color.equals(Color.orange))
            return "orange";
        else if (color.equals(Color.pink))
            return "pink";
        else if (color.equals(Color.white))
            return "white";
        else if (color.equals(Color.yellow))
            return "yellow";
        else
            return "unknown!";
    }
    public String getUrnNames() {
        return urnName;
    }
    private Color getColor(String name) {
        // Trimming and lowercasing make matching case-insensitive, e.g. " DarkGray" matches
        // "darkgray"; a null name throws NullPointerException here.
        String colorName = name.trim().toLowerCase();
        if( colorName.equals("red") ) {
            return Color.red;
        }
        else if( colorName.equals("blue") ) {
            return Color.blue;
        }
        else if( colorName.equals("black") ) {
            return Color.black;
        }
        else if( colorName.equals("cyan") ) {
            return Color.cyan;
        }
        else if( colorName.equals("darkgray") ) {
            return Color.darkGray;
        }
        else if( colorName.equals("gray") ) {
            return Color.gray;
        }
        else if( colorName.equals("green") ) {
            return Color.green.darker();
        }
        else if( colorName.equals("lightgray") ) {
            return Color.lightGray;
        }
        else if( colorName.equals("magenta") ) {
            return Color.magenta;
        }
        else if( colorName.equals("orange") ) {
            return Color.orange;
        }
        else if( colorName.equals("pink") ) {
            return Color.pink;
        }
        else if( colorName.equals("white") ) {
            return Color.white;
        }
        else if( colorName.equals("yellow") ) {
            return Color.yellow;
        } else {
        	// Callers get null for unknown names; the constructor then leaves that slot of colors
        	// null.
        	return null;
        }
    }
    public void setColors(String cNames[]) {
        // The old colors are kept so they can be restored if any new name is unknown.
        Color cTmp[] = (Color[])colors.clone();
        String cnames[] = colorNames;
        colors = new Color[cNames.length];
        for( int i=0; i<cNames.length; i++ ) {
            colors[i] = getColor(cNames[i]);
        }
        // The new colors are kept only if every name maps to a color; otherwise the whole previous
        // array comes back, so a partly valid list changes nothing.
        boolean valid = true;
        for( int i=0; i<colors.length; i++ ) {
            if( colors[i]==null ) {
                valid = false;
            }
        }
        if( !valid ) {
            colors = cTmp;
            colorNames = cnames;
            for( int i=0; i<cNames.length; i++ ) {
            }
        }
    }
    public void setUrnName(String name) {
        urnName = name;
    }
    /**
     * Builds two ten-ball demo urns, 3 red/7 blue and 7 red/3 blue, with four draws each, printing
     * progress to stdout.
     */
    public static Urn[] AutoGenUrns() {
        System.out.println("AutoGenUrns:");
        int num_balls = 10;
        int num_rounds = 4;
        int num_urns = 2;
        Urn[] urns = new Urn[num_urns];
        int contents[][] = { {3,7}, {7,3} };
        String colorNames[] = {"red","blue"};
        String urnNames[] = { "Jar 1", "Jar 2" };
        for(int i=0; i<num_urns; i++) {
            System.out.println("i="+i);
            int[][] sample = new int[num_rounds][num_balls];
            for(int round=0; round<num_rounds; round++) {
                System.out.println("    round="+round);
                for(int ball=0; ball<num_balls; ball++) {
                    System.out.println("        ball="+ball);
                    // Shifts the pattern by one ball per round. For Jar 1 in round 1, balls 0, 1
                    // and 9 give 1, 2 and 0, all below 3, so they are color 0. Every round
                    // therefore still has exactly three 0s and passes the constructor check.
                    if( ((round+ball)%num_balls)<contents[i][0] ) {
                        sample[round][ball] = 0;
                    } else {
                        sample[round][ball] = 1;
                    }
                }
            }
            System.out.println("creating urn #"+i);
            urns[i] = new Urn(colorNames,"black",urnNames[i],contents[i],sample);
            System.out.println("Dumping "+i+":");
        }
        return urns;
    }
	
    /**
     * Each urnContents[i] holds the ball color indices as Integer objects, and the same sequence
     * is copied into all numDraws rows, so every draw of an urn is identical.
     * unsortedUrnContents[i] gives the per-color counts the constructor checks those rows against,
     * and buttonColors[i] names the urn's display color.
     */
    public static Urn[] generateUrns(Vector[] urnContents,int[][] unsortedUrnContents,
                                     String[] urnNames,String colors[],String[] buttonColors, 
                                     int numDraws) {
        if( urnContents.length==urnNames.length &&
            urnNames.length!=colors.length ) {
        }
		
        Urn[] newUrns = new Urn[urnContents.length];
        for(int i=0; i<urnContents.length; i++) {

            for(int k=0; k<urnContents[i].size(); k++) {
            }
			
            int[][] d = new int[numDraws][urnContents[i].size()];
            for(int draw=0; draw<numDraws; draw++) {
                Object []array = new Object[urnContents[i].size()];
                array = urnContents[i].toArray();
                for(int j=0;j<array.length;j++) { 
                    // An element that is not an Integer throws ClassCastException here.
                    int value = ((Integer)array[j]).intValue();
                    d[draw][j] = value;
                }
            }

            newUrns[i] = new Urn(colors,buttonColors[i],urnNames[i],unsortedUrnContents[i],d);
        } //end of for.
	
        return newUrns;
    }	
}
