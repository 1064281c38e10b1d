/*
 * Parses the raw test_products plist and checks that Product builds at least one product from its
 * root array.
 */
package com.nordevex;

import android.test.AndroidTestCase;
import android.util.Log;

public class ProductTest extends AndroidTestCase {	
	final static String LOG_TAG = "ProductTest";

	public void setUp() {
	}
	
	public void tearDown() {
	}
	
    public void testProductsArray() {
    	Log.d("ProductTest", "testProductsArray");
        // The resource is read as UTF-8 text from the test context's raw resources.
        String productXML = FileUtil.readUTF8FromRAWResource(getContext(), R.raw.test_products);
        
        SSPlistParser parser = SSPlistParser.parse(productXML);
        SSPlistArray rootArray = parser.getRootArray();        
        assertTrue("ProductTest.testProductsArray", Product.getProductsFromItemData(rootArray).length > 0);
    }
}
