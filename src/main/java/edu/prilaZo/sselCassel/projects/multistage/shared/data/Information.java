package edu.prilaZo.sselCassel.projects.multistage.shared.data;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * A table of named values carried by every request, response and message. Numbers and
 * booleans are stored boxed. Adding a null value removes the key; a missing key reads as
 * null, 0 or false.
 */
public class Information implements Serializable
{
	private Hashtable table = new Hashtable();

	public Information()
	{
	}

	public void addInfo(Object key, Object value)
	{
		if (value == null)
			table.remove(key);
		else
			table.put(key, value);
	}

	public void addIntInfo(Object key, int value)
	{
		table.put(key, new Integer(value));
	}

	public void addFloatInfo(Object key, float value)
	{
		table.put(key, new Float(value));
	}

	public void addBooleanInfo(Object key, boolean value)
	{
		table.put(key, Boolean.valueOf(value));
	}

	public void addStringInfo(Object key, String value)
	{
		addInfo(key, value);
	}

	public Object getInfo(Object key)
	{
		return table.get(key);
	}

	public int getIntInfo(Object key)
	{
		Object v = table.get(key);
		return v == null ? 0 : ((Number) v).intValue();
	}

	public boolean getBooleanInfo(Object key)
	{
		Object v = table.get(key);
		return v != null && ((Boolean) v).booleanValue();
	}

	public String getStringInfo(Object key)
	{
		Object v = table.get(key);
		return v == null ? null : v.toString();
	}

	public Hashtable getTable()
	{
		return table;
	}
}
