/*
 * Checks a condition and throws a RuntimeException carrying the message when false.
 */
package com.nordevex;

public class SSAssert {
    public static void Assert(boolean value, String message) {
    	
    	if (value == false) {
			throw new RuntimeException(message); 
    	}
    }
}
