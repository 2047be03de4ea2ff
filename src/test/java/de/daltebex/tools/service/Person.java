/*
 * Test value object that adds a name to the inherited id: a null name counts as empty, deepCopy
 * builds a new Person with the same id and name, and validation uses the inherited id check.
 */
package de.daltebex.tools.service;

import de.daltebex.tools.exception.BadInputException;
import de.daltebex.tools.vo.ValueObject;

/** Value object of the library tests. */
public class Person extends ValueObject
{
  private String name;

  public Person()
  {
  }

  public Person(int id, String name)
  {
    this.id = id;
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public boolean isEmpty()
  {
    return name == null;
  }

  public ValueObject deepCopy()
  {
    return new Person(id, name);
  }

  public void validate() throws BadInputException
  {
    checkId();
  }
}
