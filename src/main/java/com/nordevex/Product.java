/*
 * Wraps one product's plist dictionary. The default SKU is built at once from "defaultVariation".
 * The SKU list is built from "variations" on the first getSkus call and then cached, with each SKU
 * given the default SKU and this product's id. The text form and equality both come from the
 * integer under "id".
 */
package com.nordevex;

import java.util.ArrayList;

public class Product {
	SSPlistDict data;
	Sku[]       skus;
	
	Sku			defaultSku;
	
	Product(SSPlistDict productDict)
	{
		SSAssert.Assert(productDict!=null, "productDict");
		
		data = productDict;
		
		skus = null;
		
		SSPlistDict	defaultVariationDict = data.getDict("defaultVariation");
		
		SSAssert.Assert(defaultVariationDict!=null, "defaultVariation");
		
		defaultSku = new Sku(defaultVariationDict,null, null);
	}
	
	Sku[] getSkus()
	{
		// skus is null only until the first call; later calls return the same cached array.
		if(skus==null)
		{
			SSPlistArray	skusDictArray = data.getArray("variations");
		
			SSAssert.Assert(skusDictArray!=null, "variations");
			
			ArrayList<Sku> skusArray = new ArrayList<Sku>();
			
			for(Object arrayObj: skusDictArray)
			{
				SSPlistDict skuDict = (SSPlistDict)arrayObj;
				
				Sku	thisSku = new Sku(skuDict,defaultSku,getUid());
				
				skusArray.add(thisSku);
			}
			
			// toArray with an empty array returns a new array sized to the list, so 3 SKUs give a
			// Sku[3].
			Sku[] skusArrayLocal = new Sku[0];
			skusArrayLocal = skusArray.toArray(skusArrayLocal);
			
			skus = skusArrayLocal;
		}
		
		return skus;
	}
	
	
	static Product[]  getProductsFromItemData(SSPlistArray dicts)
	{		
		ArrayList<Product> productsArray = new ArrayList<Product>();
		
		for(Object obj: dicts)
		{
			// Every element must be an SSPlistDict, or this cast throws a ClassCastException.
			SSPlistDict dict = (SSPlistDict)obj;
			
			productsArray.add(new Product(dict));
		}
		
		Product[] productsArrayLocal = new Product[0];
		
		productsArrayLocal = productsArray.toArray(productsArrayLocal);
		
		return productsArrayLocal;
	}
	
	public Integer getUid()
	{
		return data.getInteger("id");
	}
	
	@Override
	public String toString()
	{
		return String.format("uid: %d",getUid());
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(!(obj instanceof Product))
			return false;
		
		// only uid matters
		
		Product	productObj = (Product)obj;
		
		// Two products are equal when their "id" values are equal, whatever else their
		// dictionaries hold.
		return(getUid().equals(productObj.getUid()));
	}
}
