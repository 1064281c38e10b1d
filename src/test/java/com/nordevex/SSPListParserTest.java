/*
 * Instrumentation tests that load plist XML from raw resources, parse it with SSPlistParser and
 * inspect the result. They expect a dict root holding a Brands array and a Categories dict, a
 * LatestAppVersion real that prints as 1.1, and an array root whose first dict has id 30541.
 */
package com.nordevex;

import android.test.AndroidTestCase;
import android.util.Log;

public class SSPListParserTest extends AndroidTestCase {

	final static String LOG_TAG = "SSPListParserTest";
	
	@Override
	public void setUp(){
	}
	
	@Override
	public void tearDown(){
	}
	
	public void testParsePListFromResources(){
		Log.d(LOG_TAG, "testParsePListFromResources");
		String plistXMLString = FileUtil.readUTF8FromRAWResource(this.getContext(), R.raw.test_category);
		assertTrue(LOG_TAG+"testParsePListFromResources", plistXMLString != null);
		
		// parse(null) returns null before any XML work. Its result is discarded and replaced by
		// the real parse on the next line.
		SSPlistParser plistParser = SSPlistParser.parse(null);
		plistParser = SSPlistParser.parse(plistXMLString);
		assertTrue(LOG_TAG+"testParsePListFromResources", plistParser != null);
		
		// getRootDict asserts that the top-level element is <dict>. It is called again for each
		// key inside the loop.
		for( String key : plistParser.getRootDict().keySet() ){
			Object value = plistParser.getRootDict().get(key);
			Log.d(LOG_TAG, "key: " + key + " value: " + value);
		}
		
		// Test to verify correct parsing of "<key>Brands</key>".
		SSPlistArray brandsArray = plistParser.getRootDict().getArray("Brands");
		SSAssert.Assert(brandsArray.size() > 0,"Brands");
		int i = 0;
		for( Object obj : brandsArray ){
			Log.d(LOG_TAG, "array["+ i++ + "] = " + obj);
		}
		
		// Test to verify correct parsing of "<key>Categories</key>".
		SSPlistDict categoriesDict = plistParser.getRootDict().getDict("Categories");
		SSAssert.Assert(categoriesDict.keySet().size() > 0,"Categories");
		for( String key : categoriesDict.keySet() ){
			Object value = categoriesDict.get(key);
			Log.d(LOG_TAG, "key: " + key + " value: " + value);
		}
	}
	
	public void testParsePListLatestAppVersionFromResources(){
		Log.d(LOG_TAG, "testParsePListLatestAppVersionFromResources");
		String plistXMLString = FileUtil.readUTF8FromRAWResource(this.getContext(), R.raw.test_category);
		assertTrue(LOG_TAG+"testParsePListLatestAppVersionFromResources", plistXMLString != null);
		
		SSPlistParser plistParser = SSPlistParser.parse(null);
		plistParser = SSPlistParser.parse(plistXMLString);
		assertTrue(LOG_TAG+"testParsePListLatestAppVersionFromResources", plistParser != null);
		
		SSPlistDict rootDict = plistParser.getRootDict();
		
		SSAssert.Assert(rootDict.keySet().size() > 0, "root dict has no keys");
		
		for( String key : plistParser.getRootDict().keySet() ){
			Object value = plistParser.getRootDict().get(key);
			Log.d(LOG_TAG, "key: " + key + " value: " + value);
		}
		
		Float latestAppVersion = rootDict.getFloat("LatestAppVersion");
		// Formatting to one decimal avoids comparing floats exactly: %.1f rounds a Float near 1.1
		// to "1.1". String.format uses the default locale for the decimal separator.
		boolean pass = String.format("%.1f", latestAppVersion).equals("1.1");
		assertTrue(LOG_TAG+"testParsePListLatestAppVersionFromResources", pass);
	}
	
	public void testParsePListProductsFromResources(){
		Log.d(LOG_TAG, "testParsePListLatestAppVersionFromResources");
		String plistXMLString = FileUtil.readUTF8FromRAWResource(this.getContext(), R.raw.test_products);
		assertTrue(LOG_TAG+"testParsePListLatestAppVersionFromResources", plistXMLString != null);
		
		SSPlistParser plistParser = SSPlistParser.parse(null);
		plistParser = SSPlistParser.parse(plistXMLString);
		assertTrue(LOG_TAG+"testParsePListLatestAppVersionFromResources", plistParser != null);
		
		// getRootArray asserts that the top-level element is <array>, so test_products must have
		// an array as its single <plist> child.
		SSPlistArray rootArray = plistParser.getRootArray();
		
		SSAssert.Assert(rootArray.size() > 0, "root array has no entries");
		int i = 0;
		for( Object obj : rootArray ){
			// Each entry is cast to SSPlistDict, so an entry of any other type throws
			// ClassCastException.
			SSPlistDict dict = (SSPlistDict) obj;
			Log.d(LOG_TAG, "array["+ i++ + "] = " + dict);
		}

		// getDict(0) casts the first array entry to SSPlistDict. Comparing with the int literal
		// compares by value.
		boolean pass = rootArray.getDict(0).getInteger("id") == 30541;
		assertTrue(LOG_TAG+"testParsePListLatestAppVersionFromResources", pass);
	}
}
