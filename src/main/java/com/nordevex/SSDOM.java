package com.nordevex;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Static helpers for reading a parsed DOM tree, URL-coding strings and parsing numbers. Failures
 * come back as null or are reported through SSAssert.
 */
class SSDOM {

	/*
	 * parseDom - Parse a XML tree from a string.
	 * 
	 * @param String xmlString
	 * 		The XML tree to parse.
	 * @return Node
	 * 		The root node of the parsed XML, or null if a parsing error occurred.
	 */
	static Node parseDOM(String xmlString){
		// Stays null on any parse failure, so callers get null for malformed, empty or unreadable
		// input and must check for it.
		Element root = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities or load external DTDs; parsers lacking these features are used as they are.
		try{
			// One try covers all three calls, so the first rejected feature also stops the
			// features after it from being set. Keep this in mind when reordering them.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}catch (ParserConfigurationException pce) {
		}
		try{
			DocumentBuilder db = dbf.newDocumentBuilder();
			// Input is a character stream, so the parser reads the chars as given and does not
			// decode them using the prolog's encoding declaration.
			Document dom = db.parse(new InputSource(new StringReader(xmlString)));
			// Returns the document element, not the Document, so callers see the outer tag's name
			// (for example "plist").
			root = dom.getDocumentElement();
		}catch (SAXException e) {
		} catch (IOException e) {
		}catch (ParserConfigurationException  pce) {
		}
		return root;
	}
	
	/*
	 * childNodesNamed - Returns all subnodes whose are named tagName.
	 * 
	 * @param Node parentNode
	 * 		The parent node to search under for the requested tagName.
	 * @param String tagName
	 * 		The name of the subnodes to search and return.
	 * @return ArrayList<Node>
	 * 		All subnode elements with the name of tagName under parentNode.  If none are found then a List of 0 elements will be returned.
	 */
	static ArrayList<Node> childNodesNamed(Node parentNode, String tagName){
		
		SSAssert.Assert(parentNode != null, "parent node is null");
		SSAssert.Assert((tagName != null) && (tagName.length() > 0), "tagname is null");
		
		ArrayList<Node> nodes = new ArrayList<Node>();
		Node childNode;

		NodeList children = parentNode.getChildNodes();

		// Only direct children are matched, not deeper descendants. The name comparison is exact
		// and case-sensitive.
		for (int i = 0; i < children.getLength(); i++) {
			childNode = children.item(i);
			String nodeName = childNode.getNodeName();
			if (nodeName.equals(tagName)){
				nodes.add(childNode);
			}
		}
		
		return nodes;
	}
	
	/*
	 * singleChildNodeNamed - Returns the subnode whose is named tagName.
	 * 
	 * @param Node parentNode
	 * 		The parent node to search under for the requested tagName.
	 * @param String tagName
	 * 		The name of the subnodes to search and return.
	 * @return Node
	 * 		The subnode whose is named tagName, or null if 1 is not found.
	 */
	static Node singleChildNodeNamed(Node parentNode, String tagName){
		SSAssert.Assert(parentNode != null, "parent node is null");
		SSAssert.Assert((tagName != null) && (tagName.length() > 0), "tagname is null");
		
		Node node = null;
		NodeList children = parentNode.getChildNodes();
		
		for (int i = 0; i < children.getLength(); i++) {
			Node childNode = children.item(i);
			String nodeName = childNode.getNodeName();
			if (nodeName.equals(tagName)){
				if( node != null ) return null;
				node = childNode;
			}
		}
		return node;
	}
	
	/*
	 * singleChildNodeValue - Returns the value of the subnode whose is named tagName.
	 * 
	 * @param Node parentNode
	 * 		The parent node to search under for the requested tagName.
	 * @param String tagName
	 * 		The name of the subnode to search.
	 * @return String
	 * 		The value of the subnode whose is named tagName.  Exactly 1 such subnode must exist.
	 */
	static String singleChildNodeValue(Node parentNode, String tagName){
		// Precondition: exactly one child named tagName. The lookup result goes to getNodeValue
		// without a null check.
		Node node = singleChildNodeNamed(parentNode, tagName);
		String value = SSDOM.getNodeValue(node);
		return value;
	}
	
