package com.nordevex;

import org.w3c.dom.Node;

/**
 * Wraps a RoomModel; its XML is the room model's XML inside a compmodel element.
 */
public class CompModel implements Cloneable {
  
  // comp model contains room model
  RoomModel roomModel;
  
  public void setRoomModel(RoomModel roomModel) {
    this.roomModel = roomModel;
  }
  
  public RoomModel getRoomModel() {
    return this.roomModel;
  }

  /**
   * roomModel must be set first. A room model giving "<roommodel/>" yields
   * "<compmodel><roommodel/></compmodel>".
   */
  public String toXML() {
    // Validate
    SSAssert.Assert(this.roomModel != null, "roomModel");

    // Create child XML strings
    String roomModelXML = roomModel.toXML();
    
    // Create concatenated xml string
    String tagName = "compmodel";
    String concatXML = "<" + tagName + ">" + roomModelXML + "</" + tagName + ">";

    return concatXML;
  }

  public boolean parseXML(String xml) {
    
    boolean didParseOK = false;
    
    // Parse the input XML
    Node compModelNode = SSDOM.parseDOM(xml);
    // Unparseable XML asserts and returns false.
    if (compModelNode == null) {
      SSAssert.Assert(compModelNode != null, "failed to parse XML");
    } else {
      // Succeeded parsing DOM, parse comp model node
      didParseOK = parseNode(compModelNode);
    }

    return didParseOK;
  }
  
  /**
   * Parses into the existing roomModel; false when no room model is set, the node is null or it is
   * not named "compmodel".
   */
  public boolean parseNode(Node compModelNode) {

    boolean didParseOK = false;
    
    // check for model
    if (this.roomModel == null) {
      // No room model
    } else if (compModelNode == null) {
      // No comp model node
    } else if (!compModelNode.getNodeName().equals("compmodel")) {
      // Wrong node name
    } else {

      // Parse the room model node
      Node roomModelNode =SSDOM.singleChildNodeNamed(compModelNode, "roommodel");
      // The roommodel child lookup result goes on as is; a missing child is left to
      // RoomModel.parseNode.
      didParseOK = this.roomModel.parseNode(roomModelNode);
    }
    return didParseOK;
  }

}
