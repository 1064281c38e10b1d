package com.nordevex;

/**
 * Wraps one sku dict. Keys missing from it are read from the default sku's own dict, one level
 * only.
 */
public class Sku {

	SSPlistDict data;
	SSPlistDict infoDict; // cache merged infoDict, this will replace all of Info key
	
	Sku defaultSku;  // default sku, can be null
	Integer parentProductId;
	
	public Sku(SSPlistDict skuDict, Sku defaultSku, Integer parentProdId) {
		SSAssert.Assert(skuDict != null, "skuDict");
		this.data = skuDict;
		this.defaultSku = defaultSku;
		this.parentProductId = parentProdId;
		
		// now merge Info key with default
		mergeWithDefaultInfoDict();
	}

  /**
   * A key present in data wins even when its value is null. If the key is missing and there is no
   * default sku, the assert fires.
   */
  Integer getDefaultedInteger(String name) {
    Integer value;
    
    if (this.data.containsKey(name)) {
      value = this.data.getInteger(name);
    } else {
      SSAssert.Assert(this.defaultSku != null, "defaultSku");
      
      value = this.defaultSku.data.getInteger(name);
    }

    return value;
  }

  String getDefaultedString(String name) {
    String value;

    if (this.data.containsKey(name)) {
      value = this.data.getString(name);
    } else {
      SSAssert.Assert(this.defaultSku != null, "defaultSku");

      value = this.defaultSku.data.getString(name);
    }
    
    return value;
  }

  public Integer getUid() {
    return getDefaultedInteger("id");
  }

  public String getTitle() {
    return getDefaultedString("title");
	}
	
  public String getName() {
    return getDefaultedString("name");
	}

  public String getBuyURL() {
    return getDefaultedString("buyUrl");
	}
	
  public String getColor() {
    return getDefaultedString("color");
	}
	
  public String getPrice() {
    return getDefaultedString("price");
	}
	
  public String getImageURL() {
    return getDefaultedString("imageUrl");
	}

  public String getThumbnailURL() {
    return getDefaultedString("thumbUrl");
	}

  public String getInfoOrder() {
    return getDefaultedString("infoOrder");
  }
  
	@Override
	public String toString() {
		// Calls the defaulted getters, so a sku without a default that lacks any of these keys
		// trips the assert.
		String s = String.format("uid: %d name: %s color: %s price: %s buyUrl: %s imageUrl: %s", getUid(), getName(), getColor(), getPrice(), getBuyURL(), getImageURL());
		return s;
	}

	@Override
	public boolean equals(Object o) {
		boolean equals;
		
		// Two skus are equal when their uid values are equal, whatever their other fields hold.
		if (!(o instanceof Sku)) {
			equals = false;
		} else {
			Sku skuObj = (Sku) o;
			
			// Comparing ids
			equals = getUid().equals(skuObj.getUid());
		}
		
		return equals;
	}

	@Override
	public int hashCode() {
		return getUid().hashCode();
	}
	
	/**
	 * The copy is made lazily and only once. It is shallow, so nested values are shared with data.
	 */
	public SSPlistDict getInfoDict() {
		if(infoDict == null) {
			SSPlistDict readonlyInfoDict = data.getDict("info");
			if(readonlyInfoDict != null) {
				// since plistdict from data.getDict is readonly, we make a copy
				infoDict = new SSPlistDict();
				for(String key : readonlyInfoDict.keySet()) {
					infoDict.put(key, readonlyInfoDict.get(key));
				}
			}
		}
		return infoDict;
	}
	
	/**
	 * Unlike the other getters, this returns null rather than asserting when neither this sku nor
	 * a default has the key.
	 */
	public Integer getRetailerId() {
		String key = "retailerId";
		Integer val;
    
		if (data.containsKey(key)) {
      val = data.getInteger(key);
		} else if (defaultSku == null) {
			val = null;
		} else {
      val = defaultSku.data.getInteger(key);
		}
		
		return val;
	}
	// Merges in the keys of the default sku's info dict that we don't have.
	// This only looks at the direct default sku, not further up the chain.
	void mergeWithDefaultInfoDict() {

		if (defaultSku == null) {
			if (getInfoDict() == null) {
				// this is default sku, let's make an infoDict with whatever we can
				infoDict = new SSPlistDict();
			}
		} else {
			if(getInfoDict() == null) {
				// If there is no info here, our info dict is just the default sku's info dict
				infoDict = defaultSku.getInfoDict();
				SSAssert.Assert(infoDict != null, "default infoDict can't be null");
      } else {
				// we have infoDict and there's default sku, we need to merge them
				SSPlistDict defaultInfoDict = defaultSku.getInfoDict();
				SSAssert.Assert(defaultInfoDict != null, "default infoDict can't be null");
				// Keys already in this sku win; only missing keys are copied. This runs once, from
				// the constructor.
				for(String key : defaultInfoDict.keySet()) {
					if(!infoDict.containsKey(key)) {
						Object obj = defaultInfoDict.get(key);
						infoDict.put(key, obj);
					}
				}
			}
		}
	}
}
