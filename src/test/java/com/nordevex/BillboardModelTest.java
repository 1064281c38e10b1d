/*
 * Checks BillboardModel defaults, setters, XML output and XML parsing as JUnit 3 style
 * AndroidTestCase methods, each of which builds its own model. The output tests compare whole
 * strings, so a change to element order, float formatting or rotation truncation breaks them. The
 * parsing tests cover valid, flipped and image-bearing fragments. They also cover failures from a
 * wrong root name, missing elements, and empty or non-numeric values.
 */
package com.nordevex;

import android.graphics.PointF;
import android.test.AndroidTestCase;
import android.util.Log;

public class BillboardModelTest extends AndroidTestCase {

  static final String LOG_TAG = "BillboardModelTest";

  /**
   * Nothing to prepare or release; no test shares state.
   */
  @Override
  public void setUp() {
  }

  @Override
  public void tearDown() {
  }

  /**
   * Checks the default values first, then that each setter's value reads back unchanged.
   */
  public void testAllocAndAccess() {
    Log.d(LOG_TAG, "testNewObject");
    BillboardModel obj = new BillboardModel();

    assertTrue("BillboardModelTest1", obj.getImageURL() == null);

    PointF translationPercent = obj.getTranslationPercent();
    assertTrue("BillboardModelTest1", translationPercent != null);
    assertTrue("BillboardModelTest1", translationPercent.x == 0);
    assertTrue("BillboardModelTest1", translationPercent.y == 0);

    // 0.5 is the inclusive upper bound, so the setter accepts it.
    PointF oneone = new PointF(0.5f,0.5f);
    obj.setTranslationPercent(oneone);
    translationPercent = obj.getTranslationPercent();
    assertTrue("BillboardModelTest1", translationPercent != null);
    // Reference equality: the model must keep the very PointF passed in, not a copy.
    assertTrue("BillboardModelTest1", translationPercent == oneone);
    assertTrue("BillboardModelTest1", translationPercent.x == 0.5f);
    assertTrue("BillboardModelTest1", translationPercent.y == 0.5f);

    // The initial scale comes from the int constant 1 stored as a float.
    assertTrue("BillboardModelTest1", obj.getScale() == 1.0f);
    float scale = 1.2f;
    obj.setScale(scale);
    float _scale = obj.getScale();
    assertTrue("BillboardModelTest1", scale == _scale);

    assertTrue("BillboardModelTest1", obj.getRotationDegrees() == 0);
    // 15 lies inside the 0..359 range that setRotationDegrees accepts.
    float rotationDegrees = 15;
    obj.setRotationDegrees(rotationDegrees);
    float _rotationDegrees = obj.getRotationDegrees();
    assertTrue("BillboardModelTest1", rotationDegrees == _rotationDegrees);
  }

  public void testGenBasicXML() {
    BillboardModel obj = new BillboardModel();
    String xml = obj.toXML();

    // A null image is written as <image/>, floats use the Float.toString form such as 0.0, and
    // rotation is written as the int 0.
    String xmlexpect = "<billboardmodel><image/><translation><xpercent>0.0</xpercent><ypercent>0.0</ypercent></translation><scale>1.0</scale><rotation>0</rotation><flipped>0</flipped></billboardmodel>";
    assertTrue("BillboardModelTest.testGenBasicXML", xml.equals(xmlexpect));

    // Mirroring changes only the flipped element, from 0 to 1.
    obj.mirrorItem();
    xml = obj.toXML();
    xmlexpect = "<billboardmodel><image/><translation><xpercent>0.0</xpercent><ypercent>0.0</ypercent></translation><scale>1.0</scale><rotation>0</rotation><flipped>1</flipped></billboardmodel>";
    assertTrue("BillboardModelTest.testGenBasicXML", xml.equals(xmlexpect));
  }

  public void testParseBasicXML() {
    BillboardModel obj = new BillboardModel();
    // Rotation is given as 1.0 even though toXML writes whole numbers; parsing reads it as a
    // float.
    String xmlin = "<billboardmodel><image/><translation><xpercent>0.1</xpercent><ypercent>0.2</ypercent></translation><scale>2.0</scale><rotation>1.0</rotation><flipped>0</flipped></billboardmodel>";
    boolean worked = obj.parseXML(xmlin);
    assertTrue("BillboardModelTest.testParseBasicXML", worked == true);
    PointF translationPercent = obj.getTranslationPercent();
    assertTrue("BillboardModelTest.testParseBasicXML", translationPercent.x == 0.1f);
    assertTrue("BillboardModelTest.testParseBasicXML", translationPercent.y == 0.2f);
    assertTrue("BillboardModelTest.testParseBasicXML", obj.getScale() == 2.0f);
    assertTrue("BillboardModelTest.testParseBasicXML", obj.getRotationDegrees() == 1.0f);
    // flipped 0 leaves the mirror sign at +1.
    assertTrue("BillboardModelTest.testParseBasicXML", obj.getMirrorScale() == 1.0f);
    // <image/> yields a null URL rather than an empty string.
    assertTrue("BillboardModelTest.testParseBasicXML", obj.getImageURL() == null);
  }

  public void testParseInvalidRootNodeName() {
    BillboardModel obj = new BillboardModel();
    // Everything is valid except the root name, which parseNode checks before any child element.
    String xmlin = "<billboardmodel2><image/><translation><xpercent>0.1</xpercent><ypercent>0.2</ypercent></translation><scale>2.0</scale><rotation>1.0</rotation><flipped>0</flipped></billboardmodel2>";
    boolean worked = obj.parseXML(xmlin);
    assertTrue("BillboardModelTest.testParseInvalidRootNodeName", worked == false);
  }

