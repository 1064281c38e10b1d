/*
 * Keeps the placement of one image item and converts it to and from a small XML fragment. The
 * placement is a translation given as fractions in -0.5..0.5, a scale, a mirror sign and a
 * rotation in degrees. toXML writes the elements in a fixed order. parseXML hands the parsed root
 * to parseNode, which reads each element through SSDOM helpers and applies the numeric values only
 * after all of them are found. Setters assert their ranges, and addRotationDegrees wraps sums into
 * 0..359 first.
 */
package com.nordevex;

import android.graphics.PointF;

import org.w3c.dom.Node;

public class BillboardModel implements Cloneable {
  /**
   * An int assigned to the float scale, so a new model has scale 1.0, written as 1.0 in XML.
   */
  private static final int OBJECT_INITIAL_SCALE = 1; 
  
  // user-visible attributes
  private String imageURL; // null for none
  private PointF translationPercent; // -0.5 to 0.5
  private float scale;
  private float mirrorScale; // 1 or -1
  private float rotationDegrees; // 0 to 359

  /**
   * super.clone copies the fields shallowly; a new PointF is made so the clone does not share the
   * mutable translation point.
   */
  protected Object clone() throws CloneNotSupportedException {
    BillboardModel other = (BillboardModel) super.clone();
    
    other.imageURL = this.imageURL;
    other.translationPercent = new PointF(translationPercent.x,translationPercent.y);
    other.scale = this.scale;
    other.mirrorScale = this.mirrorScale;
    other.rotationDegrees = this.rotationDegrees;
    
    return other;
  }
  
  public BillboardModel() {
    this.resetItem();
  }

  public void resetItem() {
    PointF pt = new PointF(0f, 0f);
    this.setTranslationPercent(pt);
    this.rotationDegrees = 0;
    this.scale = OBJECT_INITIAL_SCALE;
    this.mirrorScale = +1;
    this.imageURL = null;
  }

  public void mirrorItem() {
    this.mirrorScale *= -1;
  }

  public void setImageURL(String _imageURL) {
    // TODO: asserts
    imageURL = _imageURL;
  }

  public String getImageURL() {
    return imageURL;
  }

  public void setTranslationPercent(PointF pt) {
    float xPre = pt.x;
    if (xPre<-0.5 || xPre>0.5)
      SSAssert.Assert(false, "invalid x translation percent offset " + xPre);

    float yPre = pt.y;
    if (yPre<-0.5 || yPre>0.5)
      SSAssert.Assert(false, "invalid y translation percent offset" + yPre);

    // Stores the caller's PointF itself, not a copy, so later changes to that point move the model
    // too.
    this.translationPercent = pt;
  }

  public PointF getTranslationPercent() {
    return this.translationPercent;
  }

  public void setScale(float _scale) {
    SSAssert.Assert(_scale>0.0f, "invalid scale "+_scale);
    this.scale = _scale;
  }

  public float getScale() {
    return this.scale;
  }

  public float getMirrorScale() {
    return this.mirrorScale;
  }
  
  public void setRotationDegrees(float _rotationDegrees) {
    SSAssert.Assert(_rotationDegrees>=0 && _rotationDegrees<360, "invalid rotationDegrees " + _rotationDegrees);
    this.rotationDegrees = _rotationDegrees;
  }

  public float getRotationDegrees() {
    return this.rotationDegrees;
  }

  /**
   * Wraps at most once: 350 + 20 gives 370, stored as 10; 10 - 30 gives -20, stored as 340. A
   * delta of 360 or more in size can leave the sum outside 0..359, and setRotationDegrees then
   * asserts on it.
   */
  public void addRotationDegrees(float deltaDegrees) {
    float newDegrees = this.rotationDegrees + deltaDegrees;
    if (newDegrees>=360) {
      newDegrees -= 360;
    } else if (newDegrees<0) {
      newDegrees += 360;
    }
    this.setRotationDegrees(newDegrees);
  }

  public String toXML() {
    StringBuilder sb = new StringBuilder(1024);
    sb.append("<billboardmodel>");
    
    String imageXML;    
    if (this.imageURL == null) {
      imageXML = "<image/>";
    } else {
      imageXML = "<image>" + SSDOM.encodeURL(this.imageURL) + "</image>";      
    }
    sb.append(imageXML);
    
    sb.append("<translation>");
      sb.append("<xpercent>");
        sb.append("" + this.translationPercent.x);
      sb.append("</xpercent>");
      sb.append("<ypercent>");
        sb.append("" + this.translationPercent.y);
      sb.append("</ypercent>");
    sb.append("</translation>");    

    sb.append("<scale>");
    sb.append("" + this.scale);
    sb.append("</scale>");

    sb.append("<rotation>");
    // Rotation is cut to a whole number, so 15.7 is written as 15 and fractional degrees do not
    // survive a round trip.
    sb.append("" + (int) this.rotationDegrees);
    sb.append("</rotation>");

    sb.append("<flipped>");
    // Only a mirror sign of -1 is written as 1.
    sb.append(this.mirrorScale==-1 ? "1" : "0");
    sb.append("</flipped>");
            
    sb.append("</billboardmodel>");
    return sb.toString();    
  }

  public boolean parseXML(String xml) {
    boolean retVal = false;
    Node node = SSDOM.parseDOM(xml);
    if (node == null) {
      SSAssert.Assert(node != null, "failed to parse XML");
    } else {
      retVal = this.parseNode(node);
    }
    
    return retVal;
  }
  
  public boolean parseNode(Node node)
  {
    boolean isValid = false;
    // The do-while(false) lets each missing or unparsable element break out with isValid still
    // false.
    do {
      if (node == null) break;
      if (!node.getNodeName().equals("billboardmodel")) break;

      Node imageNode = SSDOM.singleChildNodeNamed(node,"image");
      if (imageNode == null) break;
      String imageNodeURLStr = SSDOM.decodeURL(SSDOM.getNodeValue(imageNode));
      // An empty <image/> maps back to a null URL, matching toXML. The URL is assigned before
      // later elements are checked, so a parse that fails later has still changed it.
      if (imageNodeURLStr == null || imageNodeURLStr.length()==0) {
        this.imageURL = null; // no image set
      } else {
        this.imageURL = imageNodeURLStr;
      }

      Node translationNode = SSDOM.singleChildNodeNamed(node,"translation");
      if (translationNode == null) break;
      Float xpercentValue = SSDOM.parseFloatNode(translationNode, "xpercent");
      Float ypercentValue = SSDOM.parseFloatNode(translationNode, "ypercent");
      if (xpercentValue==null || ypercentValue==null) break;

      Float scaleValue = SSDOM.parseFloatNode(node, "scale");
      if (scaleValue==null) break;

      Float rotationValue = SSDOM.parseFloatNode(node, "rotation");
      if (rotationValue==null) break;

      Integer flippedValue = SSDOM.parseIntegerNode(node, "flipped");
      if (flippedValue==null) break;

      PointF translationPercent = new PointF(xpercentValue,ypercentValue);
      this.setTranslationPercent(translationPercent);
      this.setScale(scaleValue);
      this.setRotationDegrees(rotationValue);
      // The sign is reset before the flag is applied, so repeated parses do not toggle it; any
      // non-zero value, such as 2, gives -1.
      this.mirrorScale = 1;
      if (flippedValue != 0) {
        this.mirrorItem();
      }
      isValid = true;
    } while(false);

    return isValid;
  }

}
