package com.nordevex;

import android.test.AndroidTestCase;
import android.util.Log;

//unit test

public class MathTest extends AndroidTestCase {

	static final String	LOG_TAG = "MathTest";
	
    protected int operand1;
    protected int operand2;
    
    
    /**
     * With operands 2 and 3 the sum is 5.
     */
    @Override
    public void setUp() {
    	operand1 = 2;
    	operand2 = 3;
    }
    
    @Override
    public void tearDown() {
    	// stub
    }
    
    public void testAndroidTestCaseSetupProperly() {
        super.testAndroidTestCaseSetupProperly();
        
        Log.d(LOG_TAG, "testAndroidTestCaseSetupProperly");
    }
    
    public void testAdd() {
    	
    	Log.d(LOG_TAG, "testAdd");
    	
        assertTrue("MathTest1",(operand1+operand2)==5);
    }
    
    /**
     * Asserts that the same operands add to 6.
     */
    public void testAddFailure() {
    	
    	Log.d(LOG_TAG, "testAddFailure");
    	
        assertTrue("MathTest2",(operand1+operand2)==6);
    }
}
