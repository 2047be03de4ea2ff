/*
 * Maps Person value objects to rows of the PERSON table through the statement helpers inherited
 * from AbstractDAO. Insert and update first check the object against Person.class. They then fill
 * the inherited prepared statement and run it through executeUpdate with a label for the
 * operation. findById delegates to the inherited load, while prepareLoad prepares the select by id
 * and readFromRS turns a row into a Person, which findAll also uses.
 */
package de.daltebex.tools.service;

import de.daltebex.tools.dao.AbstractDAO;
import de.daltebex.tools.exception.BadInputException;
import de.daltebex.tools.vo.ValueObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** DAO of the library tests, on table PERSON (ID, NAME). */
public class PersonDAO extends AbstractDAO
{
  public List findAll() throws SQLException
  {
    List all = new ArrayList();
    // findAll runs on a new statement from the connection of the inherited stmt rather than on
    // pStmt, and the rows come back ordered by ID.
    ResultSet rs = stmt.getConnection().createStatement().executeQuery("select ID, NAME from PERSON order by ID");
    while (rs.next()) all.add(readFromRS(rs));
    return all;
  }

  public ValueObject findById(int id) throws SQLException
  {
    return load(id);
  }

  public void insert(ValueObject vo) throws SQLException, BadInputException
  {
    check(Person.class, vo, "keine Person");
    prepareStatement("insert into PERSON (ID, NAME) values (?, ?)");
    pStmt.setInt(1, vo.getId());
    // The cast to Person follows the check against Person.class above.
    pStmt.setString(2, ((Person)vo).getName());
    executeUpdate("insert");
  }

  public void update(ValueObject vo) throws SQLException, BadInputException
  {
    check(Person.class, vo, "keine Person");
    prepareStatement("update PERSON set NAME = ? where ID = ?");
    pStmt.setString(1, ((Person)vo).getName());
    pStmt.setInt(2, vo.getId());
    executeUpdate("update");
  }

  public void remove(ValueObject vo) throws SQLException, BadInputException
  {
    prepareStatement("delete from PERSON where ID = ?");
    // Only the id is bound, so the class of the value object plays no part here.
    pStmt.setInt(1, vo.getId());
    executeUpdate("remove");
  }

  protected void prepareLoad(int id) throws SQLException
  {
    prepareStatement("select ID, NAME from PERSON where ID = ?");
    pStmt.setInt(1, id);
  }

  protected ValueObject readFromRS(ResultSet rs) throws SQLException
  {
    // Column 1 is ID and column 2 is NAME, the order used in both selects of this class.
    return new Person(rs.getInt(1), rs.getString(2));
  }
}