	/*
	 * optionalSingleChildNodeValue - Returns the value of the subnode whose is named tagName if it exists.
	 * 
	 * @param Node parentNode
	 * 		The parent node to search under for the requested tagName.
	 * @param String tagName
	 * 		The name of the subnode to search.
	 * @return String
	 * 		The value of the subnode whose is named tagName, or null if 1 is not found.
	 */
	static String optionalSingleChildNodeValue(Node parentNode, String tagName){
		ArrayList<Node> nodes = SSDOM.childNodesNamed(parentNode, tagName);
		// Counts matches first, so zero or duplicate matches give null instead of reaching
		// singleChildNodeValue.
		if( nodes.size() != 1 ) return null;
		return singleChildNodeValue(parentNode, tagName);
	}
	
	/*
	 * attributeValue - the value of an attribute in <node> with name equal to attrName.
	 * 
	 * @param Node node
	 * 		The parent node whose attribute named attrName we should return the value of.
	 * @param String attrName
	 * 		The name of the attribute to get the value of.
	 * @return String
	 * 		The value of the node's attribute with name equal to attrName, or 
	 * 			null if node does not have an attribute with name equal to attrName.
	 */
	static String attributeValue(Node node, String attrName){
		SSAssert.Assert(node != null, "node is null");
		String val;
		NamedNodeMap nnm = node.getAttributes();
		// Only element nodes have attributes. For other node kinds getAttributes() is null, so the
		// result is null.
		if( nnm == null ) val = null;
		else{
			Node attr = nnm.getNamedItem(attrName);
			val = (attr == null) ? null : attr.getNodeValue();
		}
		return val;
	}

	/*
	 * childNodes - return all direct <node> children that are not "#text" nodes.
	 * 
	 * @param Node node
	 * 		The node to return all non-"#text" children of.
	 * @return ArrayList<Node>
	 * 		A List of the non-"#text" subnodes of node.
	 */
	static ArrayList<Node> childNodes(Node node){
		SSAssert.Assert(node != null, "node is null");
		NodeList children = node.getChildNodes();
		int len = children.getLength();
		ArrayList<Node> nonTextNodes = new ArrayList<Node>(len);
		for( int i = 0; i < len; ++i ){
			Node childNode = children.item(i);
			String name = childNode.getNodeName();
			// Only "#text" is filtered. Comment, CDATA and processing-instruction children are
			// kept, so callers that pair or count children see them too.
			if( ! name.equals("#text")  )
				nonTextNodes.add(childNode);
		}
		
		return nonTextNodes;
	}
	
	static String encodeXML(String xmlString){
		return xmlString;
	}
	
	static String decodeXML(String xmlString){
		return xmlString;
	}
		
	/*
	 * encodeURL - return the URLEncoded string.
	 * 
	 * @param	String urlString
	 * 		the string to encode
	 * @return String
	 * 		the encoded string.
	 */
	static String encodeURL(String urlString){
		String encodedString;
		if( urlString == null ) 
			encodedString = null;
		else{
			encodedString = null;
			try {
				// Form encoding: "a b&c" becomes "a+b%26c".
				encodedString = URLEncoder.encode(urlString, "UTF8");
			} catch (UnsupportedEncodingException e) {
				// encodedString stays null if SSAssert returns.
				SSAssert.Assert(false, "UnsupportedEncodingException: " + e.getMessage());
			}
		}
		return encodedString;
	}
	
	/*
	 * decodeURL - return the URLDecoded string.
	 * 
	 * @param	String urlString
	 * 		the string to decode
	 * @return String
	 * 		the decoded string.
	 */
	static String decodeURL(String urlString){
		String decodedString;
		if( urlString == null ) 
			decodedString = null;
		else{
			decodedString = null;
			try {
				// "+" decodes to a space. A malformed "%" sequence throws
				// IllegalArgumentException, which is not caught here.
				decodedString = URLDecoder.decode(urlString, "UTF8");
			} catch (UnsupportedEncodingException e) {
				SSAssert.Assert(false, "UnsupportedEncodingException: " + e.getMessage());
			}
		}
		return decodedString;
	}

	/*
	 * parseFloat - parse string, return float.
	 * 
	 * @param String sVal
	 * 		the string representing a floating point number.  Returns null if the string is null or empty.
	 * @return Float
	 * 		the parsed float, or null if the string was not parsed correctly.
	 */
	static Float parseFloat(String sVal){
		Float f;
		 if( sVal == null || sVal.length() == 0 ){
			 f = null;
		 }else{
			try{
				// Float.valueOf trims surrounding whitespace and accepts "NaN", "Infinity" and an
				// "f"/"d" suffix. "1.1" gives 1.1f.
				f = Float.valueOf(sVal);
			}catch(NumberFormatException e){
				f = null;
			}
		 }
		 return f;
	}
	
