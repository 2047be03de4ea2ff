/*
 * Checks the list, array and result-set table models. Most checks start from the three-row sample
 * built by model(). Each test builds its own model, so sorting or removing rows in one test does
 * not affect another. The expected strings spell out the CSV, HTML and XML formats exactly,
 * including quoting, empty cells and header names turned into tag names.
 */
package de.daltebex.tools.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.daltebex.tools.TestSupport;
import de.daltebex.tools.util.RowNum;
import de.daltebex.tools.util.TableHelper;

import java.io.StringReader;
import java.sql.Connection;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class TableModelTest
{
  /**
   * The header list is changed after the model is built. Column 0 is still expected to read Name,
   * so the model does not see that change. Rows can be added as arrays or as lists.
   */
  private static MyListTableModel model()
  {
    List header = Arrays.asList("Name", "Zahl");
    MyListTableModel model = new MyListTableModel(header);
    header.set(0, "changed");
    model.add(new Object[]{"b", 2});
    model.add(Arrays.asList("a", 3));
    model.add(new Object[]{"c", 1});
    return model;
  }

  @Test
  public void addRejectsRowsOfTheWrongSize()
  {
    MyListTableModel model = model();
    // add returns -1 for a row whose length differs from the header. Otherwise it returns the new
    // row's index, 3 after the first three rows.
    assertEquals(-1, model.add(Arrays.asList("x")));
    assertEquals(3, model.add(new Object[]{"d", 4}));
    assertEquals("Name", model.getColumnName(0));
    MyArrayTableModel array = new MyArrayTableModel(new String[]{"A"}, new Object[][]{{"x"}});
    // A column added to the array model gives existing rows a null cell in it.
    array.addColumn("B");
    assertEquals(null, array.getValueAt(0, 1));
  }

  @Test
  public void removeReturnsTheRowToSelectNext()
  {
    MyListTableModel model = model();
    // From b, a, c, removing row 1 returns 1, the index that now holds c. Removing row 1 of the
    // remaining b, c returns 0. Removing the only row left returns -1, as no row remains to
    // select.
    assertEquals(1, model.remove(1));
    assertEquals("c", model.getValueAt(1, 0));
    assertEquals(0, model.remove(1));
    assertEquals(-1, model.remove(0));
  }

  @Test
  public void sortingTheSameColumnAgainReversesIt()
  {
    MyListTableModel model = model();
    // Zahl holds 2, 3 and 1 for b, a and c, so the first sort gives c, b, a and the repeat gives
    // a, b, c. Switching to column 0 sorts ascending.
    model.sort(1);
    assertEquals(Arrays.asList("c", "b", "a"), Arrays.asList(model.getValueAt(0, 0), model.getValueAt(1, 0), model.getValueAt(2, 0)));
    model.sort(1);
    assertEquals("a", model.getValueAt(0, 0));
    model.sort(0);
    assertEquals("a", model.getValueAt(0, 0));
    model.setAscending(false);
    model.sort(0);
    assertEquals("c", model.getValueAt(0, 0));
  }

  @Test
  public void rowNumberColumnsAreNotSorted()
  {
    MyListTableModel model = new MyListTableModel(Arrays.asList("Nr", "Wert"));
    model.add(new Object[]{new RowNum(1), "b"});
    model.add(new Object[]{new RowNum(2), "a"});
    // Column 0 holds RowNum values, so sort(0) keeps b, a in insertion order, and toCSV leaves
    // that column out.
    model.sort(0);
    assertEquals("b", model.getValueAt(0, 1));
    assertEquals("Wert\nb\na\n", model.toCSV());
  }

  @Test
  public void cellsAreWrittenAndTypedByTheirValues() throws Exception
  {
    MyListTableModel model = model();
    model.setValueAt("z", 2, 0);
    assertEquals("z", model.getValueAt(2, 0));
    assertEquals(Integer.class, model.getColumnClass(1));
    // Column 1 reports Integer from its values. CSV separates cells with semicolons and ends every
    // row, including the header, with a newline.
    assertEquals("Name;Zahl\nb;2\na;3\nz;1\n", model.toCSV());
    assertTrue(model.toHTML().contains("<TD>a</TD>"));
    model.setHeader(Arrays.asList("Spalte 1", "Zahl"));
    // In XML, the header "Spalte 1" becomes the tag Spalte_1, and each row is one row element.
    // item(1) is therefore the second row.
    Element table = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new InputSource(new StringReader(model.toXML()))).getDocumentElement();
    assertEquals(3, table.getElementsByTagName("row").getLength());
    assertEquals("a", table.getElementsByTagName("Spalte_1").item(1).getTextContent());
    assertEquals("1", table.getElementsByTagName("Zahl").item(2).getTextContent());
    model.setValueAt(null, 0, 0);
    model.setValueAt("a;\"b\"", 1, 0);
    // A null cell is written as empty. A value containing ; or " is enclosed in quotes with its
    // inner quotes doubled.
    assertEquals("Spalte 1;Zahl\n;2\n\"a;\"\"b\"\"\";3\nz;1\n", model.toCSV());
  }

  @Test
  public void resultSetModelReadsLabelsAndRows() throws Exception
  {
    try (Connection con = TestSupport.connect(TestSupport.h2("rsmodel"),
        "create table T (ID int, NAME varchar(9))", "insert into T values (1, 'x')",
        "insert into T values (2, null)"))
    {
      // The header takes the column labels of the query, so the alias NR replaces ID.
      MyResultSetTableModel model = new MyResultSetTableModel(
          con.createStatement().executeQuery("select ID as NR, NAME from T order by ID"));
      assertEquals(Arrays.asList("NR", "NAME"), model.getHeader());
      assertEquals(2, model.getRowCount());
      assertEquals("x", model.getValueAt(0, 1));
      // The NAME column is reported as String, even though its second row is null.
      assertEquals(String.class, TableHelper.getColumnClass(model, 1));
    }
  }
}
