package edu.prilaZo.sselCassel.services.matchingService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * A matchfile is a listing of information about how game matrices are matched up. This class holds the description and the sequence of IDClass, TypeClass and MatchClass entries of a matchfile, and can read them from and write them to a file.
 */
public class MatchFile
   {
   /**
   * file is the file for this matchfile.
   */
   private File file;
   /**
   * description is the group of strings at the top of the file that describe this matchfile.
   */
   private String description;
   /**
   * data is the sequence of matching code that comprises the matching specification.
   */
   private Vector data;
   /**
   * modified is true when this matchfile has made some changes to its matching specification, false otherwise.
   */
   private boolean modified;
   public MatchFile()
      {
      file = null;
      description = "";
      data = new Vector();
      modified = true;
      }
   /**
    * Throws NullPointerException when f is null. A missing file is created empty and the object
    * starts with no data and modified set to true.
    */
   public MatchFile(File f) throws NullPointerException, IOException, NotMatchFileException
      {
      file = null;
      description = "";
      data = new Vector();
      modified = true;
      file = f;
      boolean flag = true;
      BufferedReader in = null;
      if (file.exists())
         {
         in = new BufferedReader(new FileReader(file));
         try
            {
            parse(in);
            // modified is cleared only after a successful parse. When the file does not exist, an
            // empty one is created and modified stays true.
            modified = false;
            }
         finally
            {
            in.close();
            }
         }
      else
         file.createNewFile();
      }
   private void parse(BufferedReader in) throws NullPointerException, NotMatchFileException, IOException
      {
      String line = "";
      // An empty file makes readLine return null, so trim throws NullPointerException here.
      // Leading and trailing spaces around the header are accepted.
      line = in.readLine().trim();
      if (line.equals("matchfile") == false)
         throw new NotMatchFileException();
      parsedata(in);
      }
   /**
   * parsedata attempts to parse all the data of this matchfile. data is set to the result of this process.
   * @param in the stream this data is read from.
   */
   private void parsedata(BufferedReader in) throws NotMatchFileException, IOException, NullPointerException
      {
      String line = "";
      Vector tempdata = new Vector();
      // New comment lines are appended to the current description rather than replacing it, so
      // parseOutput adds to whatever description is already held.
      String tempdescription = description;
      IDClass id = null;
      TypeClass type = null;
      MatchClass match = null;
      // Reading stops when readLine returns null or when ready() reports no data waiting. Lines
      // that start with none of "//", "id", "type" or "match" are skipped without error, and only
      // the prefix decides which parser gets the line.
      while (in.ready() && line != null)
         {
         line = in.readLine();
         if (line != null)
            {
            if (line.startsWith("//"))
               tempdescription = tempdescription + line.substring(2) + "\n";
            else if (line.startsWith("id"))
               {
               id = IDClass.parse(line);
               if (id != null)
                  tempdata.add(id);
               else
                  throw new NotMatchFileException();
               }
            else if (line.startsWith("type"))
               {
               type = TypeClass.parse(line);
               if (type != null)
                  tempdata.add(type);
               else
                  throw new NotMatchFileException();
               }
            else if (line.startsWith("match"))
               {
               match = MatchClass.parse(line);
               if (match != null)
                  tempdata.add(match);
               else
                  throw new NotMatchFileException();
               }
            }
         }
      // data and description are replaced only here, after every line has parsed. A
      // NotMatchFileException partway through leaves the previous contents untouched.
      data = tempdata;
      description = tempdescription;
      }
   /**
   * lastTypeClassIndex locates the index of the last TypeClass in data. -1 if none found.
   */
   private int lastTypeClassIndex()
      {
      boolean flag = false;
      int i = data.size()-1;
      while (i >= 0 && flag == false)
         {
         flag = data.elementAt(i) instanceof TypeClass;
         i--;
         }
      if (flag == false)
         return -1;
      // i is decremented once more after the match is found, so i+1 is its index. For [ID, Type,
      // Match], i goes 2, 1, 0 and 1 is returned.
      return i+1;
      }
   /**
   * lastIDClassIndex locates the index of the last IDClass in data. -1 if none found.
   */
   private int lastIDClassIndex()
      {
      boolean flag = false;
      int i = data.size()-1;
      while (i >= 0 && flag == false)
         {
         flag = data.elementAt(i) instanceof IDClass;
         i--;
         }
      if (flag == false)
         return -1;
      // Same off-by-one as lastTypeClassIndex: the loop has already stepped past the match.
      return i+1;
      }
   /**
   * isMatchFile returns true if the file is a matchfile, false otherwise.
   * @param f the file to be examined to see if it's a matchfile or not.
   */
   public static boolean isMatchFile(File f) throws IOException, FileNotFoundException, NullPointerException
      {
      boolean flag = false;
      BufferedReader in = new BufferedReader(new FileReader(f));
      try
         {
         String line = in.readLine();
         // Unlike parse, the header line is not trimmed here, so "matchfile" followed by spaces
         // returns false. An empty file throws NullPointerException.
         if (line.equals("matchfile"))
            flag = true;
         }
      finally
         {
         in.close();
         }
      return flag;
      }
   public void parseOutput(BufferedReader in) throws NotMatchFileException, IOException
      {
      this.parsedata(in);
      in.close();
      // parsedata replaces data, so this reloads the specification from in. The reader is closed
      // here even though the caller opened it.
      modified = true;
      }
   /**
   * clone generates a copy of this matchfile that shares the same data elements.
   */
   public Object clone()
      {
      MatchFile temp = new MatchFile();
      temp.setFile(file);
      // The add calls below set modified to true, so a clone with any data always reports modified
      // regardless of this value. The entries themselves are shared, not copied.
      temp.setModified(modified);
      temp.setDescription(description);
      IDClass id;
      TypeClass type;
      MatchClass match;
      for (int i = 0; i < data.size(); i++)
         {
         if (data.elementAt(i) instanceof IDClass)
            {
            id = (IDClass)data.elementAt(i);
            temp.addIDClass(id);
            }
         else if (data.elementAt(i) instanceof TypeClass)
            {
            type = (TypeClass)data.elementAt(i);
            temp.addTypeClass(type);
            }
         else if (data.elementAt(i) instanceof MatchClass)
            {
            match = (MatchClass)data.elementAt(i);
            temp.addMatchClass(match);
            }
         }
      return temp;
      }
   /**
   * consistency checks that data starts with an IDClass, that every TypeClass and MatchClass has the same number of players as the IDClass before it, and that every MatchClass comes after the last TypeClass seen so far. An empty data is consistent.
   */
   public boolean consistency()
      {
      boolean flag = true;
      int numplayers = 0;
      if (data != null)
         {
         IDClass id;
         TypeClass type;
         MatchClass match;
         // Starting at data.size() means a MatchClass seen before any TypeClass fails the i >
         // lastindexoftype test. For example, [ID, Match, Type] is inconsistent while [ID, Type,
         // Match] passes.
         int lastindexoftype = data.size();
         if (data.size() < 1)
            return true;
         // A non-empty data must start with an IDClass. Otherwise no player count is known for the
         // entries that follow.
         if (data.elementAt(0) instanceof IDClass == false)
            return false;
         for (int i = 0; i < data.size(); i++)
            {
            if (data.elementAt(i) instanceof IDClass)
               {
               id = (IDClass)data.elementAt(i);
               numplayers = id.getNumberOfPlayers();
               }
            else if (data.elementAt(i) instanceof TypeClass)
               {
               type = (TypeClass)data.elementAt(i);
               // numplayers always comes from the most recent IDClass, so each group is checked
               // against its own header.
               flag = flag && (type.getNumberOfPlayers() == numplayers);
               lastindexoftype = i;
               }
            else if (data.elementAt(i) instanceof MatchClass)
               {
               match = (MatchClass)data.elementAt(i);
               flag = flag && (match.getNumberOfPlayers() == numplayers && i > lastindexoftype);
               }
            }
         return flag;
         }
      else
         flag = false;
      return flag;
      }
   /**
   * getNumberOfIDClass counts the number of IDClass objects in data.
   */
   public int getNumberOfIDClass()
      {
      int num = 0;
      for (int i = 0; i < data.size(); i++)
         if (data.elementAt(i) instanceof IDClass)
            num++;
      return num;
      }
   /**
   * getIDClassAt returns the idindex-th IDClass in data.
   * @exception IndexOutOfBoundsException thrown if there is no idindex-th IDClass in data.
   */
   public IDClass getIDClassAt(int idindex)
      {
      int num = getNumberOfIDClass();
      if (idindex >= num || idindex < 0)
         throw new IndexOutOfBoundsException();
      int count = 0;
      int i = -1;
      // count includes the element at i, so the loop stops on the (idindex+1)-th IDClass. The
      // bounds check above guarantees it is found before the end of data.
      while (count <= idindex)
         {
         i++;
         if (data.elementAt(i) instanceof IDClass)
            count++;
         }
      return (IDClass)data.elementAt(i);
      }
   /**
   * getNumberOfTypeClass counts the number of TypeClass objects in data.
   */
   public int getNumberOfTypeClass()
      {
      int num = 0;
      for (int i = 0; i < data.size(); i++)
         if (data.elementAt(i) instanceof TypeClass)
            num++;
      return num;
      }
   /**
   * getTypeClassAt returns the typeindex-th TypeClass in data.
   * @exception IndexOutOfBoundsException thrown if there is no typeindex-th TypeClass in data.
   */
   public TypeClass getTypeClassAt(int typeindex)
      {
      int num = getNumberOfTypeClass();
      if (typeindex >= num || typeindex < 0)
         throw new IndexOutOfBoundsException();
      int count = 0;
      int i = -1;
      // Same counting as getIDClassAt; the earlier range check keeps i inside data.
      while (count <= typeindex)
         {
         i++;
         if (data.elementAt(i) instanceof TypeClass)
            count++;
         }
      return (TypeClass)data.elementAt(i);
      }
   /**
   * getNumberOfMatchClass counts the number of MatchClass objects in data.
   */
   public int getNumberOfMatchClass()
      {
      int num = 0;
      for (int i = 0; i < data.size(); i++)
         if (data.elementAt(i) instanceof MatchClass)
            num++;
      return num;
      }
   /**
   * getMatchClassAt returns the matchindex-th MatchClass in data.
   * @exception IndexOutOfBoundsException thrown if there is no matchindex-th MatchClass in data.
   */
   public MatchClass getMatchClassAt(int matchindex)
      {
      int num = getNumberOfMatchClass();
      if (matchindex >= num || matchindex < 0)
         throw new IndexOutOfBoundsException();
      int count = 0;
      int i = -1;
      // Same counting as getIDClassAt; the earlier range check keeps i inside data.
      while (count <= matchindex)
         {
         i++;
         if (data.elementAt(i) instanceof MatchClass)
            count++;
         }
      return (MatchClass)data.elementAt(i);
      }
   /**
   * getLastTypeClass searches backwards through the elements in data to find the first element that is of class TypeClass, or returns null if this matchfile is not typed.
   */
   public TypeClass getLastTypeClass()
      {
      int index = -1;
      // Returns null unless a TypeClass directly follows the last IDClass. When one does, the last
      // TypeClass anywhere in data is returned.
      if (this.isTyped())
         {
         index = lastTypeClassIndex();
         if (index >= 0)
            return (TypeClass)data.elementAt(index);
         else
            return null;
         }
      else
         return null;
      }
   /**
   * getLastIDClass searches backwards through the elements in data to find the first element that is of class IDClass.
   */
   public IDClass getLastIDClass()
      {
      int index = -1;
      if (this.hasPlayers())
         {
         index = lastIDClassIndex();
         if (index >= 0)
            return (IDClass)data.elementAt(index);
         else
            return null;
         }
      else
         return null;
      }
   /**
   * getNumberOfPlayers returns the number of players in the last IDClass in data, or 0 if data has no elements of the type IDClass.
   */
   public int getNumberOfPlayers()
      {
      IDClass id = this.getLastIDClass();
      if (id != null)
         return id.getNumberOfPlayers();
      else
         return 0;
      }
   /**
   * hasPlayers returns true if data contains an element of the class IDClass.
   */
   public boolean hasPlayers()
      {
      return lastIDClassIndex() >= 0;
      }
   /**
   * isTyped finds the last element in data that is of class IDClass and returns true if the element right after it is a TypeClass with the same number of players, otherwise false.
   */
   public boolean isTyped()
      {
      boolean flag = false;
      try
         {
         int index = lastIDClassIndex();
         if (index < 0)
            return false;
         int numplayers = ((IDClass)data.elementAt(index)).getNumberOfPlayers();
         // When the last IDClass is the final element, index+1 is out of range and the exception
         // is caught below, giving false. Only the element directly after the last IDClass counts.
         if (data.elementAt(index+1) instanceof TypeClass)
            {
            TypeClass type = (TypeClass)data.elementAt(index+1);
            flag = (type.getNumberOfPlayers() == numplayers);
            }
         return flag;
         }
      catch (Exception e)
         {
         return false;
         }
      }
   /**
   * addIDClass appends id to the end of data.
   */
   public void addIDClass(IDClass id)
      {
      data.add(id);
      modified = true;
      }
   /**
   * addTypeClass appends type to the end of data.
   */
   public void addTypeClass(TypeClass type)
      {
      data.add(type);
      modified = true;
      }
   /**
   * addMatchClass appends match to the end of data.
   */
   public void addMatchClass(MatchClass match)
      {
      data.add(match);
      modified = true;
      }
   /**
   * writeToFile writes this matchfile to the file that was set as the private variable file for this matchfile. true if the write operation was successful, otherwise false.
   */
   public boolean writeToFile() throws IOException, NullPointerException
      {
      return writeToFile(file);
      }
   /**
   * writeToFile writes this matchfile to the given file, replacing it. true if successful, false otherwise.
   */
   public boolean writeToFile(File f) throws IOException, NullPointerException
      {
      boolean flag = false;
      if (f.exists() == true)
         f.delete();
      if (f.createNewFile())
         {
         PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(f)));
         out.print(this.toString());
         // modified is cleared only on the path that actually wrote the file.
         modified = false;
         flag = true;
         out.close();
         }
      return flag;
      }
   /**
   * writeToFile writes this matchfile to a new file with the given path. true if successful, otherwise false.
   */
   public boolean writeToFile(String path) throws IOException
      {
      File f = new File(path);
      return writeToFile(f);
      }
   /**
   * setFile changes the file for this matchfile.
   * @param f the new file that this matchfile will refer to.
   */
   public void setFile(File f)
      {
      file = f;
      // Changing the target file counts as a modification, so the next save is not skipped.
      modified = true;
      }
   /**
   * getFile returns the file associated with this matchfile. The data in the file may have changed since this matchfile was modified, but still persists in the file the last time it was saved.
   */
   public File getFile()
      {
      return file;
      }
   /**
   * getFileName returns the name of the file associated with this matchfile, or "" if the file is null.
   */
   public String getFileName()
      {
      try
         {
         return file.getName();
         }
      catch (NullPointerException e)
         {
         // A null file yields an empty name instead of an exception.
         return "";
         }
      }
   /**
   * setFile changes the file for this matchfile.
   * @param path the path of the new file that this matchfile will refer to.
   */
   public void setFile(String path) throws NullPointerException
      {
      file = new File(path);
      modified = true;
      }
   /**
   * toString generates this matchfile into a valid string form.
   */
   public String toString()
      {
      String output = "matchfile\r\n";
      // StringTokenizer drops empty tokens, so blank description lines are not written. For
      // example, "a\n\nb\n" becomes "//a\r\n//b\r\n". Reading that back through parsedata gives
      // "a\nb\n".
      StringTokenizer st = new StringTokenizer(description, "\n", false);
      String temp;
      while (st.hasMoreTokens())
         {
         temp = "//" + st.nextToken();
         output = output + temp + "\r\n";
         }
      output = output + datatoString();
      return output;
      }
   /**
   * datatoString generates only the matching specification part of a matchfile.
   */
   public String datatoString()
      {
      String output = "";
      IDClass id;
      TypeClass type;
      MatchClass match;
      for (int i = 0; i < data.size(); i++)
         {
         if (data.elementAt(i) instanceof IDClass)
            {
            id = (IDClass)data.elementAt(i);
            // Entries are concatenated with nothing between them, so each toString supplies its
            // own line break.
            output = output + id.toString();
            }
         else if (data.elementAt(i) instanceof TypeClass)
            {
            type = (TypeClass)data.elementAt(i);
            output = output + type.toString();
            }
         else if (data.elementAt(i) instanceof MatchClass)
            {
            match = (MatchClass)data.elementAt(i);
            output = output + match.toString();
            }
         }
      return output;
      }
   /**
   * clear erases the data in this matchfile.
   */
   public void clear()
      {
      // The description is kept and modified is not changed.
      data.removeAllElements();
      }
   /**
   * getDescription gets the descriptive documentation for this matchfile.
   */
   public String getDescription()
      {
      return description;
      }
   /**
   * setDescription changes the descriptive documentation for this matchfile.
   */
   public void setDescription(String desc)
      {
      modified = true;
      description = desc;
      }
   /**
   * wasModified returns true if this matchfile has made some changes to its matching specification, false otherwise.
   */
   public boolean wasModified()
      {
      return modified;
      }
   public void setModified(boolean b)
      {
      modified = b;
      }
   public Object getLineAt(int index)
      {
      return data.elementAt(index);
      }
   public boolean isIDClass(int index)
      {
      return data.elementAt(index) instanceof IDClass;
      }
   public boolean isTypeClass(int index)
      {
      return data.elementAt(index) instanceof TypeClass;
      }
   public boolean isMatchClass(int index)
      {
      return data.elementAt(index) instanceof MatchClass;
      }
   public int dataSize()
      {
      return data.size();
      }
   public void printInWindow()
      {
      // The dialog is modal with no parent window, so this call blocks until the user closes it.
      JOptionPane.showMessageDialog(null, datatoString(), "Matching Info", JOptionPane.INFORMATION_MESSAGE);
      }
   }
