package de.daltebex.tools.model;

import de.daltebex.tools.tree.XMLNode;
import de.daltebex.tools.xml.XMLHelper;

import java.io.File;
import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Tree of an XML file: its elements, attributes and text.
 */
public class MyXMLTreeModel extends MyTreeModel
{
  public MyXMLTreeModel(File file) throws SAXException, IOException
  {
    super(new XMLNode(XMLHelper.readFile(file.getPath())));
  }
}
