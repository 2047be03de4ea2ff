/*
 * Exercises the service layer: the CSV, XML and serialization exports, ServiceLocator caching and
 * connection pooling, and PersonDAO against an H2 database configured through Environment. Member
 * gives the property and XML tests a camel-case property and a list-valued getter. The DAO test
 * creates the PERSON table itself before Environment points the DAO at the same URL.
 */
package de.daltebex.tools.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.daltebex.tools.TestSupport;
import de.daltebex.tools.env.Environment;
import de.daltebex.tools.exception.BadInputException;
import de.daltebex.tools.gui.Monitor;
import de.daltebex.tools.xml.XMLHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.w3c.dom.Element;

public class LibraryTest
{
  /** A value object with a camel-case property and a list of plain values. */
  public static class Member extends Person
  {
    private String firstName;

    public String getFirstName()
    {
      return firstName;
    }

    public void setFirstName(String firstName)
    {
      this.firstName = firstName;
    }

    /**
     * PartsTest expects this list to appear in XML as numbered Names elements, with the first name
     * in the second one.
     */
    public List getNames()
    {
      return Arrays.asList(getName(), firstName);
    }
  }

  /**
   * Shared by several tests. The exports only read these objects, while the DAO test inserts them
   * and then removes Anna.
   */
  private static final Person[] PEOPLE = {new Person(1, "Anna"), new Person(2, "Bert")};

  @Test
  public void exportsWriteCsvXmlAndSerializedFiles() throws Exception
  {
    File csv = File.createTempFile("people", ".csv");
    CSVExport csvExport = new CSVExport();
    csvExport.setTargetFile(csv);
    // The file is read back with the same charset, so the ö survives. Each line holds the class
    // name followed by name=value; pairs.
    csvExport.setEncoding("ISO-8859-1");
    csvExport.execute(new Person[]{PEOPLE[0], new Person(3, "J\u00f6rg")});
    List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.ISO_8859_1);
    assertEquals(Person.class.getName() + ";name=Anna;", lines.get(0));
    assertEquals(Person.class.getName() + ";name=J\u00f6rg;", lines.get(1));

    File xml = File.createTempFile("people", ".xml");
    XMLExport xmlExport = new XMLExport();
    xmlExport.setTargetFile(xml);
    // run is called directly on the test thread, so the file is complete before it is read.
    xmlExport.setMonitor(new Monitor(null, "Export", ""));
    xmlExport.setData(Arrays.asList(PEOPLE[0], new Person(3, "J\u00f6rg")));
    xmlExport.run();
    Element root = XMLHelper.readFile(xml.getPath()).getDocumentElement();
    assertEquals("Datenbestand", root.getNodeName());
    // The root element holds one child node per exported object, two here.
    assertEquals(2, root.getChildNodes().getLength());
    List<String> names = new ArrayList<>();
    for (int i = 0; i < root.getElementsByTagName("Field").getLength(); i++)
    {
      Element field = (Element)root.getElementsByTagName("Field").item(i);
      if ("name".equals(field.getAttribute("name"))) names.add(field.getAttribute("value"));
    }
    assertEquals(Arrays.asList("Anna", "J\u00f6rg"), names);

    File ser = File.createTempFile("people", ".ser");
    SerializeExport serialize = new SerializeExport();
    serialize.setTargetFile(ser);
    // Each element is written as its own object, so the objects are read back one by one in list
    // order.
    serialize.execute(new ArrayList(Arrays.asList(PEOPLE)));
    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(ser)))
    {
      assertEquals("Anna", ((Person)in.readObject()).getName());
      assertEquals("Bert", ((Person)in.readObject()).getName());
    }
  }

  @Test
  public void emptyCollectionsAndMissingTargetsAreRefused() throws Exception
  {
    SerializeExport serialize = new SerializeExport();
    serialize.setTargetFile(File.createTempFile("empty", ".ser"));
    try
    {
      // An empty collection is refused with a ServiceException.
      serialize.execute(new ArrayList());
      fail();
    }
    catch (ServiceException expected)
    {
    }
    try
    {
      // An export with no target file is refused, with a message naming the missing target.
      new CSVExport().execute(PEOPLE);
      fail();
    }
    catch (ServiceException expected)
    {
      assertTrue(expected.getMessage().contains("target file not set"));
    }
  }

  @Test
  public void locatorCachesOneInstancePerClassAndPoolsConnections() throws Exception
  {
    // locate returns one cached instance per class, and a class that is not a service fails with
    // ServiceNotFoundException.
    assertSame(ServiceLocator.locate(CSVExport.class), ServiceLocator.locate(CSVExport.class));
    assertSame(ServiceLocator.locateDAO(PersonDAO.class), ServiceLocator.locateDAO(PersonDAO.class));
    assertSame(ServiceLocator.locateVO(Person.class), ServiceLocator.locateVO(Person.class));
    try
    {
      ServiceLocator.locate(Person.class);
      fail();
    }
    catch (ServiceNotFoundException expected)
    {
    }

    File props = TestSupport.file("dbpool.properties", "drivers=org.h2.Driver\n"
        + "h2.url=" + TestSupport.h2("pool") + "\nh2.user=SCOTT\nh2.password=tiger\nh2.maxpool=2\n");
    ServiceLocator.getConnectionPoolManager(props);
    // Closing the first connection hands it back to the pool. The second request reuses it, so the
    // pool holds one connection and the hit rate is one hit in two requests, 0.5.
    try (Connection con = ServiceLocator.getConnection("h2"))
    {
      assertTrue(con.createStatement().executeQuery("select 1 from dual").next());
    }
    try (Connection again = ServiceLocator.getConnection("h2"))
    {
      assertEquals(1, ServiceLocator.getPool("h2").getSize());
      assertEquals(0.5f, ServiceLocator.getPool("h2").getPoolHitRate(), 0.01f);
    }
    finally
    {
      // The pool is released in finally, so it is closed even when an assertion fails.
      ServiceLocator.releaseConnectionPool();
    }
  }

  @Test
  public void daoRoundTripOverTheSettings() throws Exception
  {
    String url = TestSupport.h2("dao");
    TestSupport.connect(url, "create table PERSON (ID int primary key, NAME varchar(20))").close();
    Environment.init(TestSupport.file("environment.properties", "setup.db.driver=org.h2.Driver\n"
        + "setup.db.url=" + url + "\nsetup.db.user=SCOTT\nsetup.db.pwd=tiger\n"));
    PersonDAO dao = new PersonDAO();
    dao.insert(PEOPLE[0]);
    dao.insert(PEOPLE[1]);
    Person bert = (Person)dao.findById(2);
    // Properties can be set and read by name, including Member's camel-case firstName.
    bert.setProperty("name", "Berta");
    assertEquals("Berta", bert.getProperty("name"));
    Member member = new Member();
    member.setProperty("firstName", "Anna");
    assertEquals("Anna", member.getProperty("firstName"));
    dao.update(bert);
    dao.remove(PEOPLE[0]);
    // The reads below run only after success() has been called on the DAO.
    dao.success();
    assertEquals(1, dao.findAll().size());
    assertEquals("Berta", ((Person)dao.findAll().get(0)).getName());
    assertNull(dao.findById(1));
    try
    {
      // Removing a row that is already gone is expected to throw an SQLException whose message is
      // "remove".
      dao.remove(PEOPLE[0]);
      fail();
    }
    catch (SQLException expected)
    {
      assertEquals("remove", expected.getMessage());
    }
    try
    {
      // A Person with no values set fails validation.
      new Person().validate();
      fail();
    }
    catch (BadInputException expected)
    {
    }
  }
}
