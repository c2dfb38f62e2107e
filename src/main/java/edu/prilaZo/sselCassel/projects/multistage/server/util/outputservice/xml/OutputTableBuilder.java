package edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Builds the six data tables the CSV and HTML writers print from an experiment element
 * (as StateWriter or XMLOutputBuilder build it). Each row holds the ids of the enclosing
 * match, round, group and client, then one column per output key found at that level; a
 * key given more than once under one element has its values joined by newlines. A getter
 * returns null when the tree holds no such data.
 */
public class OutputTableBuilder
{
  public OutputTableBuilder(Element experiment)
  {
    this.exp = experiment;
  }

  public TableFormatter getGeneralMatcherTable() throws BadExperimentDataException
  {
    return buildTable("General Matcher Data", "Matcher output for each match",
        new String[] {"match", "matcher", "general"}, new String[] {"matchId"});
  }

  public TableFormatter getClientMatcherTable() throws BadExperimentDataException
  {
    return buildTable("Client Matcher Data", "Matcher output for each client and match",
        new String[] {"match", "matcher", "client"}, new String[] {"matchId", "clientId"});
  }

  public TableFormatter getGroupMatchTable() throws BadExperimentDataException
  {
    return buildTable("Group Match Data", "Output for each group and match",
        new String[] {"match", "group", "general"}, new String[] {"matchId", "groupId"});
  }

  public TableFormatter getClientMatchTable() throws BadExperimentDataException
  {
    return buildTable("Client Match Data", "Group membership and output for each client and match",
        new String[] {"match", "group", "client"}, new String[] {"matchId", "groupId", "clientId"});
  }

  public TableFormatter getGroupRoundTable() throws BadExperimentDataException
  {
    return buildTable("Group Round Data", "Output for each group and round",
        new String[] {"match", "round", "group", "general"},
        new String[] {"matchId", "roundId", "groupId"});
  }

  public TableFormatter getClientRoundTable() throws BadExperimentDataException
  {
    return buildTable("Client Round Data", "Payoff and output for each client and round",
        new String[] {"match", "round", "group", "client"},
        new String[] {"matchId", "roundId", "groupId", "clientId"});
  }

  /**
   * Collects the elements at the end of path, with the ids met on the way, and makes
   * one row of each.
   */
  private TableFormatter buildTable(String name, String desc, String[] path, String[] idNames)
  throws BadExperimentDataException
  {
    List records = new ArrayList();
    collect(exp, path, 0, new ArrayList(), records);
    if(records.isEmpty())
    {
      return null;
    }

    List keys = new ArrayList();
    for(Iterator it = records.iterator(); it.hasNext();)
    {
      Element data = (Element) ((Object[]) it.next())[1];
      for(Iterator c = data.getChildren().iterator(); c.hasNext();)
      {
        String key = ((Element) c.next()).getName();
        if(!keys.contains(key))
        {
          keys.add(key);
        }
      }
    }

    List headers = new ArrayList();
    for(int i = 0; i < idNames.length; i++)
    {
      headers.add(idNames[i]);
    }
    headers.addAll(keys);

    TableFormatter table = new TableFormatter(name, desc, headers);
    for(Iterator it = records.iterator(); it.hasNext();)
    {
      Object[] record = (Object[]) it.next();
      List row = new ArrayList((List) record[0]);
      Element data = (Element) record[1];
      for(int k = 0; k < keys.size(); k++)
      {
        StringBuffer value = new StringBuffer();
        for(Iterator c = data.getChildren((String) keys.get(k)).iterator(); c.hasNext();)
        {
          if(value.length() > 0)
          {
            value.append("\n");
          }
          value.append(((Element) c.next()).getTextTrim());
        }
        row.add(value.toString());
      }
      table.addRow(row);
    }
    return table;
  }

  private void collect(Element parent, String[] path, int level, List ids, List records)
  {
    for(Iterator it = parent.getChildren(path[level]).iterator(); it.hasNext();)
    {
      Element child = (Element) it.next();
      List childIds = new ArrayList(ids);
      if(child.getAttributeValue("id") != null)
      {
        childIds.add(child.getAttributeValue("id"));
      }
      if(level == path.length - 1)
      {
        records.add(new Object[] {childIds, child});
      }
      else
      {
        collect(child, path, level + 1, childIds, records);
      }
    }
  }

  private Element exp = null;
}
