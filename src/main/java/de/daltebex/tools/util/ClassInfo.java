/*
 * Inspects an object's runtime class by reflection, looking only at members declared on that class
 * and never at inherited ones. The constructor records the count of declared fields and collects
 * the getters once. A getter is a public, non-static, no-argument, non-void method whose name
 * starts with "get". findGetter searches that cached list, while findSetter scans the declared
 * methods again on each call. getSetterName combines findGetter with an exact return-type check.
 * Accessor names are built by upper-casing the field name's first letter.
 */
package de.daltebex.tools.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ClassInfo 
{
  private List     getter = new ArrayList();
  private int      fieldCount;
  private Class    clazz;
  
  public ClassInfo(Object obj)
  {
    // A null obj throws NullPointerException here.
    this.clazz = obj.getClass();
    // This count includes static fields, so it can be larger than the size of getPropertyNames.
    this.fieldCount = clazz.getDeclaredFields().length;
    fillGetter();
  }
  
  public List getGetter()
  {
    return getter;
  }
  
  public int getFieldCount()
  {
    return this.fieldCount;
  }
  
  public List getPropertyNames()
  {
    List ret = new ArrayList();
    
    Field    field = null;
    Field[]  fields = clazz.getDeclaredFields();
      
    for(int i = 0, len = fields.length; i < len; i++) 
    {
      field = fields[i];
      if (!Modifier.isStatic(field.getModifiers()))
        ret.add(field.getName());
    }
    return ret;
  }
  
  public Method findGetter(String fieldName)
  {
    Method m = null;
    // For example, field "name" is looked up as "getName". The match is case-sensitive, and the
    // first cached getter with that name is returned.
    String name = "get"+getMethodName(fieldName);
    for(Iterator i = getter.iterator(); i.hasNext();)
    {
      m = (Method)i.next();
      if (name.equals(m.getName()))
        return m;
    }
    return null;
  }
  
  public Method findSetter(String fieldName)
  {
    Method m = null;
    Method[] methods = clazz.getDeclaredMethods();
    String name = "set"+getMethodName(fieldName); 
    for(int i = 0, len = methods.length; i < len; i++) 
    {
      m = methods[i];
      
      // Parameter types are not checked. If several public setters share the name, whichever
      // getDeclaredMethods lists first is returned, and that order is unspecified.
      if (m.getName().equals(name) && 
          Modifier.isPublic(m.getModifiers()) &&
          !Modifier.isStatic(m.getModifiers()))
      {
        return m;
      }
    }
    return null;
  }
  
  public String getSetterName(String fieldName, Object paramObj)
  {
    Method m = findGetter(fieldName);
    // The getter's return type must be exactly the argument's class. A getter returning int never
    // matches an Integer argument, and a subclass instance does not match either. For field "age"
    // the result is "setAge".
    if (m != null && m.getReturnType() == paramObj.getClass())
    {
      StringBuffer ret = new StringBuffer("set"+fieldName);
      ret.setCharAt(3, Character.toUpperCase(fieldName.charAt(0)));
      return ret.toString();
    }
    return null;
  }
  
  /**
   * An empty field name throws StringIndexOutOfBoundsException at charAt(0).
   */
  private String getMethodName(String fieldName)
  {
    StringBuffer ret = new StringBuffer(fieldName);
    ret.setCharAt(0, Character.toUpperCase(fieldName.charAt(0)));
    return ret.toString();
  }
  
  private void fillGetter()
  {
    Method m = null;
    Method[] methods = clazz.getDeclaredMethods();
    for(int i = 0, len = methods.length; i < len; i++)
    {
      m = methods[i];
      if (isGetter(m))
        getter.add(m);
    }
  }
  
  private boolean isGetter(Method theMethod) 
  {
    String methodName = theMethod.getName();
    if(!methodName.startsWith("get")) return false;
    // These names are rejected even when the method otherwise qualifies. So is any getter that
    // returns ClassInfo.
    if("getClass".equals(methodName)) return false;
    if("getPropertyNames".equals(methodName)) return false;
    if("getFieldCount".equals(methodName)) return false;
    if("getGetter".equals(methodName)) return false;
    if("getAll".equals(methodName)) return false;
    if(theMethod.getParameterTypes().length > 0) return false;
    if(theMethod.getReturnType() == void.class) return false;
    if(theMethod.getReturnType() == ClassInfo.class) return false;
    if(!Modifier.isPublic(theMethod.getModifiers())) return false;
    if(Modifier.isStatic(theMethod.getModifiers())) return false;
    return true;
  }
}
