/*
 * Gathers smaller checks: a StaticEnum subclass and its range, the number, string, table,
 * comparator and date helpers, XML output of value objects, table views over beans and an H2
 * table, and a few Swing components. Farbe declares two constants with the same key to test how
 * the range handles a duplicate. The date test runs four threads of 5000 round trips each, to show
 * DateHelper stays consistent under concurrent use.
 */
package de.daltebex.tools.service;

import static de.daltebex.tools.TestSupport.all;
import static de.daltebex.tools.TestSupport.first;
import static de.daltebex.tools.TestSupport.onEdt;
import static de.daltebex.tools.TestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.daltebex.tools.TestSupport;
import de.daltebex.tools.gui.EnumComboBox;
import de.daltebex.tools.gui.HelpFrame;
import de.daltebex.tools.gui.HourComboBox;
import de.daltebex.tools.gui.MinuteComboBox;
import de.daltebex.tools.gui.PhotoPanelString;
import de.daltebex.tools.model.MyGenericTableModel;
import de.daltebex.tools.model.MyListTableModel;
import de.daltebex.tools.myenum.AbstractEnumRange;
import de.daltebex.tools.myenum.StaticEnum;
import de.daltebex.tools.myenum.StaticEnumRange;
import de.daltebex.tools.table.GenericTableView;
import de.daltebex.tools.table.MyListTable;
import de.daltebex.tools.table.SQLTableView;
import de.daltebex.tools.table.TableViewer;
import de.daltebex.tools.model.MyArrayTableModel;
import de.daltebex.tools.util.ComparatorFactory;
import de.daltebex.tools.util.DateHelper;
import de.daltebex.tools.util.MyTimestamp;
import de.daltebex.tools.util.NumberHelper;
import de.daltebex.tools.util.ObjectHelper;
import de.daltebex.tools.util.StringHelper;
import de.daltebex.tools.util.TableHelper;
import de.daltebex.tools.xml.XMLHelper;

