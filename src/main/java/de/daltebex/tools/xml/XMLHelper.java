/*
 * Turns value objects into XML text by reflection, and wraps DOM building, file serialization and
 * file parsing. asXML(ValueObject) sorts the object's getters by lower-cased name, reads each
 * property through getProperty and picks a branch by the value's type: nested value objects
 * recurse, maps, collections and arrays go through iterate, and any other value becomes an element
 * holding CDATA text. Element and attribute names pass through getNodeName. Most DOM helpers
 * return the element they change so calls can be chained.
 */
package de.daltebex.tools.xml;

import de.daltebex.tools.util.ClassInfo;
import de.daltebex.tools.util.ObjectHelper;
import de.daltebex.tools.util.StringHelper;
import de.daltebex.tools.vo.ValueObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Wrapping xml operations.
 *
 */
public abstract class XMLHelper {

	/**
	 * The private constructor on an abstract class means no instances can exist, so all members
	 * are used statically.
	 */
	private XMLHelper() {
		super();
	}

	// Convert a value object to an xml.	
	public static String asXML(ValueObject object) {
		if (object == null) {
			return "";
		}
		// The element name is the fully qualified class name, and getNodeName turns a nested-class
		// '$' into '.', so "a.B$C" gives "<a.B.C>".
		String name = object.getClass().getName();
		StringBuffer buf = new StringBuffer(512);
		ClassInfo info = new ClassInfo(object);
		// An empty value object yields the empty string, not an empty element.
		if (!object.isEmpty()) {
			List getter = info.getGetter();
			// Sorting ignores case, so "getName" and "getAge" are written as Age then Name,
			// whatever order reflection gives.
			Collections.sort(getter, new Comparator() {
				public int compare(Object o1, Object o2) {
					Method m1 = (Method) o1;
					Method m2 = (Method) o2;
					return m1.getName().toLowerCase().compareTo(m2.getName().toLowerCase());
				}
			});
			String xml = null;
			Method method = null;
			buf.append(openXML(name));
			for (Iterator iter = getter.iterator(); iter.hasNext();) {
				method = (Method) iter.next();
				// A null result means the property was null; it is skipped so no element is
				// written for it.
				xml = asXML(object, method);
				if (xml != null) {
					buf.append(xml);
				}
			}
			buf.append(closeXML(name));
		}
		return buf.toString();
	}
	
    // Convert an object to a xml node.
	public static String asXML(String nodeName, Object value) {
		StringBuffer buf = new StringBuffer(128);
        buf.append(openXML(nodeName));    
        
        // The text is wrapped in CDATA, so characters such as '<' or '&' in the value need no
        // escaping.
        buf.append(asXML(StringHelper.getString(value)));
        
        buf.append(closeXML(nodeName));
        
        return buf.toString();
	}

	public static String openXML(String name) {
		StringBuffer buf = new StringBuffer(64);
		buf.append("<");
		buf.append(getNodeName(name));
		buf.append(">");
		return buf.toString();
	}

	public static String closeXML(String name) {
		StringBuffer buf = new StringBuffer(64);
		buf.append("</");
		buf.append(getNodeName(name));
		buf.append(">");
		return buf.toString();
	}

	private static String asXML(ValueObject object, Method method) {
		String name = method.getName();
		// Dropping the first three characters turns "getFirstName" into the property and element
		// name "FirstName"; a method name shorter than three characters would throw
		// StringIndexOutOfBoundsException.
		String nodeName = name.substring(3);
		Object value = object.getProperty(nodeName);
		if (value == null) {
			return null;
		}
		// Value objects are checked first, so a nested one is written under its own class name
		// rather than under nodeName.
		if (value instanceof ValueObject) {
			return asXML((ValueObject) value);
		}
		if (ObjectHelper.isMap(value)) {
			return iterate((Map) value, nodeName);
		}
		if (ObjectHelper.isCollection(value)) {
			return iterate((Collection) value, nodeName);
		}
		if (ObjectHelper.isArray(value)) {
			return iterate((Object[]) value, nodeName);
		}
		return asXML(nodeName, value);
	}

	private static String iterate(Collection values, String nodeName) {
		StringBuffer buf = new StringBuffer(512);
		buf.append(openXML(nodeName));
		int count = 0;
		Object obj = null;
		for (Iterator iter = values.iterator(); iter.hasNext();) {
			// The count advances for every item, value objects included, so in [vo, "x"] the
			// string is written under element "<nodeName>_2".
			count++;
			obj = iter.next();
			if (obj instanceof ValueObject) {
				// A value object inside the collection appears under its class name element within
				// the nodeName wrapper.
				buf.append(asXML((ValueObject) obj));
			}
			else {			
				buf.append(asXML(nodeName + "_" + count, obj));
			}
		}
		buf.append(closeXML(nodeName));
		return buf.toString();
	}

