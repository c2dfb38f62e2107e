package edu.prilaZo.sselCassel.projects.multistage.shared.data;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * What one subject did in one match: group, partners, rounds played, payoffs, round statuses,
 * history columns and output. Kept in ClientData under the Integer match index.
 */
public class MatchHistory implements Serializable
{
	/** Round status values; a round with no status set counts as unplayed. */
	public static final int ROUND_UNPLAYED = 0;
	public static final int ROUND_OK = 1;
	public static final int ROUND_ABORTED = 2;

	int groupId;
	int[] partners;
	float exchangeRate = 1f;
	boolean practice;
	boolean finished;
	int numRounds;
	/** Integer round -> Float payoff */
	Hashtable payoffs = new Hashtable();
	/** Integer round -> Integer status */
	Hashtable roundStatus = new Hashtable();
	/** history columns: Hashtables of "title" -> name, "visible" -> Boolean, Integer round -> value, "colors" -> (Integer round -> Color) */
	Vector columns = new Vector();
	/** Integer round -> Vector of String[] {name, value} */
	Hashtable roundOutput = new Hashtable();
	Vector matchOutput;

	public MatchHistory()
	{
	}

	/** The column table of that name, made on first use. */
	Hashtable getColumn(String column)
	{
		for (int i = 0; i < columns.size(); i++)
		{
			Hashtable col = (Hashtable) columns.get(i);
			if (column.equals(col.get("title")))
				return col;
		}
		Hashtable col = new Hashtable();
		col.put("title", column);
		col.put("visible", Boolean.TRUE);
		col.put("colors", new Hashtable());
		columns.add(col);
		return col;
	}
}