import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class PartsTest
{
  public static final class Farbe extends StaticEnum
  {
    /**
     * RANGE is declared first because static fields initialize in text order, so it is already set
     * when the constants below are constructed.
     */
    static final StaticEnumRange RANGE = new StaticEnumRange(Farbe.class, 3);
    static final Farbe ROT = new Farbe(1, "rot");
    static final Farbe BLAU = new Farbe(2, "blau");
    /**
     * Shares key 2 with BLAU. The test expects find(2) still to return BLAU, find("doppelt") to
     * return null and the combo box to hold two items, so this duplicate is left out of the range.
     */
    static final Farbe DOPPELT = new Farbe(2, "doppelt");

    private Farbe(int key, String value)
    {
      super(key, value);
    }

    protected AbstractEnumRange getMyRange()
    {
      return RANGE;
    }
  }

  @Test
  public void enumsAreFoundByKeyAndValueAndFillTheirComboBox()
  {
    assertSame(Farbe.BLAU, Farbe.RANGE.find(2));
    assertSame(Farbe.ROT, Farbe.RANGE.find("rot"));
    assertNull(Farbe.RANGE.find("doppelt"));
    EnumComboBox box = new EnumComboBox(Farbe.RANGE);
    assertEquals(2, box.getItemCount());
    assertEquals("blau", box.getItemAt(0).toString());
    box.select(Farbe.ROT);
    assertSame(Farbe.ROT, box.getSelectedItem());
  }

  @Test
  public void helperRules()
  {
    // A Double does not count as an int type, but a BigDecimal holding 3 does.
    assertFalse(NumberHelper.isIntType(Double.valueOf(3)));
    assertTrue(NumberHelper.isIntType(new BigDecimal("3")));
    assertTrue(NumberHelper.isDoubleType(Double.class));
    // A string of only blanks counts as empty.
    assertTrue(ObjectHelper.isNullOrEmpty(" "));
    // A value that cannot be parsed for the class yields 0.
    assertEquals(Integer.valueOf(0), ObjectHelper.create(Integer.class, "x"));
    // Semicolons become commas and line breaks become "|", so "a;b", a newline and "c" turn into
    // "a,b|c".
    assertEquals("a,b|c", StringHelper.getCSVString("a;b" + System.lineSeparator() + "c", ';'));
    assertEquals("Hallo Welt", StringHelper.initCapAll("hallo welt"));
    // Only the first letter of each word changes; a double space between words is kept.
    assertEquals("Hallo  Welt", StringHelper.initCapAll("hallo  welt"));
    assertFalse(NumberHelper.match("12abc"));
    // getRow passes over the null cell in row 0 and finds "b" in row 1.
    assertEquals(1, TableHelper.getRow(new MyArrayTableModel(new String[]{"A"}, new Object[][]{{null}, {"b"}}), 0, "b"));
    List rows = Arrays.asList(Arrays.asList(2L, "b"), Arrays.asList(10L, "a"));
    rows.sort(ComparatorFactory.getListComparator(0, true));
    assertEquals(10L, ((List)rows.get(0)).get(0));
    Object[][] array = {{"b"}, {null}, {"a"}};
    Arrays.sort(array, ComparatorFactory.getArrayComparator(0, false));
    assertEquals("a", array[1][0]);
  }

  @Test
  public void datesAreCheckedAndSharedByThreads() throws Exception
  {
    try
    {
      // The 31st of February is rejected, so parsing does not roll invalid dates over.
      DateHelper.formatGerman("31.02.2020");
      fail();
    }
    catch (ParseException expected)
    {
    }
    AtomicInteger wrong = new AtomicInteger();
    List<Thread> threads = new ArrayList<>();
    for (int t = 0; t < 4; t++)
    {
      threads.add(TestSupport.start(() -> {
        for (int i = 0; i < 5000; i++)
        {
          // Days run 1 to 28, months 1 to 12 and years 2000 to 2029, so every date is valid; for
          // example, i = 29 gives 02.06.2029.
          String date = String.format("%02d.%02d.20%02d", 1 + i % 28, 1 + i % 12, i % 30);
          try
          {
            // Both a mismatched round trip and any exception count as wrong.
            if (!date.equals(DateHelper.germanDate(DateHelper.formatGerman(date)))) wrong.incrementAndGet();
          }
          catch (Exception e)
          {
            wrong.incrementAndGet();
          }
        }
      }));
    }
    for (Thread thread : threads) thread.join();
    assertEquals(0, wrong.get());
  }

  @Test
  public void valueObjectsAsXml() throws Exception
  {
    // An empty Person yields an empty string.
    assertEquals("", XMLHelper.asXML(new Person()));
    assertTrue(XMLHelper.asXML(new Person(7, "Anna")).contains("Anna"));
    LibraryTest.Member member = new LibraryTest.Member();
    member.setName("Anna");
    member.setFirstName("Eva");
    Element xml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new InputSource(new StringReader(XMLHelper.asXML(member)))).getDocumentElement();
    // The list getter is written as numbered elements; Names_2 holds its second entry, the first
    // name.
    assertEquals("Eva", xml.getElementsByTagName("Names_2").item(0).getTextContent());
  }

  @Test
  public void tableViewsShowBeansAndDatabaseTables() throws Exception
  {
    JFrame owner = new JFrame();
    onEdt(() -> owner.setVisible(true));
    // One row is shown per bean, and the window title ends with the bean class name.
    onEdt(() -> new GenericTableView(owner, new MyGenericTableModel(Arrays.asList(new Person(1, "Anna"), new Person(2, "Bert")))).setVisible(true));
    GenericTableView beans = window(GenericTableView.class);
    assertEquals(2, first(beans.getContentPane(), JTable.class).getRowCount());
    assertTrue(beans.getTitle().endsWith(Person.class.getName()));
    onEdt(beans::dispose);

    Connection con = TestSupport.connect(TestSupport.h2("views"), "create table EMP (ID int, NAME varchar(9))",
        "insert into EMP values (1, 'Anna')");
    // The first tab's table lists the columns, with NAME in row 1. The second tab shows the data.
    onEdt(() -> new TableViewer(owner, con, "EMP"));
    TableViewer viewer = window(TableViewer.class, "EMP");
    List<JTable> tables = all(first(viewer.getContentPane(), JTabbedPane.class), JTable.class);
    assertEquals("NAME", tables.get(0).getValueAt(1, 0));
    assertEquals("Anna", tables.get(1).getValueAt(0, 1));
    onEdt(viewer::dispose);

    // The first tab has one row for each of the table's two columns.
    onEdt(() -> new SQLTableView(owner, con, "EMP").setVisible(true));
    SQLTableView sql = window(SQLTableView.class, "EMP");
    tables = all(first(sql.getContentPane(), JTabbedPane.class), JTable.class);
    assertEquals(2, tables.get(0).getRowCount());
    assertEquals("Anna", tables.get(1).getValueAt(0, 1));
    onEdt(sql::dispose);
    onEdt(owner::dispose);
  }

  @Test
  public void swingParts() throws Exception
  {
    MyListTable table = new MyListTable(new MyListTableModel(Arrays.asList("A", "B")));
    // addRow accepts either an array or a list and reports success; after removeRow(0), the second
    // row moves up to index 0.
    assertTrue(table.addRow(new Object[]{"1", "2"}));
    assertTrue(table.addRow(Arrays.asList("3", "4")));
    assertTrue(table.removeRow(0));
    assertEquals("3", table.getValueAt(0, 0));

    JFrame owner = new JFrame();
    onEdt(() -> owner.setVisible(true));
    // The help text is read from the stream into the frame's text area.
    onEdt(() -> HelpFrame.get(owner, new ByteArrayInputStream("Hilfe\nZeile 2".getBytes())));
    HelpFrame help = window(HelpFrame.class);
    assertTrue(first(help.getContentPane(), JTextArea.class).getText().startsWith("Hilfe\nZeile 2"));
    onEdt(help::dispose);
    onEdt(owner::dispose);

    MyTimestamp now = new MyTimestamp();
    // The hour box preselects the current hour, and the minute box preselects a multiple of five.
    assertEquals(now.getHour(), new HourComboBox().getSelectedItem());
    int minute = Integer.parseInt(new MinuteComboBox().getSelectedItem().toString());
    assertTrue(minute % 5 == 0);
    // The panel has a fixed preferred size of 261 by 325.
    assertEquals(new Dimension(261, 325), new PhotoPanelString().getPreferredSize());
  }
}
