/*
 * Typed getters over a list of plist values: each one casts the element at an index to the
 * requested type. A value of another type throws ClassCastException, and an index outside the list
 * throws IndexOutOfBoundsException.
 */
package com.nordevex;

import java.util.ArrayList;

/*
 * SSPlistArray - Has the same API as ArrayList<Object> except casted values are asserted.
 */
public class SSPlistArray extends ArrayList<Object>{
	private static final long serialVersionUID = 369072551138794770L;

	public SSPlistArray getArray( int index ){
		return ((SSPlistArray) super.get(index));
	}
	public SSPlistDict getDict( int index ){
		return ((SSPlistDict) super.get(index));
	}
	public String getString( int index ){
		return((String) super.get(index));
	}
	/**
	 * The parser stores <real> values as Float, so this getter matches them. An <integer> value is
	 * stored as an Integer and will not cast here.
	 */
	public Float getFloat( int index ){
		return((Float) super.get(index));
	}
	public Integer getInteger( int index ){
		return((Integer) super.get(index));
	}
	public Boolean getBoolean( int index ){
		return((Boolean) super.get(index));
	}
}
