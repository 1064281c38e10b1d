package com.nordevex.maps;

import android.content.res.XmlResourceParser;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Helper for parsing store locator xml.
 *
 */

public class Utils
{
	
	//xml elements for usage in dictionary
	static final String DICT = "dict";
	static final String ARRAY = "array";	
	static final String KEY = "key";
	static final String STRING = "string";
	static final String INTEGER = "integer";
	static final String LNG = "lng";
	static final String LAT = "lat";
	static final String ADDRESS1 = "address1";
	static final String ADDRESS2 = "address2";
	static final String CITY = "city";
	static final String STATE = "state";
	static final String ZIP = "zip";
	static final String PHONE = "phone";
	static final String COUNTRY = "country";
	static final String ID = "id";
	static final String PRIORITY = "priority";
	static final String NAME = "name";
	static final String DETAILTEXT = "detailText";
	static final String DECORATIONIMAGE = "decorationImage";
	static final String STOREURL = "storeUrl";

	public static ArrayList<VeluxLocation> mLocations = null;
	
	/**
	 * Parses XML text into mLocations, which it appends to. Returns false if the parser cannot be
	 * created or the input is rejected, and also when the parse itself fails.
	 */
	public static boolean loadDictionary(String xml)
	{
		XmlPullParser xpp;
		boolean worked = false;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));
			worked = loadDictionary(xpp);
		} catch (XmlPullParserException xppex) {
		}
		return worked;
	}
	
	public static boolean loadDictionary(XmlResourceParser xpp)
	{
		// the cast selects the XmlPullParser overload
		return loadDictionary((XmlPullParser) xpp);
	}	

	/**
	 * Each dict that closes inside an array becomes one VeluxLocation. The key text chooses which
	 * field the next string or integer element fills, and unknown keys are ignored; an empty
	 * element fills a text field with "" and leaves id, lat, lng or priority at 0. Any exception,
	 * including a NumberFormatException on id, lat, lng or priority, returns false, but locations
	 * added before it stay in the list.
	 */
	static public boolean loadDictionary(XmlPullParser xpp)
	{
		boolean insideArray = false;
		String key = "";
		String info = "";
		VeluxLocation loc = null;
		if (mLocations == null)
		{
			mLocations = new ArrayList<VeluxLocation>();
		}
		try
		{
			// Moves past START_DOCUMENT before the loop reads events.
			xpp.next();
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.START_TAG)
				{
					// An element with no text of its own gets "", not the whitespace before it.
					info = "";
					// A new object starts at every dict open tag, but it is stored only when the
					// dict closes inside an array.
					if (xpp.getName().equalsIgnoreCase(DICT)) 
					{
						loc = new VeluxLocation();
					}				
					else if (xpp.getName().equalsIgnoreCase(ARRAY))
					{
						insideArray = true;
					}
				}
				else if (eventType == XmlPullParser.END_TAG)
				{		
					if (xpp.getName().equalsIgnoreCase(DICT) && insideArray)
					{
						mLocations.add(loc);
					}
					else if (xpp.getName().equalsIgnoreCase(ARRAY))
					{
						insideArray = false;
					}
					else if (xpp.getName().equalsIgnoreCase(KEY) && insideArray)
					{
						// The key name is the most recent text seen inside the array.
						key = info;
						info = "";
					}
					else if ((xpp.getName().equalsIgnoreCase(STRING) || xpp.getName()
							.equalsIgnoreCase(INTEGER)) && insideArray)
					{
						if (key.equalsIgnoreCase(ADDRESS1))
						{
							loc.address1 = info;
						}
						else if (key.equalsIgnoreCase(ADDRESS2))
						{
							loc.address2 = info;
						}
						else if (key.equalsIgnoreCase(CITY))
						{
							loc.city = info;
						}
						else if (key.equalsIgnoreCase(COUNTRY))
						{
							loc.country = info;
						}
						else if (key.equalsIgnoreCase(DECORATIONIMAGE))
						{
							loc.image = info;
						}
						else if (key.equalsIgnoreCase(DETAILTEXT))
						{
							loc.detailText = info;
						}
						else if (key.equalsIgnoreCase(ID) && info.length() > 0)
						{
							// id is a long field parsed as int, so a value outside int range
							// throws and fails the whole load.
							loc.id = Integer.parseInt(info);
						}
						else if (key.equalsIgnoreCase(LAT) && info.length() > 0)
						{
							loc.latitude = Double.parseDouble(info);
						}
						else if (key.equalsIgnoreCase(LNG) && info.length() > 0)
						{
							loc.longitude = Double.parseDouble(info);
						}						
						else if (key.equalsIgnoreCase(NAME))
						{
							loc.name = info;
						}						
						else if (key.equalsIgnoreCase(PHONE))
						{
							loc.phone = info;
						}
						else if (key.equalsIgnoreCase(PRIORITY) && info.length() > 0)
						{
							loc.priority = Integer.parseInt(info);
						}
						else if (key.equalsIgnoreCase(STATE))
						{
							loc.state = info;
						}
						else if (key.equalsIgnoreCase(STOREURL))
						{
							loc.storeUrl = info;
						}
						else if (key.equalsIgnoreCase(ZIP))
						{
							loc.zip = info;
						}						
						
					}
				} 
				else if (eventType == XmlPullParser.TEXT)
				{
					// Every text event inside an array overwrites info, including whitespace
					// between tags; each start tag clears it again.
					if (insideArray)
						info = xpp.getText();
				}
				eventType = xpp.next();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	
	public class EXTRAS 
	{
		/** Key for using extras to put Episode obj. */
		public static final String Episode = "EPISODE";
		/** Key for using extras to put Level obj. */
		public static final String Level = "LEVEL";
	}

}
