/*
 * Wraps an SSPlistDict, asserted non-null on construction, and reads each property from it by a
 * fixed key on every call. Two brands are equal when their "id" values are equal, and toString
 * prints only that id.
 */
package com.nordevex;

public class Brand {

	SSPlistDict data;

	public Brand(SSPlistDict data) {
		SSAssert.Assert(data != null, "data");
		this.data = data;
	}
	
	public Integer getUid() {
		return data.getInteger("id");
	}
	
	public String getName() {
		return data.getString("name");
	}
	
	public String getThumbnailURL() {
		return data.getString("thumbUrl");
	}
	
	public String getEmailSnippet() {
		return data.getString("emailSnip");
	}
	
	public String getCouponURL() {
		return data.getString("couponUrl");
	}
		
	// object overrides 
	
	public String toString() {
		return String.format("uid: %d", getUid());
	}
	
	public boolean equals(Object otherObject) 
	{
		if (!(otherObject instanceof Brand)) {
			return false;
		}
		Brand other = (Brand)otherObject;
		return getUid().equals(other.getUid());
	}
}
