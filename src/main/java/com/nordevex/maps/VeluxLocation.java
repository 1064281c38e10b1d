/*
 * A serializable record of one store: its coordinates in degrees, address, contact and display
 * text, and a distance; MULTIPLIER turns degrees into the integer microdegrees map points use.
 */
package com.nordevex.maps;

import java.io.Serializable;

public class VeluxLocation implements Serializable
{
	public double latitude;
	public double longitude;
	public String address1;
	public String address2;
	public String city;
	public String state;
	public String zip;
	public String phone;
	public String country;
	public long id;
	public int priority;
	public String name;
	public String detailText;
	public String image;
	public String storeUrl;
	
	public String distance;
	public float distanceFloat;
	
	/** Multiplier of coordinates after parsing. */
	public static double MULTIPLIER = 1e6;
	
}