  public void testParseMissingTranslation() {
    BillboardModel obj = new BillboardModel();
    // Every element except translation is present, so the failure comes from its absence alone.
    String xmlin = "<billboardmodel><image/><scale>2.0</scale><rotation>1.0</rotation><flipped>0</flipped></billboardmodel>";
    boolean worked = obj.parseXML(xmlin);
    assertTrue("BillboardModelTest.testParseMissingTranslation", worked == false);
  }

  public void testParseMissingScale() {
    BillboardModel obj = new BillboardModel();
    // Fails at scale, after the translation values have already been read.
    String xmlin = "<billboardmodel><image/><translation><xpercent>0.1</xpercent><ypercent>0.2</ypercent></translation><rotation>1.0</rotation><flipped>0</flipped></billboardmodel>";
    boolean worked = obj.parseXML(xmlin);
    assertTrue("BillboardModelTest.testParseMissingScale", worked == false);
  }

  public void testParseEmptyFloatValue() {
    BillboardModel obj = new BillboardModel();
    // An empty <scale> must count as missing, not as zero.
    String xmlin = "<billboardmodel><image/><translation><xpercent>0.0</xpercent><ypercent>0.0</ypercent></translation><scale></scale><rotation>1.0</rotation><flipped>0</flipped></billboardmodel>";
    boolean worked = obj.parseXML(xmlin);
    assertTrue("BillboardModelTest.testParseEmptyFloatValue", worked == false);
  }

  public void testParseInvalidFloatValue() {
    BillboardModel obj = new BillboardModel();
    // A non-numeric scale must also fail the parse.
    String xmlin = "<billboardmodel><image/><translation><xpercent>0.0</xpercent><ypercent>0.0</ypercent></translation><scale>Z</scale><rotation>1.0</rotation><flipped>0</flipped></billboardmodel>";
    boolean worked = obj.parseXML(xmlin);
    assertTrue("BillboardModelTest.testParseInvalidFloatValue", worked == false);
  }

  public void testParseEmptyIntValue() {
    BillboardModel obj = new BillboardModel();
    // Covers the integer path: an empty <flipped> must fail like an empty float.
    String xmlin = "<billboardmodel><image/><translation><xpercent>0.0</xpercent><ypercent>0.0</ypercent></translation><scale>1.0</scale><rotation>1.0</rotation><flipped></flipped></billboardmodel>";
    boolean worked = obj.parseXML(xmlin);
    assertTrue("BillboardModelTest.testParseEmptyIntValue", worked == false);
  }

  public void testParseBasicFlippedXML() {
    BillboardModel obj = new BillboardModel();
    String xmlin = "<billboardmodel><image/><translation><xpercent>0.1</xpercent><ypercent>0.2</ypercent></translation><scale>2.0</scale><rotation>1.0</rotation><flipped>1</flipped></billboardmodel>";
    boolean worked = obj.parseXML(xmlin);
    assertTrue("BillboardModelTest.testParseBasicFlippedXML", worked == true);
    PointF translationPercent = obj.getTranslationPercent();
    assertTrue("BillboardModelTest.testParseBasicFlippedXML", translationPercent.x == 0.1f);
    assertTrue("BillboardModelTest.testParseBasicFlippedXML", translationPercent.y == 0.2f);
    assertTrue("BillboardModelTest.testParseBasicFlippedXML", obj.getScale() == 2.0f);
    assertTrue("BillboardModelTest.testParseBasicFlippedXML", obj.getRotationDegrees() == 1.0f);
    // flipped 1 turns the mirror sign to -1.
    assertTrue("BillboardModelTest.testParseBasicFlippedXML", obj.getMirrorScale() == -1.0f);

    // Reparsing the same model with flipped 0 must restore +1, so parseNode has to reset the sign
    // rather than toggle it.
    xmlin = "<billboardmodel><image/><translation><xpercent>0.0</xpercent><ypercent>0.0</ypercent></translation><scale>1.0</scale><rotation>0.0</rotation><flipped>0</flipped></billboardmodel>";
    worked = obj.parseXML(xmlin);
    assertTrue("BillboardModelTest.testParseBasicFlippedXML", worked == true);
    translationPercent = obj.getTranslationPercent();
    assertTrue("BillboardModelTest.testParseBasicFlippedXML", translationPercent.x == 0.0f);
    assertTrue("BillboardModelTest.testParseBasicFlippedXML", translationPercent.y == 0.0f);
    assertTrue("BillboardModelTest.testParseBasicFlippedXML", obj.getScale() == 1.0f);
    assertTrue("BillboardModelTest.testParseBasicFlippedXML", obj.getRotationDegrees() == 0.0f);
    assertTrue("BillboardModelTest.testParseBasicFlippedXML", obj.getMirrorScale() == 1.0f);

  }
  
  public void testParseImageURL() {
    BillboardModel obj = new BillboardModel();
    // A non-empty image element is stored as the URL after SSDOM.decodeURL, which must leave a
    // plain file name unchanged.
    String xmlin = "<billboardmodel><image>default.png</image><translation><xpercent>0.0</xpercent><ypercent>0.0</ypercent></translation><scale>1.0</scale><rotation>0.0</rotation><flipped>0</flipped></billboardmodel>";
    boolean worked = obj.parseXML(xmlin);
    assertTrue("BillboardModelTest.testParseImageURL", worked == true);
    assertTrue("BillboardModelTest.testParseImageURL", obj.getImageURL().equals("default.png"));


  }
  
  
}
