package de.daltebex.tools.tree;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Repräsentiert
 * einen Baum für ein XML-Element
 * Besonderheit:<br>
 * - ein Attribut hat immer den Charakter eines Blattes, es hinterliegt selten einer Hierarchie (wohl aber ein Text<br>
 * <p>
 * :::== ELEMENT [ ATTRIBUT][TEXT][ELEMENT&gt; <p>
 * Ein Element kann immer Kindelemente, Attribute als auch Text im sich enthalten.
 */
public final class XMLNode extends MyTreeNode
{
  /**
   * Die Attribute dieses Elementes
   */
  private NamedNodeMap attributes = null;

  /**
   * Wir nehmen einen Wurzelknoten aus DOM.
   * Somit den Start, also das Rootelement
   *
   * @param doc Document
   */
  public XMLNode(Document doc)
  {
    // The document element is not explored here; the first isLeaf call does it.
    super(doc.getDocumentElement());
  }

  /**
   * Ein neuer Ast als Kind eines übergordneten Knoten.
   * In diesem können die Attribute, das Kindelemente sowie das Text gespeichtert sein.
   */
  public XMLNode(Element elem)
  {
    super(elem);
    // Explores at once. Child elements are created the same way, so the whole subtree is built
    // here.
    explore();
  }

  /**
   * Ein Attributknoten.
   *
   * @param attr Attr
   */
  public XMLNode(Attr attr)
  {
    super(attr);
  }

  public XMLNode(Object obj)
  {
    super(obj);
    // Child nodes from explore arrive typed as Node, so this constructor is the one called for
    // them; only elements are explored eagerly.
    if (obj instanceof Element)
    {
      explore();
    }
  }

  /**
   * Ist dies ein Blattknoten (also im xml, Text)?
   *
   * @return boolean
   */
  public boolean isLeaf()
  {
    if (isElement() && !explored) explore();
    if (isElement())
    {
      // By DOM, getAttributes of an Element is never null, so an element without attributes has
      // an empty map.
      if (!((Element) getUserObject()).hasChildNodes() && (attributes == null || attributes.getLength() == 0))
      {
        return true;
      }
      return false;
    }
    return true;
  }

  /**
   * Wie soll der Knoten dargestellt werden?
   * Signatur: ElementName [ attr1 attr2 ] <br>
   * Wobei attr1 und attr2 als Attribute die im Element liegen dargestellt werden.
   */
  public String toString()
  {
    Object obj = getUserObject();

    // Element sieht z.B. so aus:  name [ otto 3 ]
    if (isElement())
    {
      Element elem = (Element) obj;
      String s = elem.getNodeName();
      // Example: <name a="otto" b="3"> may show as name [ a=otto b=3 ]. Attributes appear both
      // here and as child nodes.
      if (attributes != null && attributes.getLength() > 0)
      {
        s += " [ ";
        for (int i = 0; i < attributes.getLength(); i++)
        {
          Attr attr = (Attr) attributes.item(i);
          s += getString(attr) + " ";
        }
        s += "]";
      }
      return s;
    }
    if (isAttribute())
    {
      Attr attr = (Attr) obj;
      return getString(attr);
    }
    if (isText())
    {
      Text text = (Text) obj;
      return text.getData();
    }
    // Other DOM node kinds, such as comments, use their own toString.
    return obj.toString();
  }

  // baut den String eines Attributes
  // z.B. name=otto
  private String getString(Attr attr)
  {
    return attr.getName() + "=" + attr.getValue();
  }

  // erzeugt die Kinder für dieses Element
  // also die Attribute und die Unterelemente
  protected void explore()
  {
    Element elem = (Element) getUserObject();

    // Attribute
    attributes = elem.getAttributes();
    if (attributes != null)
    {
      int count = attributes.getLength();
      for (int i = 0; i < count; i++)
      {
        add(new XMLNode(attributes.item(i)));
      }
    }

    // alle Unterelemente
    NodeList list = elem.getChildNodes();
    int count = list.getLength();
    for (int i = 0; i < count; i++)
    {
      Object item = list.item(i);
      // All child nodes are added, including text nodes holding only whitespace between elements
      // when the parser keeps them.
      add(new XMLNode(item));
    }

    // erkundet
    explored = true;
  }

  // nachsehen ob das assoziierte Objekt ein Element ist
  private boolean isElement()
  {
    return getUserObject() instanceof Element;
  }

  private boolean isAttribute()
  {
    return getUserObject() instanceof Attr;
  }

  private boolean isText()
  {
    return getUserObject() instanceof Text;
  }

}
