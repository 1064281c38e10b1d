package com.nordevex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;

/*
 * class SSPListParser - Parse and create a dict/array/key/value tree data representation from an XML string containing a Apple plist version = "1.0" settings tree.
 * 		It is similar to a JSON parser, but works with plist XML.
 */
public class SSPlistParser {

	/**
	 * The single dict or array under <plist>. getRootArray and getRootDict look up its value by
	 * this node.
	 */
	Node rootNode;
	/**
	 * Maps each parsed node to its value: String, Integer, Float, Boolean, SSPlistDict or
	 * SSPlistArray. A container reads each child's value from here right after parsing that child.
	 */
	Map<Node, Object> hashMap = new HashMap<Node, Object>();
	
	/*
	 * parse - parse XML string, return SSPlistParser, if successful.
	 * 
	 * @param	String plistData
	 * Pointer to the plist XML string to parse
	 * @return SSPlistParser
	 * Pointer to the new SSPlistParser instance, or null if there was a parsing error.
	 */
    static SSPlistParser parse(String plistData){
    	SSPlistParser plistParser;
    	
    	// Null input returns null without asserting.
    	if( plistData == null ) 
    		plistParser = null;
    	else{
    		plistParser = new SSPlistParser();
    		Node node = SSDOM.parseDOM(plistData);
    		if( node == null ){
    			SSAssert.Assert(node != null, "failed to parse XML");
    			plistParser = null;
    		}else{
    			String rootNodeName = node.getNodeName();
    			SSAssert.Assert(rootNodeName.equals("plist"), "root node not <plist>");
    			
    			ArrayList<Node> children = SSDOM.childNodes(node);
    			int len = children.size();
    			// Whitespace around the root is filtered out, but a comment beside it still counts
    			// toward len.
    			SSAssert.Assert(len == 1, "<plist> must contain 1 child node");
    			Node contentNode = children.get(0);
    			String contentNodeName = contentNode.getNodeName();
    			if( !contentNodeName.equals("dict") && !contentNodeName.equals("array")  ){
    				SSAssert.Assert(false,"only dict or array can appear at the top level of a plist tree");
    			}else{
	    			// Set before parsing, so the getters can find the root's value once it is
	    			// stored.
	    			plistParser.rootNode = contentNode;
	    			
	    			if (contentNodeName.equals("dict")) { 
	    				if( plistParser.parseDictNode(contentNode) == null ) 
	    					plistParser = null; 
	    			}else if (contentNodeName.equals("array")) {
	    				if( plistParser.parseArrayNode(contentNode) == null ) 
	    					plistParser = null;
	    			}
    			}
    		}
    	}
    	
        return plistParser;          
    }
    
    /*
	 * getRootArray - return the root array. Search the hash table for the root array.
	 * 
	 * @param	none
	 * @return SSPlistArray
	 * Pointer to the root array object.
	 */
	public SSPlistArray getRootArray() {
		String rootNodeName = this.rootNode.getNodeName();
		SSAssert.Assert(rootNodeName.equals("array"), "root node must be <array> type, not " + rootNodeName);
		Object node = hashMap.get(rootNode);
		SSAssert.Assert(node instanceof SSPlistArray, "root node does not map to <array> container");
		return (SSPlistArray) node;
	}
	
    /*
	 * getRootDict - return the root dict. Search the hash table for the root dict.
	 * 
	 * @param	none
	 * @return SSPlistDict
	 * Pointer to the root dict object.
	 */
	public SSPlistDict getRootDict() {
		String rootNodeName = this.rootNode.getNodeName();
		SSAssert.Assert(rootNodeName.equals("dict"), "root node must be dict type, not " + rootNodeName);
		Object node = hashMap.get(rootNode);
		SSAssert.Assert(node instanceof SSPlistDict, "root node does not map to <dict> container");
		return (SSPlistDict) node;
	}
	
