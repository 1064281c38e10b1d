/*
 * Stores parsed plist values under string keys and adds typed getters that cast the result of get.
 * Callers get nested dictionaries, arrays and scalars without casting them themselves.
 */
package com.nordevex;

import java.util.HashMap;

/*
 * SSPlistDict - Has the same API as HashMap<String,Object> except casted values are asserted.
 */
public class SSPlistDict extends HashMap<String,Object>{
	/**
	 * Fixed because HashMap is Serializable; a different value makes instances serialized with
	 * this one unreadable.
	 */
	private static final long serialVersionUID = 5810623394118276941L;

	/**
	 * Each getter casts. A wrong value type throws ClassCastException, and a missing key gives null.
	 */
	public SSPlistDict getDict( String key ){
		return ((SSPlistDict) super.get(key));
	}
	public SSPlistArray getArray( String key ){
		return ((SSPlistArray) super.get(key));
	}
	public String getString( String key ){
		return((String) super.get(key));
	}
	public Float getFloat( String key ){
		return((Float) super.get(key));
	}
	public Integer getInteger( String key ){
		return((Integer) super.get(key));
	}
	public Boolean getBoolean( String key ){
		return((Boolean) super.get(key));
	}
}
