package de.daltebex.tools.service;

import de.daltebex.tools.util.DateHelper;
import de.daltebex.tools.xml.XMLHelper;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class XMLExport exportiert ein Objekt bzw. einen
 * TabellenDatenbestand als XML-Datenstruktur.
 *
 */
public class XMLExport extends ExportService {
  /**
   * Shared by all instances and created only once in init(); every export reuses the same builder.
   */
  static DocumentBuilderFactory factory = null;
  static DocumentBuilder builder = null;
  private Document doc = null;
  private Element root = null;
  private OutputFormat format = null;
  
  public XMLExport() {
    super();
  }
  
  /**
   * Die Methode prüft die Objektdaten und leitet an die entsprechende
   * Operation weiter.
   *
   * @param Object
   *
   * @exception Es wird eine ServiceExecption geworfen.
   */
  public void execute(Object objekt) throws ServiceException {
    // A null object writes no file at all.
    if (objekt == null)
      return;
    Class clazz = objekt.getClass();
    // Arrays are tested before collections; any other object is exported as a single record.
    boolean isArray = clazz.isArray();
    boolean isCollection = objekt instanceof Collection;
    if (isArray)
      executeArray((Object[])objekt);
    else if (isCollection)
      executeCollection((Collection)objekt);
    else
      executeObject(objekt);
  }
  
  /**
   * Exportiert das Objekt in eine Datei.
   *
   * @param Object
   *
   * @exception Es wird eine ServiceExecption geworfen.
   */
  private void executeObject(Object objekt) throws ServiceException {
    // Order matters: init() checks the target and prepares the builder, setRoot() creates the
    // document, and root is attached to it only after its children are built.
    init();
    setRoot("Datensatz");
    // A single object always reports progress value 1.
    export(objekt, root, 1);
    doc.appendChild(root);
    write();
  }
  
  /**
   * Exportiert das Objekt-Array in eine Datei.
   *
   * @param Object[]
   *
   * @exception Es wird eine ServiceExecption geworfen.
   */
  private void executeArray(Object[] data) throws ServiceException {
    // An empty array writes no file, not even an empty root.
    if (data.length == 0)
      return;
    init();
    setRoot("Datenbestand");
    iterate(data);
    write();
  }
  
  /**
   * Exportiert die Collection in eine Datei.
   *
   * @param Collection
   *
   * @exception Es wird eine ServiceExecption geworfen.
   */
  private void executeCollection(Collection data) throws ServiceException {
    // An empty collection writes no file, not even an empty root.
    if (data.size() == 0)
      return;
    init();
    setRoot("Datenbestand");
    iterate(data);
    write();
  }
  
  /**
   * Die Methode prüft die Ausgangsdaten und initialisiert den XML-Parser.
   *
   * @exception Es wird eine ServiceException geworfen.
   */
  private void init() throws ServiceException {
    // The target check runs on every export, while the factory and builder are built only on the
    // first one.
    checkTargetFile();
    if (factory == null) {
      try {
        factory = DocumentBuilderFactory.newInstance();
        builder = factory.newDocumentBuilder();
      }
      catch (FactoryConfigurationError error) {
        throw new ServiceException(error);
      }
      catch (ParserConfigurationException e) {
        throw new ServiceException(e);
      }
    }
  }
  
  /**
   * Die Methode erzeugt ein neues Dokument und dessen Wurzel
   * mit dem Erstellungsdatum als Attribut.
   *
   * @param String (ist die Wurzel der XML-Datenstruktur)
   *
   * @exception Es wird eine ServiceException geworfen.
   */
  private void setRoot(String node) throws ServiceException {
    // open() must come first because it replaces doc, which createElement below uses.
    open();
    try {
      root = doc.createElement(XMLHelper.getNodeName(node));
      // The root carries its creation time as attribute "erstellt", formatted by
      // DateHelper.germanDate.
      String created = DateHelper.germanDate(new Date(System.currentTimeMillis()));
      root.setAttributeNode(getAttr(doc, "erstellt", created));
    }
    catch (DOMException e) {
      throw new ServiceException(e);
    }
  }
  
  /**
   * Die Methode erzeugt eine leere XML-Dokumentstruktur.
   */
  private void open() {
    // Each export starts a fresh document; the output format is bound to it and takes the
    // inherited encoding.
    doc = builder.newDocument();
    format = new OutputFormat(doc);
    format.setEncoding(encoding);
  }
  
