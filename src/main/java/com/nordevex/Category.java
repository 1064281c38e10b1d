/*
 * Wraps one category's plist dictionary, reading each field by key on every call, and keeps its
 * parent's id, where null marks the root. Children are built from the "children" array, and each
 * is given this category's id as its parent. Two categories are equal, and hash alike, when their
 * "id" values match.
 */
package com.nordevex;

import java.util.ArrayList;

public class Category
{
	SSPlistDict data;
	Integer parentCatId;
	public Category(SSPlistDict categoryDict, Integer parentCatId)
	{
		super();
		SSAssert.Assert(categoryDict != null, "categoryDict");
		data = categoryDict;
		
		this.parentCatId = parentCatId;
	}
	public String getName()
	{
		return data.getString("name");
	}
	public String getThumbnailUrl()
	{
		return data.getString("thumbUrl");
	}
	public Integer getUid()
	{
		return data.getInteger("id");
	}
	public Integer getBannerId()
	{
		return data.getInteger("headerBannerId");
	}
	public String getDetailText()
	{
		return data.getString("RootViewCellDetailsText");
	}
	public String getBannerURL()
	{
		return data.getString("headerBannerUrl");
	}
	public String getBannerLinkUrl()
	{
		return data.getString("headerBannerLinkUrl");
	}
	public String getBannerTitle()
	{
		return data.getString("headerBannerTitle");
	}
	public Integer getFooterBannerId()
	{
		return data.getInteger("footerBannerId");
	}
	public String getFooterBannerURL()
	{
		return data.getString("footerBannerUrl");
	}
	public String getFooterBannerLinkURL()
	{
		return data.getString("footerBannerLinkUrl");
	}
	public String getFooterBannerTitle()
	{
		return data.getString("footerBannerTitle");
	}
	public boolean getInheritsTheme()
	{
		return data.getBoolean("inherits_theme");
	}
	public Integer getProductCount()
	{
		return data.getInteger("numItems");
	}
	/**
	 * A category is a leaf only when its "children" key is absent; an empty array still counts as
	 * having children.
	 */
	public boolean isLeafCategory()
	{
		SSPlistArray subNodes = data.getArray("children");
		return subNodes == null;
	}
	public boolean isRootCategory()
	{
		return parentCatId == null;
	}
	/**
	 * Returns null for a leaf; otherwise each call returns a new array of new Category objects, in
	 * the array's order.
	 */
	Category [] getSubCategories()
    {
    	SSPlistArray subNodes = data.getArray("children");
    	if (subNodes != null)
    	{
        	ArrayList<Category> subCats = new ArrayList<Category>();
    		for(Object obj : subNodes)
        	{
        		// Each entry must be a dictionary; any other type fails this cast with a
        		// ClassCastException.
        		SSPlistDict categoryDict = (SSPlistDict)obj;
    			Category category = new Category(categoryDict, getUid());
    			subCats.add(category);
        	}
    		return subCats.toArray(new Category[0]);    		
    	}
    	return null;
    }
	
	public String toString()
	{
		return String.format("UID: %d Name: \"%s\" ThumbnailUrl: %s", getUid(), getName(), getThumbnailUrl());
	}

	/**
	 * Compares by uid only, so separate objects built for the same id, for example by two
	 * getSubCategories calls, are equal.
	 */
	@Override
	public boolean equals(Object obj) 
	{
		if (!(obj instanceof Category))
		{
			return false;
		}
		Category categoryObj = (Category)obj;
		return this.getUid().equals(categoryObj.getUid());		
	}

	@Override
	public int hashCode()
	{
		return getUid().hashCode();
	}
}