	/*
	 * parseInteger - parse string, return Integer.
	 * 
	 * @param String sVal
	 * 		the string representing an integer.  Returns null if the string is null or empty.
	 * @return Integer
	 * 		the parsed integer, or null if the string was not parsed correctly.
	 */
	static Integer parseInteger(String sVal){
		Integer i;
		 if( sVal == null || sVal.length() == 0 ){
			 i = null;
		 }else{
			try{
				// Unlike Float.valueOf, no whitespace is trimmed: " 5" gives null. Out-of-range
				// input such as "2147483648" also gives null.
				i = Integer.valueOf(sVal);			
			}catch(NumberFormatException e){
				i = null;
			}
		 }
		 return i;
	}  
	
	/*
	 * parseFloatNode - parse node value, return Float.
	 * 
	 * @param Node node
	 * 		the node whose value we will parse.  Returns null if the node is null.
	 * @return Float
	 * 		the parsed float, or null if the string was not parsed correctly.
	 */
	public static Float parseFloatNode(Node node){
		Float f;
		// Accepting null lets callers pass a singleChildNodeNamed result straight in.
		if (node == null) 
			f = null;
		else{
			String nodeStr = getNodeValue(node);
			f = parseFloat(nodeStr);
		}
		return f;
	} 
	/*
	 * parseIntegerNode - parse node value, return Integer.
	 * 
	 * @param Node node
	 * 		the node whose value we will parse.  Returns null if the node is null.
	 * @return Integer
	 * 		the parsed integer, or null if the string was not parsed correctly.
	 */
	public static Integer parseIntegerNode(Node node){
		Integer i;
		if (node == null) 
			i = null;
		else{
			String nodeStr = getNodeValue(node);
			i = parseInteger(nodeStr);
		}
		return i;
	}
	/*
	 * parseFloatNode - parse value of a named child node, return the Float.
	 * 
	 * @param Node parent
	 * 		the parent of a child node whose name matches the nodeName we will parse.
	 * @param String nodeName
	 * 		the name of the child node we will parse.
	 * @return Float
	 * 		the parsed float, or null if the name could not be found, or the string was not parsed correctly.
	 */
	public static Float parseFloatNode(Node parent, String nodeName){
		// Null when parent has zero, or more than one, children named nodeName.
		Node node = SSDOM.singleChildNodeNamed(parent, nodeName);
		return parseFloatNode(node);
	}
	/*
	 * parseIntegerNode - parse value of a named child node, return the Integer.
	 * 
	 * @param Node parent
	 * 		the parent of a child node whose name matches the nodeName we will parse.
	 * @param String nodeName
	 * 		the name of the child node we will parse.
	 * @return Integer
	 * 		the parsed integer, or null if the name could not be found, or the string was not parsed correctly.
	 */
	public static Integer parseIntegerNode(Node parent, String nodeName){
		Node node = SSDOM.singleChildNodeNamed(parent, nodeName);
		return parseIntegerNode(node);
	}
	
	/*
	 * getNodeValue - return the text node value of a <node>.  If it has more then 1 text node child, they are appended in order.
	 * 
	 * @param Node node
	 * 		The text node whose value we should return.
	 * @return String
	 * 		The value of the node, or null if there was not value at all.
	 */
	static String getNodeValue(Node node){
		String nodeValue;
		// node must be non-null; it is dereferenced without a check.
		NodeList nodes = node.getChildNodes();
		int childs = nodes.getLength();
		// An empty element such as <string/> has no children and gives null, not "".
		if( childs == 0 ) 
			nodeValue = null;
		else if( childs == 1 ) 
			nodeValue = node.getFirstChild().getNodeValue(); 
		else{
			// Handle node values wit one or more chunk text values
			StringBuilder sb = new StringBuilder(256);
			// Example: "a<![CDATA[b]]>c" yields three children and the result "abc". Comment
			// children also have a node value, so their text is appended; element children add
			// nothing.
			for( int i = 0; i < nodes.getLength(); ++i ){
				Node childNode =  nodes.item(i);
				String value = childNode.getNodeValue();
				if( value != null )
					sb.append(value);
			}
			nodeValue = sb.toString();
		}
		return nodeValue;
	}
}