  /**
   * Die Methode fuegt das Array einer neuen XML-Dokumentstruktur an.
   *
   * @param Object[] Daten-Array, das angefuegt werden soll.
   */
  private void iterate(Object[] data) {
    for (int i = 0; i < data.length; i++) {
      Object object = data[i];
      // Progress values are 1-based, so the last element reports data.length.
      export(object, root, i+1);
    }
    doc.appendChild(root);
  }
  
  /**
   * Die Methode fuegt die Collection einer neuen XML-Dokumentstruktur an.
   *
   * @param Collection Datenobjekte, die angefuegt werden sollen.
   */
  private void iterate(Collection col) {
    int count = 0;
    Iterator iterator = col.iterator();
    while (iterator.hasNext()) {
      Object object = iterator.next();
      // Pre-increment makes the first element report 1, matching the array variant.
      export(object, root, ++count);
    }
    doc.appendChild(root);
  }
  
  /**
   * Die Methode uebergibt den Datenstrom der Hilfsmethode
   * zur Erstellung der Datei zur Weiterverarbeitung.
   *
   * @exception die Methode wirft die Servicefehlermeldung weiter.
   */
  private void write() throws ServiceException {
    try {
      XMLHelper.serialize(targetFile, doc, format);
    }
    catch (IOException e) {
      throw new ServiceException(e);
    }
  }
  
  /**
   * Die Methode startet die Knotenerzeugung in der XML-Struktur.
   *
   * @param Object
   * @param Element
   * @param wiederholungswert
   */
  private void export(Object obj, Element node, int wdhw) {
    // Progress is updated before the node is built, so the note names the object currently being
    // exported.
    update(wdhw, obj);
    export(obj, node);
  }
  
  /**
   * Die Methode aktualisiert die Fortschrittsanzeige.
   *
   * @param wiederholungswert
   * @param Object
   */
  private void update(int wdhw, Object obj) {
    // The progress monitor is optional; without it only the XML is built.
    if (pm != null) {
      pm.setWorked(wdhw);
      pm.setNote(new StringBuffer("Aktuell: ").
      append(obj.toString()).toString());
    }
  }
  
  /**
   * Die Methode wird aus der Exportmethode aufgerufen. Sie setzt die Ausgangsdaten
   * des Objektes in die XML-Datenstruktur ein.
   *
   * @param Object
   * @param Element
   */
  private void export(Object obj, Element node) {
    Class clazz = obj.getClass();
    // The element name comes from the fully qualified class name, passed through
    // XMLHelper.getNodeName.
    Element subNode = doc.createElement(XMLHelper.getNodeName(clazz.getName()));
    // Only methods declared by the class itself are read, so inherited getters are ignored; the
    // order follows getDeclaredMethods, which is not guaranteed.
    Method[] getMethodes = getGetter(clazz.getDeclaredMethods());
    for (int i = 0, count = getMethodes.length; i < count; i++) {
      Method method = getMethodes[i];
      subNode.appendChild(getNode(method, obj));
      // Appending the same element again leaves it once under node, since DOM moves an existing
      // child; an object without getters adds nothing to node.
      node.appendChild(subNode);
    }
  }
  
  /**
   * Methode gibt den Parse-Baum des Objektes, entsprechend der
   * Datenstruktur, zurueck.
   *
   * @param Method
   * @param Object
   */
  private Element getNode(Method method, Object obj) {
    String name = getFieldName(method.getName());
    String contents = getValue(method, obj);
    String type = method.getReturnType().getName();
    // Only a return type of exactly Collection counts; a getter returning List or Set is written
    // as a plain field with its toString value.
    if (isCollection(method.getReturnType()))
      return getCollectionNode(method, obj);
    else if (method.getReturnType().isArray())
      return getArrayNode(method, obj);
    else
      return getFieldNode(name, type, contents);
  }
  
