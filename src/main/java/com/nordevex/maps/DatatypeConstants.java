/*
 * Distinct integer codes, 0 through 8, that tag a value's data type.
 */
package com.nordevex.maps;

public interface DatatypeConstants {
	
	public int LONG = 0;
	public int DOUBLE = 1;
	public int FLOAT = 2;
	public int BLOB = 3;
	public int BYTE = 4;
	public int STRING = 5;
	public int INT = 6;
	public int DATE = 7;
	public int BOOLEAN = 8;

}
