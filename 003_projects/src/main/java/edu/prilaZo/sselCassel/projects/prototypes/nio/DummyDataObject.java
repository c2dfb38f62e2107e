/*
 * A serializable test object holding fixed primitive and string fields plus a list of repeated
 * strings, whose toString flattens everything except b into one string so copies can be compared
 * after serialization.
 */
package edu.prilaZo.sselCassel.projects.prototypes.nio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A test Object to serialize
 */
public class DummyDataObject implements Serializable {
    private int i = 0;
    private boolean b;
    private char c = 'a';
    private short s = 1;
    private String str = "hello world";
    private List list = new ArrayList();

    public DummyDataObject() {
        this(1);
    }

    public DummyDataObject(int size) {
        // A size of zero or less leaves the list empty.
        for (int j = 0; j < size; j++) {
            list.add("hello");
        }
    }

    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer();
        // For example, new DummyDataObject(2) yields "0a1hello worldhellohello".
        sb.append(i).append(c).append(s).append(str);
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).toString());
        }
        return sb.toString();
    }
}
