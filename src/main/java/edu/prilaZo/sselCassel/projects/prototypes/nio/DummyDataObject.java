/*
 * Serializable sample object whose toString joins its int, char, short and string fields with
 * every list entry, so instances can be compared after a serialization round trip; the
 * constructor's size sets the list length.
 */
package edu.prilaZo.sselCassel.projects.prototypes.nio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DummyDataObject implements Serializable {
	
	private int i = 0;
	private boolean b;
	private char c = 'a';
	private short s = 1;
	private String str = "hello world";
	private List list = new ArrayList();
	
	public DummyDataObject() { this(1); }
	public DummyDataObject(int size) {
		for (int i = 0; i < size; ++i) {
			list.add("hello");
		}
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(i).append(c).append(s).append(str);
		for (int i = 0; i < list.size(); ++i) {
			sb.append(list.get(i).toString());
		}
		return sb.toString();
	}
}