	/*
	 * parseAnyNode - parse a any plist node.  If <dict> or <array> parse child objects.
	 * Adds all objects to the global hash table using the parsed node as a map key.
	 * 
	 * @param	Node node
	 * Pointer to any plist node to be parsed.
	 * @return Node
	 * Pointer to node, or null if there was a parsing error.
	 */
	Node parseAnyNode(Node node) {
		// Null in gives null out; every caller treats a null return as failure.
		if( node == null ) 
			node = null;
		else {
			String nodeName = node.getNodeName();
			if (nodeName.equals("dict")) {
				if (parseDictNode(node) == null) 
					node = null;
			}else if (nodeName.equals("array")){
				Node parsedNode = parseArrayNode(node);
				if( parsedNode == null ) 
					node = null;
			}else if (nodeName.equals("#text")) 
				;
			else if (nodeName.equals("string")) {
				String nodeValue = SSDOM.getNodeValue(node);
				// <string/> becomes "", so string values are never null.
				if( nodeValue == null || nodeValue.length() == 0 ) 
					nodeValue = "";
				hashMap.put(node, nodeValue);
			}else if (nodeName.equals("integer")) {
				// An unparsable value fails the whole parse. For example,
				// <integer>2147483648</integer> overflows int, giving null here and null from
				// parse.
				Integer i = SSDOM.parseIntegerNode(node);
				if( i == null ) 
					node = null;
				else 
					hashMap.put(node, i);
			}else if (nodeName.equals("real")) {
				// Stored in single precision: "1.1" becomes 1.1f.
				Float f = SSDOM.parseFloatNode(node);
				if( f == null ) 
					node = null;
				else 
					hashMap.put(node, f);
			}else if (nodeName.equals("false")) 
				hashMap.put(node, Boolean.FALSE);
			else if (nodeName.equals("true")) 
				hashMap.put(node, Boolean.TRUE);
			else 
				SSAssert.Assert(false, "unknown container node \"" + nodeName + "\"");
		}
		return node;
	}
	
	/*
	 * parsedictNode - parse a dict node.
	 * Adds all objects to the global hash table using the parsed node as a map key.
	 * 
	 * @param	Node dictNode
	 * Pointer to the dict node to be parsed.
	 * @return Node
	 * Pointer to dict node, or null if there was a parsing error.
	 */
	Node parseDictNode(Node dictNode) {
		if( dictNode == null ) 
			dictNode = null;
		else {
			String nodeName = dictNode.getNodeName();
			if (nodeName.equals("dict")) {
				SSPlistDict keyToValueObjectMap = new SSPlistDict();
				ArrayList<Node> childNodes = SSDOM.childNodes(dictNode);
				int len = childNodes.size();
				// Children alternate key, value, so 6 children give 3 entries. With an odd count,
				// get(i + 1) would overrun on the last pass.
				SSAssert.Assert((len % 2) == 0, "len must be even");
				for (int i = 0; i < len; i += 2) {
					Node keyNode = childNodes.get(i);
					Node valueNode = childNodes.get(i + 1);
					String keyNodeName = keyNode.getNodeName();
					// Only the key position is checked by tag name; the value may be any plist
					// type.
					if( ! keyNodeName.equals("key") ){
						dictNode = null;
						return dictNode;
					}
					String key = SSDOM.getNodeValue(keyNode);
					if( parseAnyNode(valueNode) == null ){
						dictNode = null;
						return dictNode;
					}
					// Reads back the value parseAnyNode just stored for valueNode.
					Object valueObject = hashMap.get(valueNode);
					SSAssert.Assert( ! (valueObject instanceof Node), "Node can't be a value");
					keyToValueObjectMap.put(key, valueObject);
				}
				
				String badKey = "#text";
				SSAssert.Assert( ! keyToValueObjectMap.containsKey(badKey), "bad #text key");
				// A dict is registered only after all its pairs parse. On failure this dict gets
				// no entry.
				hashMap.put(dictNode, keyToValueObjectMap);
			}else 
				dictNode = null;
		}
		return dictNode;
	}
	
	/*
	 * parseArrayNode - parse a array node.
	 * Adds all objects to the global hash table using the parsed node as a map key.  Creates a new SSPlistArray to hold all the contained objects.
	 * 
	 * @param	Node arrayNode
	 * Pointer to the array node to be parsed.
	 * @return Node
	 * Pointer to array node, or null if there was a parsing error.
	 */
	Node parseArrayNode(Node arrayNode) {
		if( arrayNode == null ) arrayNode = null;
		else {
			String nodeName = arrayNode.getNodeName();
			if (nodeName.equals("array")) {
				SSPlistArray arrayValues = new SSPlistArray();
				ArrayList<Node> childNodes = SSDOM.childNodes(arrayNode);
				// Elements are appended in document order, so indices match the plist.
				for (Node childNode : childNodes) {
					if( parseAnyNode(childNode) == null ){
						arrayNode = null;
						return arrayNode;
					}
					Object valueObject = hashMap.get(childNode);
					SSAssert.Assert( ! (valueObject instanceof Node), "Node can't be a value");
					arrayValues.add(valueObject);
				}
				
				hashMap.put(arrayNode, arrayValues);
			}else 
				arrayNode = null;
		}
		return arrayNode;
	}
}
