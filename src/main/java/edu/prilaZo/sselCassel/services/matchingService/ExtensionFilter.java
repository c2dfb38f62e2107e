/*
 * Decides which files a Swing file chooser lists: a non-hidden file passes when its name ends with
 * a dot plus any registered extension, directories pass unless blocked, and hidden entries never
 * pass. Extensions build up through the constructors and addExtension, and the description is the
 * text the chooser shows for this filter.
 */
package edu.prilaZo.sselCassel.services.matchingService;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * This class extends FileFilter which is used for filtering
 * the types of files that are displayed in a JFileChooser.
 */

 public class ExtensionFilter extends FileFilter {

    private Vector extensions = new Vector();
    private String description = "";
    private boolean directoriesblocked = false;

    /**
     * The default filter accepts only names ending in ".match", so "run.match" passes but
     * "runmatch" does not.
     */
    public ExtensionFilter(){
        super();
        extensions.add("match");
        setDescription("Matching Files (*.match)");
    }

    /**
     * Unlike the default constructor, this one leaves the description empty until setDescription
     * is called.
     */
    public ExtensionFilter(String ext){

        super();

        if(ext==null)
        throw new NullPointerException();

        extensions.add(ext);
    }

    public boolean accept(File f){

        boolean flag = false;

        String name = f.getName();

        if(!f.isDirectory()){
            for(int i = 0; i < extensions.size(); i++)
                flag|=name.endsWith("."+(String)extensions.elementAt(i));
        }
        else
            flag = !directoriesblocked;

        // Being hidden overrides every earlier decision, directories included.
        if(f.isHidden())
            flag = false;

            return flag;
    }

    public void setDirectoriesBlocked(boolean blocked){
        directoriesblocked = blocked;
    }

    public boolean getDirectoriesBlocked(){
        return directoriesblocked;
    }

    public void addExtension(String ext){

        if(ext==null)
        throw new NullPointerException();

        extensions.add(ext);
    }

    public void setDescription(String desc){
        description = desc;
    }

    public String getDescription(){
        return description;
    }

    public String[] getExtensions(){
        return (String[])extensions.toArray(new String[0]);
    }
}
