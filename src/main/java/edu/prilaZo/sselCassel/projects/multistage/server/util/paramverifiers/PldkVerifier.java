package edu.prilaZo.sselCassel.projects.multistage.server.util.paramverifiers;

import edu.prilaZo.sselCassel.projects.multistage.server.util.InvalidParameterException;
import edu.prilaZo.sselCassel.projects.multistage.server.util.Param;
import edu.prilaZo.sselCassel.projects.multistage.server.util.ParamVerifier;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Verifies the two-player PLDK setup: four show-history switches plus row/column labels and two
 * payoff matrices. The matrices must each hold exactly one entry per pair of row label and column
 * label.
 */
public class PldkVerifier extends ParamVerifier {
	
	/**
	 * Adds the Show history Booleans and the Row Matrices
	 * together with the respective labels
	 */
	protected void fillGameSpecificParams(int groupSize) {
		/////Add the show history Booleans///////
        Param showPartnerHistory = new Param("showPartnerHistory");
        addParam(showPartnerHistory);
        
        Param showPartnerPayoff = new Param("showPartnerPayoff");
        addParam(showPartnerPayoff);
                
        Param showPlayerPayoff = new Param("showPlayerPayoff");
        addParam(showPlayerPayoff);
        
        Param showPreviousHistory = new Param("showPreviousHistory");
        addParam(showPreviousHistory);
        
        ////Create the Row Matrices and Labels/////
        
        ////Add the Row labels thing////
		Param rowLabels = new Param("rowLabels") {
			// The label and payoff params each re-check the same shape rule, so it is enforced
			// whichever of them is verified. Example: 2 row labels and 3 column labels require 6
			// entries in both rowPayoffMatrix and colPayoffMatrix.
			public boolean verify(String input, Hashtable inputParams)
				throws InvalidParameterException 
			{
				String rowPayoffs = (String) inputParams.get("rowPayoffMatrix");
				String colPayoffs = (String) inputParams.get("colPayoffMatrix");
				String colLabels = (String) inputParams.get("columnLabels");
				
				//number of row payoffs must be divisible by the number of row labels
				int sizeRowLabels = countEntries(input);
				int sizeRowPayout = countEntries(rowPayoffs);
				
				// This is a coarser check than the exact product test below. It fails earlier with
				// a message that points at the row labels.
				if(!isMultiple(sizeRowPayout, sizeRowLabels))
					throw new InvalidParameterException("The number of row payoffs must be a multiple of the number of row labels");
				
				//must be able to multiply col labels times eachother and equal the same as row Payoffs//
				int size1 = countEntries(colLabels) * sizeRowLabels;
				// Both payoff matrices are checked against the same expected count, so they always
				// end up the same size.
				if(size1 != countEntries(rowPayoffs))
					throw new InvalidParameterException("The row payoff matrix does not have the proper amount of entries to match the labels");
				if(size1 != countEntries(colPayoffs))
					throw new InvalidParameterException("Thw column payoff matrix does not have the proper amount of entries to match the labels");
				
				return true;
			}	
		};
		addParam(rowLabels);
		
		////Add the Column labels thing////
		Param colLabels = new Param("columnLabels") {
			public boolean verify(String input, Hashtable inputParams) 
				throws InvalidParameterException
			{
				String colPayoffs = (String)inputParams.get("colPayoffMatrix");
				String rowPayoffs = (String)inputParams.get("rowPayoffMatrix");
				String rowLabels = (String)inputParams.get("rowLabels");
				
				//labels must be able to divide payoffs//
				int sizeColLabels = countEntries(input);
				int sizeColPayout = countEntries(colPayoffs);
				
				// This mirrors the row-label check, with the roles of rows and columns swapped.
				if(!isMultiple(sizeColPayout, sizeColLabels))
					throw new InvalidParameterException("The number of column payoffs must be a multiple of the number of column labels");
				
				//must be able to multiply labels times eachother and equal the same as row Payoffs//
				int size1 = countEntries(rowLabels) * sizeColLabels;
				if(size1 != countEntries(rowPayoffs))
					throw new InvalidParameterException("The row payoff matrix does not have the proper amount of entries to match the labels");
				if(size1 != countEntries(colPayoffs))
					throw new InvalidParameterException("Thw column payoff matrix does not have the proper amount of entries to match the labels");
								
				return true;
			}
		};
		addParam(colLabels);
		
		////Add the row payouts////
		Param rowPayoff = new Param("rowPayoffMatrix") {
			public boolean verify(String input, Hashtable inputParams)
				throws InvalidParameterException 
			{
				String colPayoffs = (String)inputParams.get("colPayoffMatrix");
				//number of row entries in each must be equal//
				int num1 = countEntries(input);
				int num2 = countEntries(colPayoffs);
				
				String rowLabels = (String)inputParams.get("rowLabels");
				String colLabels = (String)inputParams.get("columnLabels");
				
				//Number of labels must match correctly to number of payoff entries
				int size1 = (countEntries(rowLabels) * countEntries(colLabels));
				// Only the column matrix is compared to the label product here. The equality test
				// that follows makes the row matrix match as well.
				if(size1 != num2)
					throw new InvalidParameterException("The number of labels do not match correctly with the number of payoff entries");
				
				if(num1 != num2)
					throw new InvalidParameterException("The number of row entries in the payoff matrix must be EQUAL to the number of column entries in the payoff matrix");
				
				return true;
			}
		};
		addParam(rowPayoff);
		
		//////Add the col payouts///////
		Param colPayoff = new Param("colPayoffMatrix") {
			public boolean verify(String input, Hashtable inputParams)
				throws InvalidParameterException
			{
				String rowPayoffs = (String)inputParams.get("rowPayoffMatrix");
				//number of row entries in each must be equal//
				int num1 = countEntries(input);
				int num2 = countEntries(rowPayoffs);

				String rowLabels = (String)inputParams.get("rowLabels");
				String colLabels = (String)inputParams.get("columnLabels");
				
				//Number of labels must match correctly to number of payoff entries
				int size1 = (countEntries(rowLabels) * countEntries(colLabels));
				// This mirrors the rowPayoffMatrix check. Here this param's own count is compared
				// to the label product.
				if(size1 != num1)
					throw new InvalidParameterException("The number of labels do not match correctly with the number of payoff entries");
				
				if(num1 != num2)
					throw new InvalidParameterException("The number of row entries in the payoff matrix must be EQUAL to the number of column entries in the payoff matrix");
				
				return true;
			}
		};
		addParam(colPayoff);
	}
	
	/////Simply counts the number of entries in the string//////
	private int countEntries(String input) {
		// Tokens are split on commas only, and empty tokens are skipped. So "1,,2" counts as 2
		// entries, and " a, b" keeps its spaces but still counts as 2.
		StringTokenizer s = new StringTokenizer(input, ",");
		return s.countTokens();
	}
	
	private boolean isMultiple(int top, int bottom) {
		// True when top divides evenly by bottom, e.g. 6 and 3, but not 6 and 4.
		if(bottom != 0 && top%bottom == 0) return true;
		else return false;
	}
		
	
	
	/////Group size must be 2 for PLDK////////
	public boolean verifyGroupSize(int groupSize) 
		throws InvalidParameterException 
	{
		if(groupSize != 2)
			throw new InvalidParameterException("PLDK group size MUST be 2");

		return true;
	}
	
	private String[] toArray(String commaDelimitedList) {
		StringTokenizer s = new StringTokenizer(commaDelimitedList, ",");
		int num = s.countTokens();
		
		String[] list = new String[num];
		for(int i=0; i<num; i++) {
			list[i] = s.nextToken();
		}
		return list;
	}
}