	private static String iterate(Map values, String nodeName) {
		StringBuffer buf = new StringBuffer(512);
		buf.append(openXML(nodeName));
		Set set = values.entrySet();
		Object key = null;
		Object value = null;
		Map.Entry entry = null;
		for (Iterator iter = set.iterator(); iter.hasNext();) {
			entry = (Map.Entry) iter.next();
			key = entry.getKey();
			value = entry.getValue();
			if (value instanceof ValueObject) {
				buf.append(asXML((ValueObject) value));
			}
			else {			
			// Each map key's toString becomes an element name after getNodeName, e.g. key "first
			// name" gives "<first_name>".
			buf.append(asXML(key.toString(), value));
			}
		}
		buf.append(closeXML(nodeName));
		return buf.toString();
	}

	private static String iterate(Object[] values, String nodeName) {
		StringBuffer buf = new StringBuffer(512);
		buf.append(openXML(nodeName));
		Object obj = null;
		int len = values.length;
		for (int i = 0; i < len; i++) {
			obj = values[i];
			if (obj instanceof ValueObject) {
				buf.append(asXML((ValueObject) obj));	
			}
			else {				
				// Indexes start at 1 to match the collection form: ["a", "b"] under "Tags" gives
				// Tags_1 and Tags_2.
				buf.append(asXML(nodeName + "_" + (i + 1), obj));
			}
		}
		buf.append(closeXML(nodeName));
		return buf.toString();
	}

	// Returns the xml declaration header.
	public static String openFile() {
		// The header names ISO-8859-1; serialize does not write this string, so callers add it to
		// text they build themselves.
		return "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";
	}

	// To create the document.
	public static Document createDocument() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.newDocument();
		return doc;
	}

	// To serialize the document to a file.
	public static void serialize(File target, Document doc, OutputFormat format) throws IOException {
		FileOutputStream out = new FileOutputStream(target);
		XMLSerializer serializer = new XMLSerializer(out, format);
		// The returned DOM serializer is not used; the XMLSerializer itself serializes below.
		serializer.asDOMSerializer();
		// Only the document element is written, not the Document node itself.
		serializer.serialize(doc.getDocumentElement());
		out.flush();
		out.close();
	}

	// Create the OutputFormat of a document.
	public static OutputFormat createOutputFormat(Document doc, String enc) {
		OutputFormat format = new OutputFormat(doc);
		format.setEncoding(enc);
		return format;
	}

	// To create an element of the document.
	public static Element createNode(Document doc, String name) {
		// Names go through getNodeName, so "Outer$Inner" becomes the element "Outer.Inner".
		return doc.createElement(getNodeName(name));
	}

	// To create an element of the document.
	public static Element createNode(Document doc, String name, Object value) {
		Element node = doc.createElement(getNodeName(name));
		node.appendChild(doc.createTextNode(StringHelper.getString(value)));			
		return node;
	}

	// To add a child element to an element.
	public static Element add(Element mother, Element child) {
		mother.appendChild(child);
		return mother;
	}
	
	// To create an attribute of the element of the document.
	public static Attr createAttribute(Document doc, String name, Object value) {
		Attr attr = doc.createAttribute(getNodeName(name));
		attr.setValue(StringHelper.getString(value));			
		return attr;
	}

	// To add an attribute to the element.
	public static Element addAttribute(Element elem, Attr attr) {
		elem.setAttributeNode(attr);
		return elem;
	}

	// To add an attribute to the element.
	public static Element addAttribute(Document doc, Element elem, String name, Object value) {
		Attr attr = createAttribute(doc, name, value);
		// The same element is returned to allow chaining.
		elem = addAttribute(elem, attr);
		return elem;
	}

	public static String getNodeName(String value) {
		if (value == null) {
			return "";
		}
		// Order matters: '?' becomes a space before spaces become underscores, so "a?b c" ends as
		// "a_b_c"; trim then strips remaining outer whitespace such as tabs.
		value = StringHelper.replace(value, '$', '.');
		value = StringHelper.replace(value, '?', ' ');
		value = StringHelper.replace(value, ' ', '_');
		return value.trim();
	}

	// To read an xml file and return a document.
	public static Document readFile(String fileName) throws SAXException, IOException {		
		try {
			DOMParser parser = new DOMParser();
			// External entities and DTDs are not resolved.
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser.parse(new InputSource(new FileInputStream(fileName)));
			return parser.getDocument();
		}
		catch (SAXException e) {
			// Both exception types are rethrown unchanged, so callers see the parser's own
			// SAXException or IOException.
			throw e;
		}
		catch (IOException e) {
			throw e;
		}
	}	
	
	public static String asXML(String text) {			
		// A null text is appended as the word "null", giving "<![CDATA[null]]>".
		return new StringBuffer().append("<![CDATA[").append(text).append("]]>").toString();
	}
	
	public static String fromXML(String value) {
		// The wrapper is removed only when it is both at the start and at the end; 9 and 3 are the
		// lengths of "<![CDATA[" and "]]>", so "<![CDATA[x]]>" gives "x". A null value throws
		// NullPointerException.
		if (value.indexOf("<![CDATA[") == 0 && value.endsWith("]]>")) {
			return value.substring(9, value.length() - 3);
		}
		return value;
	}	
}
