/*
 * Android unit tests for RoomModel. Except for the allocation test, each test builds a fresh
 * RoomModel and attaches a new BillboardModel, because serializing and parsing both depend on it.
 * The tests cover exact default XML output, a parse that fills the billboard's translation,
 * rejection of a wrong root element, and reading a non-empty background URL. Each assertion passes
 * the test's own name as its message, so a failure shows which test failed.
 */
package com.nordevex;

import android.graphics.PointF;
import android.test.AndroidTestCase;
import android.util.Log;

public class RoomModelTest extends AndroidTestCase {

    final static String LOG_TAG = "RoomModelTest";
    public void setUp() {}
    public void tearDown() {}	


    /**
     * This test only checks construction; a RoomModel can be created without a billboard.
     */
    public void testAllocAndAccess() {
    	String className = "RoomModelTest.testAllocAndAccess";
		Log.d (LOG_TAG, "testAllocAndAccess");
		RoomModel rm = new RoomModel();
		assertTrue(className, rm != null);
    }
    
    public void testGenBasicXML() {
    	String className = "RoomModelTest.testGenBasicXML";
    	RoomModel rm = new RoomModel();
    	BillboardModel bbm = new BillboardModel();
    	// toXML requires the billboard, because it calls the billboard's toXML.
    	rm.setBillboardModel(bbm);
    	
    	String xmlOut = rm.toXML();
    	// The background is empty because no URL was set. The billboard part shows a new
    	// BillboardModel's default values. The check is an exact string match, so any change in
    	// element order or spacing fails the test.
    	String xmlExp = "<roommodel>" +
			"<bgimage/>" + 
			"<billboardmodel>" +
			"<image/>" +
			"<translation><xpercent>0.0</xpercent><ypercent>0.0</ypercent></translation>" +
			"<scale>1.0</scale>" +
			"<rotation>0</rotation>" +
			"<flipped>0</flipped>" +
			"</billboardmodel>" +
			"</roommodel>";
    	assertTrue(className, xmlOut.equals(xmlExp));
    }
    
    public void testParseBasicXML() {
    	String className = "RoomModelTest.testParseBasicXML";
    	RoomModel rm = new RoomModel();
    	BillboardModel bbm = new BillboardModel();
    	// Parsing writes into this instance, so it must be attached before parseXML is called.
    	rm.setBillboardModel(bbm);
    	String xmlIn = "<roommodel>" +
			"<bgimage/>" + 
			"<billboardmodel>" +
			"<image/>" +
			"<translation><xpercent>0.1</xpercent><ypercent>0.2</ypercent></translation>" +
			"<scale>2.0</scale>" +
			"<rotation>1.0</rotation>" +
			"<flipped>0</flipped>" +
			"</billboardmodel>" +
			"</roommodel>";
    	boolean ok = rm.parseXML(xmlIn);
    	assertTrue(className, ok == true);
    	PointF pf = rm.getBillboardModel().getTranslationPercent();
    	// This compares floats exactly, so it passes only if parsing "0.1" produces the same float
    	// as the literal 0.1f.
    	assertTrue(className, pf.x == 0.1f);
    	assertTrue(className, pf.y == 0.2f);
    }

    public void testParseWrongRootNode() {
    	String className = "RoomModelTest.testParseWrongRootNode"; 
    	RoomModel rm = new RoomModel();
    	BillboardModel bbm = new BillboardModel();
    	rm.setBillboardModel(bbm);
    	
    	// The roommodel2 root fails parseNode's name check, so false is returned before any child
    	// is read.
    	String xmlIn = "<roommodel2>" +  
			"<bgimage/>" + 
			"<billboardmodel>" +
			"<image/>" +
			"<translation><xpercent>0.0</xpercent><ypercent>0.0</ypercent></translation>" +
			"<scale>1.0</scale>" +
			"<rotation>0.0</rotation>" +
			"<flipped>0</flipped>" +
			"</billboardmodel>" +
			"</roommodel2>";
    	boolean ok = rm.parseXML(xmlIn);
    	assertTrue(className, ok == false);
    }

    public void testParseNonDefaultBackgroundXML() {
    	String className = "RoomModelTest.testParseNonDefaultBackgroundXML"; 
    	RoomModel rm = new RoomModel();
    	BillboardModel bbm = new BillboardModel();
    	rm.setBillboardModel(bbm);
    	// A non-empty URL is stored rather than turned into null; the test expects decoding to
    	// leave FOO unchanged.
    	String xmlIn = "<roommodel>" +
			"<bgimage>FOO</bgimage>" + 
			"<billboardmodel>" +
			"<image/>" +
			"<translation><xpercent>0.1</xpercent><ypercent>0.2</ypercent></translation>" +
			"<scale>2.0</scale>" +
			"<rotation>1.0</rotation>" +
			"<flipped>0</flipped>" +
			"</billboardmodel>" +
			"</roommodel>";
    	boolean ok = rm.parseXML(xmlIn);
    	assertTrue(className, ok == true);
    	PointF pf = rm.getBillboardModel().getTranslationPercent();
    	assertTrue(className, pf.x == 0.1f);
    	assertTrue(className, pf.y == 0.2f);
    	// Calling equals on the result would throw if the background had been parsed as null.
    	assertTrue(className, rm.getBgImageURL().equals("FOO"));
    }
}
