package com.nordevex;

import android.test.AndroidTestCase;
import android.util.Log;

/**
 * Checks one-level defaulting of fields and the merge of info dicts between a sku and its default.
 */
public class SkuTest extends AndroidTestCase {
    static final String LOG_TAG = "SkuTest";
	
	public void setUp() {
		// nothing for now
	}
	
	public void tearDown() {
		// nothing for now
	}
	
	// test accessing fields not in the default sku
	public void testNonDefaultFields() {
		Log.d(LOG_TAG, "testNonDefaultFields");
		
    SSPlistDict skuDict = new SSPlistDict();
    skuDict.put("title", new String("mytitle"));
    skuDict.put("name", new String("myname"));
    
    // Both keys read here are present, so no default sku is needed and no assert fires.
    Sku sku = new Sku(skuDict, null, null);
    assertTrue("SkuTest.testNonDefaultFields", sku != null);
    assertTrue("SkuTest.testNonDefaultFields", sku.getTitle().equals("mytitle"));
    assertTrue("SkuTest.testNonDefaultFields", sku.getName().equals("myname"));
	}
  
  // test fields that are only defined in the default sku
  public void testDefaultedFields() {
    Log.d(LOG_TAG, "testDefaultedFields");

    SSPlistDict skuDict = new SSPlistDict();
    skuDict.put("title", new String("mytitle"));
    
    SSPlistDict defaultSkuDict = new SSPlistDict();
    defaultSkuDict.put("name", new String("defname"));
    defaultSkuDict.put("title", new String("deftitle"));
    
    // The default sku is built first because the child's constructor merges from it.
    Sku defaultSku = new Sku(defaultSkuDict, null, null);
    Sku sku = new Sku(skuDict, defaultSku, null);
    
    // first, verify the defaulted sku can see overridden values and default values
    assertTrue("SkuTest.testDefaultedFields", sku.getTitle().equals("mytitle")); // value in non-default should override default value
    assertTrue("SkuTest.testDefaultedFields", sku.getName().equals("defname")); // value not in non-default should grab the default value
    
    // then, make sure the default isn't affected by the other
    assertTrue("SkuTest.testDefaultedFields", defaultSku.getName().equals("defname"));
    assertTrue("SkuTest.testDefaultedFields", defaultSku.getTitle().equals("deftitle"));
  }
  
  // tests that a non-default sku's info dict will have correct values when there's a default dict
  public void testInfoDictMerge() {
    Log.d(LOG_TAG, "testInfoDictMerge");
    
    // create a few simple info dicts and such
    SSPlistDict defaultSkuInfoDict = new SSPlistDict();
    defaultSkuInfoDict.put("key1", "defaultval1");
    defaultSkuInfoDict.put("key2", "defaultval2");
    
    SSPlistDict defaultSkuDict = new SSPlistDict();
    defaultSkuDict.put("name", new String("defname"));
    defaultSkuDict.put("info", defaultSkuInfoDict);
    
    SSPlistDict nondefaultSkuInfoDict = new SSPlistDict();
    nondefaultSkuInfoDict.put("key1", "nondefaultval1");
    
    SSPlistDict nondefaultSkuDict = new SSPlistDict();
    nondefaultSkuDict.put("info", nondefaultSkuInfoDict);
    
    Sku defaultSku = new Sku(defaultSkuDict, null, null);
    Sku nonDefaultSku = new Sku(nondefaultSkuDict, defaultSku, null);
    
    assertTrue("SkuTest.testInfoDictMerge", nonDefaultSku.getName().equals("defname")); // this should be an inherited value
    SSPlistDict infoDict = nonDefaultSku.getInfoDict();
    // key1 keeps the child's value, while key2 was copied from the default during construction.
    assertTrue("SkuTest.testInfoDictMerge", infoDict.get("key1").equals("nondefaultval1")); // overridden by non-default sku
    assertTrue("SkuTest.testInfoDictMerge", infoDict.get("key2").equals("defaultval2")); // should get the default value
  }
}
