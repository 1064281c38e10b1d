/*
 * Shows the details of the product last selected in the catalog, as an HTML page in a WebView.
 * onCreate shows a loading page, then reads the selected product, SKU and category ids from
 * preferences. If a product is stored, the shared CatalogClient readies the catalog,
 * doProductQuery then readies that category's products, and loadProductInfoDataIntoWebview builds
 * the page from the product's first SKU. A failure at either stage shows an alert dialog. With no
 * stored product, a "No Product Selected" page replaces the loading page.
 */
package com.nordevex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ProductInfoActivity extends Activity {
	
	/**
	 * Read only in onCreate, for the selected product, SKU and category ids stored as strings.
	 */
	SnapShopSharedPreferences preferences;
	/**
	 * The web view's grandparent, which onCreate requires to be a FrameLayout.
	 */
	FrameLayout mMainView;
	WebView mWebView;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.productinfoscreen);	
		mWebView = (WebView)findViewById(R.id.productinfowebview);
		if (mWebView == null) {
			throw new RuntimeException("productinfowebview");				
		}
		
		// The web view's parent is taken, then that parent's parent, so the layout must nest the
		// web view one level inside a FrameLayout or onCreate throws.
		ViewParent parent = mWebView.getParent();						
		parent = parent.getParent();				
		if (parent == null) {
			throw new RuntimeException("main view parent is null");				
		}
		
		if (!(parent instanceof FrameLayout)) {
			throw new RuntimeException("main view parent is not a FrameLayout");				
		}
		
		mMainView = (FrameLayout)parent;
		
		// Placeholder shown until a catalog callback replaces it with the product page or an error
		// dialog appears.
		String contents = "<html><body>Loading ...</body></html>";
		WebSettings settings = mWebView.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		
		mWebView.loadData(contents, "text/html", "utf-8");
		
	    preferences = new SnapShopSharedPreferences(this);		
	    CatalogClient singleton = CatalogClient.getSharedInstance();
	    
	    // Load the catalog in the background. When it succeeds, assume we want to display
		// the info for the currently selected cell (with tap).
		
	    String productIdStr, categoryIdStr, skuIdStr;
	    // All three stay null when no product id is stored, and that selects the no-product branch
	    // below.
	    Integer productId = null, categoryId = null, skuId = null;
		productIdStr = preferences.getString("CATALOG_SELECTED_PRODUCT", "");
		if (productIdStr.length() > 0) {
			// Integer.parseInt throws NumberFormatException on a non-numeric stored value, and the
			// same holds for the SKU and category ids.
			productId = Integer.parseInt(productIdStr);
			
			skuIdStr = preferences.getString("CATALOG_SELECTED_SKU", "");
			SSAssert.Assert(skuIdStr.length() > 0, "CATALOG_SELECTED_SKU");
			skuId = Integer.parseInt(skuIdStr);
			
			categoryIdStr = preferences.getString("CATALOG_SELECTED_CATEGORY", "");
			SSAssert.Assert(categoryIdStr.length() > 0, "CATALOG_SELECTED_CATEGORY");
			categoryId = Integer.parseInt(categoryIdStr);
		}				
		
		// These copies are never reassigned, so the anonymous delegate may capture them, while the
		// originals are assigned twice and are not effectively final.
		Integer productCategoryId = categoryId;
		Integer selectedProductId = productId;
		Integer selectedSkuId = skuId;
		
		// categoryId is set only when a product id was stored, so this tests whether a product is
		// selected.
		if (productCategoryId != null) {
			CatalogClientCatalogReadyDelegate catalogReadyDelegate = new CatalogClientCatalogReadyDelegate() {
	            public void catalogReady() {
	                doProductQuery(selectedProductId, selectedSkuId, productCategoryId);
	            }
	            public void catalogFailure(String errMsg) {
	                showErrorDialog("Failure on Catalog download: " + errMsg);
	            }
	        };
			
			// The delegate runs either catalogReady, which chains into doProductQuery, or
			// catalogFailure, which shows the error.
			singleton.readyCatalog(catalogReadyDelegate);
		} else {
			String nocontents = "<html><body>No Product Selected</body></html>";
			mWebView.loadData(nocontents, "text/html", "utf-8");
		}
    }	   
    
    void doProductQuery(Integer productId, Integer skuId, Integer categoryId) {
    	
    	// Query just the products for the leaf category the currently
    	// selected product would be in.
    	
    	CatalogClient singleton = CatalogClient.getSharedInstance();    
		Category category = singleton.getCategoryWithId(categoryId);
		
		// A null category means the id is not in the loaded catalog, and the message then has no
		// detail after the colon.
		if (category == null) {
			showErrorDialog("Failure on Catalog download: ");
		} else {
			if (!category.isLeafCategory()) {
				SSAssert.Assert(false, "category " + categoryId + " is not a leaf category");
			}
			
			// Make request for products
		
			CatalogClientCategoryProductsReady categoryProductsReadyDelegate = new CatalogClientCategoryProductsReady() {
				public void categoryProductsReady(Integer callbackCategoryId) {
					// The callback is expected to report the same category that was requested.
					SSAssert.Assert(callbackCategoryId.equals(categoryId), "callbackCategoryId");
					loadProductInfoDataIntoWebview(productId, categoryId);
				}
				public void categoryProductsFailure(Integer productId, String errMsg) {
                    showErrorDialog("Failure on Catalog/Product download: " + errMsg);
				}
	        };
			singleton.readyProducts(categoryId, categoryProductsReadyDelegate);			
		}
    }
    
    /**
     * Builds the page: a styled header, the first SKU's escaped title, a COLOR row when the SKU
     * has a name, then one row per key in the SKU's comma-separated info order, with values from
     * its info dict.
     */
    void loadProductInfoDataIntoWebview(Integer productId, Integer productCategoryId) {
    	CatalogClient singleton = CatalogClient.getSharedInstance();
    	Category category = singleton.getCategoryWithId(productCategoryId);
    	SSAssert.Assert(category.isLeafCategory(), "category " + category.getUid() + " is not a leaf category");
		Sku[] skus = singleton.getSkus(productId);
		// The product's first SKU is its display SKU, so getSkus must return at least one.
		Sku sku = skus[0];
		
		StringBuilder sb = new StringBuilder( 4096 );
		
		String meta, headStyle, htmlHeader;
		meta = "<meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-16le\">";
		headStyle = "<style> body {color:#000000;background-color:#FFFFFF; font-family:\"Helvetica\", Helvetica, sans-serif;}</style>";
		htmlHeader = String.format("<html>%s<head>%s</head>", meta, headStyle);
		sb.append(htmlHeader);
		
		sb.append("<body>");
		
		String title = sku.getTitle();
		String renderedSection = String.format("<h3><b>%s</b></h3>", TextUtils.htmlEncode(title));
		sb.append(renderedSection);
		
		String prop, name;
		
		name = sku.getName();
		if (name != null) {
			prop = renderInfoContentProperty("COLOR", name);
			sb.append(prop);
		}
		
		// The info dict keys to show, in display order, as a comma separated list
		String infoOrder = sku.getInfoOrder(); 
		String[] infoDictSections = null;
		try {
			// For example, "size,weight" gives ["size", "weight"] and the rows appear in that
			// order. Spaces are kept, so " weight" is looked up with its leading space.
			infoDictSections = infoOrder.split(",");
		} catch (RuntimeException re) {
			SSAssert.Assert(false, "regexp");
		}
		
		SSPlistDict dict = sku.getInfoDict();
		
		for (String sectionName : infoDictSections) {
		    if (sectionName == null) {
		    	SSAssert.Assert(sectionName != null, "sectionName");
		    }
		    	
		    String sectionValue = dict.getString(sectionName);
		    if (sectionValue == null) {
		    	SSAssert.Assert(sectionValue != null, "sectionValue");
		    }
			
			// The key is upper-cased only for the label, and the lookup above uses it as written.
			prop = renderInfoContentProperty(sectionName.toUpperCase(), sectionValue);
			sb.append(prop);
		}
		
		sb.append("</body></html>");

		String contents = sb.toString();
		
		try {
			// Replace the + that the encoder produces for spaces with normal whitespace ' '
			
			contents = URLEncoder.encode(contents, "utf-8");
			// The encoder turns a space into '+' and a literal '+' into %2B, so this puts back
			// only the spaces. For example, "a b+c" becomes "a+b%2Bc", then "a b%2Bc".
			contents = contents.replaceAll("\\+", " ");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		
		WebSettings settings = mWebView.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		
		// With an encoding other than "base64", WebView reads the data as percent-encoded, which
		// matches the URL encoding above.
		mWebView.loadData(contents, "text/html; charset=utf-8", null);
    }

	/**
	 * The OK listener does nothing, so pressing it only closes the dialog and the activity stays
	 * open.
	 */
	void showErrorDialog(String errMsg) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(errMsg);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int which) {        
           } });                
        alertDialog.show();
	}
 
@Override
public void onStart() {
	super.onStart();

}

@Override
protected void onStop() {
	super.onStop();
}
  

@Override
public void onPause() {
	super.onPause();
}

@Override
protected void onResume() {
    super.onResume();
}

/**
 * Both name and value are HTML-escaped, then newlines in the value become line breaks. For
 * example, "a\nb" renders as "a<br />\nb".
 */
String renderInfoContentProperty(String name, String value) {
	String modValue = TextUtils.htmlEncode(value);
	modValue = modValue.replace("\n", "<br />\n"); // no special HTML Encoding for \r\n
	String returnString = String.format("<div style='font-size:16; font-weight:bold; font-family:Helvetica'>%s:<span style='font-weight:normal'>&nbsp;%s</span></div><br/>", TextUtils.htmlEncode(name), modValue);
	return returnString;
}

/**
 * Returns RESULT_OK to the launching activity and closes this one.
 */
public void doneWithActivity() {
	setResult(Activity.RESULT_OK);
	finish();	
}


}
