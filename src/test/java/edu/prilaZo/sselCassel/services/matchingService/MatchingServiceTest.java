package edu.prilaZo.sselCassel.services.matchingService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import junit.framework.TestCase;

/** Groupings of each algorithm and of match files, and match files read back. */
public class MatchingServiceTest extends TestCase
{
  public void testGroupingsOfEachAlgorithm()
  {
    // zipper: 3 players of type 1 meet each of the 3 of type 2 once
    Set pairs = new HashSet();
    MatchingService zipper = new MatchingService(6, 2, MatchingAlgorithm.ZIPPER);
    assertEquals(3, zipper.getMatchClasses().size());
    for(int m = 0; m < 3; m++)
    {
      List groups = groups(zipper.getGroupingListAt(m), 6);
      for(int g = 0; g < groups.size(); g++)
      {
        List group = (List) groups.get(g);
        assertEquals(2, group.size());
        assertTrue(((Integer) group.get(0)).intValue() <= 3 && ((Integer) group.get(1)).intValue() > 3);
        pairs.add(group);
      }
    }
    assertEquals(9, pairs.size());

    List random = groups(new MatchingService(6, 2, MatchingAlgorithm.RANDOM).getGroupingListAt(0), 6);
    for(int g = 0; g < 3; g++)
    {
      List group = (List) random.get(g);
      assertTrue(((Integer) group.get(0)).intValue() <= 3 && ((Integer) group.get(1)).intValue() > 3);
    }
    List randomOneType = groups(new MatchingService(6, 3).getGroupingListAt(0), 6);
    assertEquals(2, randomOneType.size());
    assertEquals(3, ((List) randomOneType.get(0)).size());

    // round robin, even and odd: each pair once, a lone player sits out
    for(int n = 5; n <= 6; n++)
    {
      MatchingService rr = new MatchingService(n, 1, MatchingAlgorithm.ROUND_ROBIN);
      assertEquals(n % 2 == 0 ? n - 1 : n, rr.getMatchClasses().size());
      pairs = new HashSet();
      for(int m = 0; m < rr.getMatchClasses().size(); m++)
      {
        List groups = groups(rr.getGroupingListAt(m), n);
        for(int g = 0; g < groups.size(); g++)
        {
          List group = (List) groups.get(g);
          if(group.size() == 2)
          {
            assertTrue(group + " twice", pairs.add(group));
          }
        }
      }
      assertEquals(n * (n - 1) / 2, pairs.size());
    }
  }

  public void testAlgorithmNotFittingTheTypesGivesNoMatches()
  {
    MatchingService zipper = new MatchingService(6, 1, MatchingAlgorithm.ZIPPER);
    assertEquals(0, zipper.getMatchClasses().size());
    assertEquals(0, zipper.getGroupings().size());
  }

  public void testMatchFilesReadBack() throws Exception
  {
    MatchingService manual = new MatchingService(resource("manual.match"));
    assertEquals("[[1, 3], [2, 4]]", groups(manual.getGroupingListAt(0), 4).toString());
    assertEquals("[[1, 4], [2, 3]]", groups(manual.getGroupingListAt(1), 4).toString());
    assertEquals(2, manual.getGroupingListAt(0).getGroupingAt(1).getType());

    MatchingService rr = new MatchingService(4, 1, MatchingAlgorithm.ROUND_ROBIN);
    File f = File.createTempFile("robin", ".match");
    rr.writeToFile(f.getPath());
    MatchingService read = new MatchingService(f.getPath());
    assertEquals(3, read.getGroupings().size());
    for(int m = 0; m < 3; m++)
    {
      assertEquals(groups(rr.getGroupingListAt(m), 4), groups(read.getGroupingListAt(m), 4));
    }
    MatchFile file = new MatchFile(f);
    assertEquals(new String(java.nio.file.Files.readAllBytes(f.toPath())), file.toString());
    assertEquals(3, new MatchFileReader(file).getGroupings().size());

    try
    {
      new MatchFile(new File(resource("notmatch.match")));
      fail("a parameters file was read as a match file");
    }
    catch(NotMatchFileException e)
    {
    }
    try
    {
      new MatchFile(new File(resource("badline.match")));
      fail("a match line with a bad player was read");
    }
    catch(DataFormatException e)
    {
    }
  }

  /** The groups of one match (players sorted), checking every player 1..n is in exactly one. */
  static List groups(GroupingList list, int n)
  {
    TreeMap byGroup = new TreeMap();
    Set players = new HashSet();
    for(int i = 0; i < list.size(); i++)
    {
      Grouping g = list.getGroupingAt(i);
      assertTrue("player " + g.getPlayerID() + " twice", players.add(new Integer(g.getPlayerID())));
      Integer key = new Integer(g.getGroupNum());
      if(!byGroup.containsKey(key))
      {
        byGroup.put(key, new ArrayList());
      }
      ((List) byGroup.get(key)).add(new Integer(g.getPlayerID()));
    }
    assertEquals(n, players.size());
    assertTrue(players.contains(new Integer(1)) && players.contains(new Integer(n)));
    List groups = new ArrayList(byGroup.values());
    for(int i = 0; i < groups.size(); i++)
    {
      Collections.sort((List) groups.get(i));
    }
    return groups;
  }

  static String resource(String name)
  {
    return new File(MatchingServiceTest.class.getResource("/matchingService/" + name).getFile()).getPath();
  }
}
