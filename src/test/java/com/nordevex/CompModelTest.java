/*
 * Tests CompModel XML in both directions. It generates XML from a room model holding a default
 * billboard model and compares it to an exact string. It parses XML into a prepared model tree,
 * and it rejects a wrong root element. Parsing fills the models already attached, so the tests
 * build and attach them first and read results back from those same objects.
 */
package com.nordevex;

import android.graphics.PointF;
import android.test.AndroidTestCase;
import android.util.Log;

// test comp model class

public class CompModelTest extends AndroidTestCase {

  static final String LOG_TAG = "CompModelTest";

  @Override
  public void setUp() {
  }

  @Override
  public void tearDown() {
  }

  public void testAllocAndAccess() {
    Log.d(LOG_TAG, "testAllocAndAccess");
    CompModel roomModel = new CompModel();
    // Always passes because new cannot return null.
    assertTrue("CompModelTest.testAllocAndAccess", roomModel != null);
 }

  
  /**
   * Compares whole strings, so element order, self-closing empty tags and number formats (0.0 and
   * 1.0 for floats, 0 for rotation and flipped) must match toXML exactly.
   */
  public void testGenBasicXML() {
    // Create model
    CompModel compModel = new CompModel();
    RoomModel roomModel = new RoomModel();
    BillboardModel billboardModel = new BillboardModel();
    roomModel.setBillboardModel(billboardModel);
    compModel.setRoomModel(roomModel);
    // Convert to XML
    String modelXML = compModel.toXML();
    // Compare generated XML to expected string
    String expectedXML = "<compmodel>"
        + "<roommodel>"
        + "<bgimage/>"
        + "<billboardmodel>"
        + "<image/>"
        + "<translation>"
        + "<xpercent>0.0</xpercent>"
        + "<ypercent>0.0</ypercent>"
        + "</translation>"
        + "<scale>1.0</scale>"
        + "<rotation>0</rotation>"
        + "<flipped>0</flipped>"
        + "</billboardmodel>"
        + "</roommodel>"
        + "</compmodel>";
    assertTrue("CompModelTest.testGenBasicXML", modelXML.equals(expectedXML));
  }
  
  public void testParseBasicXML() {
    // Create model
    CompModel compModel = new CompModel();
    RoomModel roomModel = new RoomModel();
    BillboardModel billboardModel = new BillboardModel();
    roomModel.setBillboardModel(billboardModel);    
    compModel.setRoomModel(roomModel);
    // Parse XML into model
    String inputXML = "<compmodel>"
        + "<roommodel>"
        + "<bgimage/>"
        + "<billboardmodel>"
        + "<image/>"
        + "<translation>"
        + "<xpercent>0.1</xpercent>"
        + "<ypercent>0.2</ypercent>"
        + "</translation>"
        + "<scale>2.0</scale>"
        + "<rotation>1.0</rotation>"
        + "<flipped>0</flipped>"
        + "</billboardmodel>"
        + "</roommodel>"
        + "</compmodel>";
    // Returns true only if the root is compmodel, a room model is attached and the room model's
    // own parse succeeds.
    boolean parseOK = compModel.parseXML(inputXML);
    assertTrue("CompModelTest.testParseBasicXML", parseOK);
    // Check field values
    PointF translationPercent = roomModel.getBillboardModel().getTranslationPercent();
    // Uses ==, so it holds only if the parsed text rounds to the same float as the literal 0.1f.
    assertTrue("CompModelTest.testParseBasicXML", translationPercent.x == 0.1f);
    assertTrue("CompModelTest.testParseBasicXML", translationPercent.y == 0.2f);
  }
  
  /**
   * Calls RoomModel.parseXML rather than CompModel's, so it passes as long as RoomModel rejects a
   * document whose root is compmodel2.
   */
  public void testParseWrongRootNode() {
    // Create model
    RoomModel roomModel = new RoomModel();
    BillboardModel billboardModel = new BillboardModel();
    roomModel.setBillboardModel(billboardModel);
    // Parse XML into model
    String inputXML = "<compmodel2>"
        + "<roommodel>"
        + "<bgimage/>"
        + "<billboardmodel>"
        + "<image/>"
        + "<translation>"
        + "<xpercent>0.0</xpercent>"
        + "<ypercent>0.0</ypercent>"
        + "</translation>"
        + "<scale>1.0</scale>"
        + "<rotation>0.0</rotation>"
        + "<flipped>0</flipped>"
        + "</billboardmodel>"
        + "</roommodel>"
        + "</compmodel2>";
    boolean parseOK = roomModel.parseXML(inputXML);
    assertTrue("CompModelTest.testParseWrongRootNode", !parseOK);
  }

  /**
   * Uses values from a generated document, including an integer rotation of 42 and a non-empty
   * background image.
   */
  public void testGeneratedExampleXML() {
    // Create model
    CompModel compModel = new CompModel();
    RoomModel roomModel = new RoomModel();
    BillboardModel billboardModel = new BillboardModel();

    // Parse XML into model
    String inputXML = "<compmodel>"
        + "<roommodel>"
        + "<bgimage>default.png</bgimage>"
        + "<billboardmodel>"
        + "<image/>"
        + "<translation>"
        + "<xpercent>-0.22801062</xpercent>"
        + "<ypercent>-0.375162</ypercent>"
        + "</translation>"
        + "<scale>0.6325275</scale>"
        + "<rotation>42</rotation>"
        + "<flipped>0</flipped>"
        + "</billboardmodel>"
        + "</roommodel>"
        + "</compmodel>";

    // The models must be attached before parsing, because CompModel.parseNode returns false when
    // no room model is set.
    roomModel.setBillboardModel(billboardModel);    
    compModel.setRoomModel(roomModel);
    
    boolean parseOK = compModel.parseXML(inputXML);
    assertTrue("CompModelTest.testGeneratedExampleXML", parseOK);
    // Check field values
    PointF translationPercent = roomModel.getBillboardModel().getTranslationPercent();
    // Rounds to four places so float error does not matter: -0.22801062 gives "-0.2280" and
    // -0.375162 gives "-0.3752".
    String xPer = String.format("%.4f", translationPercent.x);
    String yPer = String.format("%.4f", translationPercent.y);
    assertTrue("CompModelTest.testGeneratedExampleXML", xPer.equals("-0.2280"));
    assertTrue("CompModelTest.testGeneratedExampleXML", yPer.equals("-0.3752"));
  }
  
}
