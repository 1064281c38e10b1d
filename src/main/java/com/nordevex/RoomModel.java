/*
 * Holds a scene's background image URL and its BillboardModel, and converts both to and from a
 * `<roommodel>` XML element. The billboard must be set with setBillboardModel before toXML or
 * parseNode is called, because both hand work to it. toXML writes the background first and then
 * the billboard's own XML. Parsing reads the background and then passes the billboard child
 * element to that same billboard instance.
 */
package com.nordevex;

import org.w3c.dom.Node;

/*
 * Class that manages an instance of the whole scene, including background image & current billboard model
 */
public class RoomModel implements Cloneable {
	String bgImageURL;
	private BillboardModel billboardModel;

	public void setBgImageURL(String url) {	
		// An empty URL still ends up stored as null, the same value toXML treats as having no
		// background.
		SSAssert.Assert (url != null && url.length() > 0, "bgImageURL");
		if (url == null || url.length() == 0) bgImageURL = null;
		else bgImageURL = url;
	}
	public String getBgImageURL () {return this.bgImageURL;}
	
	public void setBillboardModel(BillboardModel billboardModel) {
		this.billboardModel = billboardModel;
	}

	public BillboardModel getBillboardModel(){
		return this.billboardModel;
	}

	/*
	 * Only simple wrappers follow. 
	 * Complexity is in BillboardModel.
	 */
	public String toXML(){
		SSAssert.Assert(this.billboardModel != null, "billboardModel");
		
		String bgImageTxt;
		// With no background, an empty `<bgimage/>` element is written, so the element is always
		// present.
		if (bgImageURL == null) bgImageTxt = "<bgimage/>";
		else bgImageTxt = "<bgimage>" + SSDOM.encodeURL(bgImageURL) + "</bgimage>";
		String bbmTxt = billboardModel.toXML();
		return "<roommodel>" + 
			bgImageTxt +
			bbmTxt + 
			"</roommodel>";
	}

	public boolean parseXML(String xmlText) {
		boolean ok = false;

		Node tree = SSDOM.parseDOM(xmlText);
		if (tree == null) {
			// When parsing fails, the assert always fires and the method returns false.
			SSAssert.Assert(tree != null, "failed to parse XML");
		} else {
			ok = parseNode(tree);
		}
		return ok;
	}

	public boolean parseNode(Node tree) {
		boolean ok = false;
		// Returns false without changing anything unless the root is named roommodel and has a
		// bgimage child.
		if (tree != null && tree.getNodeName().equals("roommodel")) {
			Node bgImageNode = SSDOM.singleChildNodeNamed(tree, "bgimage");
			if (bgImageNode != null) {
				String bgImageNodeURLStr = SSDOM.decodeURL(SSDOM.getNodeValue(bgImageNode));
				// An empty or missing value decodes to null, which matches the setter's rule.
				if (bgImageNodeURLStr == null || bgImageNodeURLStr.length() == 0) {
					bgImageURL = null;
				} else {
					bgImageURL = bgImageNodeURLStr;
				}					
				Node bbmNode = SSDOM.singleChildNodeNamed(tree, "billboardmodel");
				// The background is already updated here even if the billboard parse then fails.
				ok = billboardModel.parseNode(bbmNode);
			}			
		}
		return ok;
	}
}
