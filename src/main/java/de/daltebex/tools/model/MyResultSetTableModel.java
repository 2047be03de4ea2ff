package de.daltebex.tools.model;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Table model read completely from a ResultSet on construction: the header from the column
 * labels, the rows from getObject. The caller closes the statement afterwards.
 */
public class MyResultSetTableModel extends MyListTableModel
{
  public MyResultSetTableModel()
  {
    super();
  }

  public MyResultSetTableModel(ResultSet rs) throws SQLException
  {
    super();

    ResultSetMetaData md = rs.getMetaData();
    int count = md.getColumnCount();
    ArrayList header = new ArrayList();

    for (int i = 1; i <= count; i++)
    {
      header.add(md.getColumnLabel(i));
    }
    setHeader(header);

    while (rs.next())
    {
      Object[] row = new Object[count];
      for (int i = 1; i <= count; i++)
      {
        row[i - 1] = rs.getObject(i);
      }
      add(row);
    }
  }
}