  private Element getArrayNode(Method method, Object obj) {
    String fieldName = getFieldName(method.getName());
    // The type attribute is the name of java.lang.reflect.Array for every array getter.
    Element node = openFieldNode(fieldName, Array.class.getName());
    try {
      // Each element becomes a child of the field node; if the getter fails, returns null or
      // returns a primitive array, the exception is swallowed and the node stays empty.
      Object[] daten = (Object[])method.invoke(obj);
      for (int i = 0; i < daten.length; i++) {
        Object eintrag = daten[i];
        export(eintrag, node);
      }
    }
    catch (Exception e) {}
    return node;
  }
  
  private Element getCollectionNode(Method method, Object obj) {
    String fieldName = getFieldName(method.getName());
    Element node = openFieldNode(fieldName, Collection.class.getName());
    try {
      // If the getter fails or returns null, the exception is swallowed and the field node stays
      // empty.
      Collection daten = (Collection)method.invoke(obj);
      Iterator iterator = daten.iterator();
      while (iterator.hasNext()) {
        Object eintrag = iterator.next();
        export(eintrag, node);
      }
    }
    catch (Exception e) {}
    return node;
  }
  
  private Element getFieldNode(String name,
  String type,
  String value) {
    Element node = openFieldNode(name, type);
    // The value attribute holds the getter result's toString, or null when the getter returned
    // null or failed.
    node.setAttributeNode(getAttr("value", value));
    return node;
  }
  
  private Element openFieldNode(String name, String type) {
    Element element = doc.createElement("Field");
    element.setAttributeNode(getAttr("name", name));
    element.setAttributeNode(getAttr("type", type));
    return element;
  }
  
  /**
   * Creates the attribute on the given document instead of the doc field.
   */
  private Attr getAttr(Document doc, String attrName, String attrValue) {
    Attr attr = doc.createAttribute(XMLHelper.getNodeName(attrName));
    attr.setValue(attrValue);
    return attr;
  }
  
  private Attr getAttr(String attrName, String attrValue) {
    Attr attr = doc.createAttribute(XMLHelper.getNodeName(attrName));
    attr.setValue(attrValue);
    return attr;
  }
  
  /**
   * Methode gibt den Dateninhalt des Objektes zurück.
   *
   * @param Method
   * @param Object
   */
  private String getValue(Method method, Object obj) {
    Object value = null;
    try {
      // Collection getters are not invoked here; their content is built by getCollectionNode.
      if (isCollection(method.getReturnType()))
        value = null;
      else
        value = method.invoke(obj);
    }
    catch (Exception e) {}
    // Any exception from the getter is swallowed and reported as null.
    return value != null ? value.toString() : null;
  }
  
  /**
   * Methode gibt dieser Implementierung alle Getter einer Methodensammlung zurueck.
   *
   * @param Method[] Alle vorhandenen Methoden.
   */
  private Method[] getGetter(Method[] methods) {
    ArrayList list = new ArrayList();
    for (int i = 0, count = methods.length; i < count; i++) {
      Method method = methods[i];
      int modifier = method.getModifiers();
      // Only public instance methods qualify; their parameters are not checked.
      if (Modifier.isPublic(modifier) && !Modifier.isStatic(modifier)) {
        String name = method.getName();
        // The length checks exclude bare "get", "has" and "is", which getFieldName could not turn
        // into a name.
        if ((name.startsWith("get") && name.length() > 3)
        || (name.startsWith("has") && name.length() > 3)
        || (name.startsWith("is") && name.length() > 2))
        list.add(method);
      }
    }
    Method[] ret = new Method[list.size()];
    list.toArray(ret);
    return ret;
  }
  
  /**
   * Methode erzeugt einen Feldnamen.
   *
   * @param String
   */
  private String getFieldName(String getter) {
    // "is"-Getter haben ein zweistelliges Praefix, "get"/"has" ein dreistelliges
    String ret = getter.substring(getter.startsWith("is") ? 2 : 3);
    // Relies on getGetter's length checks, since an empty remainder would throw here. Example:
    // "getName" becomes "name", "isActive" becomes "active".
    char firstChar = ret.charAt(0);
    ret = Character.toLowerCase(firstChar) + ret.substring(1);
    return ret;
  }
  
  /**
   * Methode prueft, ob eine Klasse das Collection-Interface ist.
   *
   * @param Class
   */
  private boolean isCollection(Class clazz) {
    // Identity check against the interface itself, so implementing classes return false.
    if (clazz == Collection.class)
      return true;
    else
      return false;
  }
}
