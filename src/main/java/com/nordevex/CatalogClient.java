/*
 * Keeps an in-memory cache of a product catalog and starts the background downloads that fill it.
 * readyCatalog fetches the category tree once; fetchCategoriesFinished parses it, walks it into
 * categoryMap and subCategoriesMap, and builds the brand table. readyProducts has to come after
 * that, because requestProducts and doFetchProducts look the category up in categoryMap; its
 * download fills productsMap for the category and productMap for each product. The lookup and
 * navigation methods only read these maps, so they assume the matching ready call has already
 * reported success. Every network call returns at once, and its delegate is called later.
 */
package com.nordevex;

import android.content.Context;

import java.util.HashMap;

public class CatalogClient {
	
	// singleton
	static CatalogClient sharedInstance = null;
	
	private CatalogClient() {
	}
	
	/**
	 * Creates the instance on the first call and returns that same one on later calls, until
	 * cleanupSharedInstance clears it.
	 */
	public static CatalogClient getSharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new CatalogClient();
		}
		
		return sharedInstance;
	}
	
	// call cleanupSharedInstance if you need to make sure any resources it
	// holds are released
	static void cleanupSharedInstance() {
		// Only drops the reference, so the next getSharedInstance call builds a fresh instance
		// with empty maps and no root category.
		sharedInstance = null;
	}
	
	// data
	Category rootCategory = null;
	/**
	 * Maps every category id, the root included, to its Category; fetchCategoriesFinished adds the
	 * root and mapSubcategories adds every descendant.
	 */
	HashMap<Integer, Category> categoryMap = new HashMap<>();
	/**
	 * Every mapped category gets an entry, with an empty array for a leaf, so a missing key means
	 * the tree was never loaded rather than that the category has no children.
	 */
	HashMap<Integer, Category[]> subCategoriesMap = new HashMap<>();
	/**
	 * A key is present only after that category's products were downloaded, and readyProducts uses
	 * containsKey as its loaded test.
	 */
	HashMap<Integer, Product[]> productsMap = new HashMap<>();
	/**
	 * Product id to Product across all loaded categories; a product id that shows up in two
	 * categories keeps whichever was loaded last.
	 */
	HashMap<Integer, Product> productMap = new HashMap<>();
	/**
	 * Null until the first categories download, then replaced as a whole on each one.
	 */
	HashMap<Integer, Brand> brandsTable;

	public Category getRootCategory() {
		return rootCategory;
	}

	// returns null if categoryId is the root id or unknown
	public Integer getParentCategoryId(Integer categoryId) {
		Category category = categoryMap.get(categoryId);
		return category == null ? null : category.parentCatId;
	}
	
	// null if no subcats
	public Category[] getSubCategories(Integer categoryId) {
		Category category = categoryMap.get(categoryId);
		SSAssert.Assert(category != null, "category " + categoryId + " not found in categoryMap");
		Category[] subCats = subCategoriesMap.get(categoryId);
		SSAssert.Assert(subCats != null, "subCats is null");
		// Turns the stored empty array of a leaf back into null, so callers test for null rather
		// than for length zero.
		Category[] ret = subCats.length == 0 ? null : subCats;
		return ret;
	}
	
	// returns 0 if categoryId has no subcats
	public int getSubCategoryCount(Integer categoryId) {
		Category[] subCats = getSubCategories(categoryId);
		int count = subCats == null ? 0 : subCats.length;
		return count;
	}
	
	public Category getCategoryWithId(Integer categoryId) {
		return categoryMap.get(categoryId);
	}

	public Product getProductWithId(Integer productId) {
		return productMap.get(productId);
	}
		
	// null if none
	public Product[] getProducts(Integer categoryId) {
		Product[] products = productsMap.get(categoryId);
		SSAssert.Assert(products != null, "products for category " + categoryId + " not loaded");
		Product[] ret = products.length == 0 ? null : products;
		return ret;
	}

	public Sku[] getSkus(Integer productId) {
		Product product = productMap.get(productId);
		// Throws NullPointerException if productId is not in productMap, which is the case until
		// its category's products have been loaded.
		Sku[] skus = product.getSkus();
		return skus;
	}
	
	// returns null if not found
	public Sku getSkuWithId(Product product, Integer skuId) {
		SSAssert.Assert(product != null, "product");
		Sku skuP = null;
		Sku[] skuList = product.getSkus();
		// Linear scan over the product's SKUs; equals compares the Integer values, whereas ==
		// would compare boxed references and can fail for ids outside the small cached range.
		for (Sku sku : skuList) {
			// use equals...
			if (sku.getUid().equals(skuId)) {
				skuP = sku;
				break;
			}
		}
		
		return skuP;
	}
		
	public Integer getProductCount(Integer categoryId) {
		Category category = categoryMap.get(categoryId);
		// Reads the count stored on the Category rather than the length of a downloaded array, so
		// it works before any products are loaded; an unknown id throws NullPointerException.
		return category.getProductCount();
	}
	
	// http methods
	// the range is ignored, all products of the category are fetched
	void requestProductsInRange(Integer categoryId, int starti, int endi, CatalogClientTextDownloadDelegate delegate) {
		doFetchProducts(categoryId, delegate);
	}
	
	// calls through to doFetchProducts
	void requestProducts(Integer categoryId, CatalogClientTextDownloadDelegate delegate) {
		Category category = categoryMap.get(categoryId);
		// An unknown category is skipped without any error, so in that case the delegate is never
		// called back.
		if (category != null) {
			int productCount = category.getProductCount();
			SSAssert.Assert(productCount > 0, "productCount is 0 for category " + categoryId);
			requestProductsInRange(categoryId, 0, productCount, delegate);
		}
	}
	
	// http callbacks
	void fetchProductsFinished(Integer categoryId, String xmlData) {
		// Expects a plist whose root is an array of product dictionaries; the array is cached
		// under the category, and then each product is indexed by its own id.
		SSPlistParser parser = SSPlistParser.parse(xmlData);
		SSPlistArray rootArray = parser.getRootArray();
		Product[] products = Product.getProductsFromItemData(rootArray);
		
		SSAssert.Assert(products != null, "products");
		SSAssert.Assert(products.length > 0, "products length");

		productsMap.put(categoryId, products);
		// Cross-checks the downloaded count against the count advertised in the category tree,
		// which is also the numItems value sent in the request.
		int productCount = getProductCount(categoryId);
		SSAssert.Assert(productCount == products.length, "getProductCount()");
		
		for (Product product : products) {
			Integer newProductId = product.getUid();
			productMap.put(newProductId, product);
		}
	}

	private static HashMap<Integer, Brand> getBrandTable(SSPlistArray brandsArray) {
		// Sized to the array length; if a brand id repeats, the last Brand read for it wins.
		HashMap<Integer, Brand> brands = new HashMap<>(brandsArray.size());
		
		for (Object obj : brandsArray) {
			// Every element must be a dictionary, otherwise the cast throws ClassCastException.
			SSPlistDict brandDict = (SSPlistDict) obj;
			Brand brand = new Brand(brandDict);
			Integer key = brand.getUid();
			brands.put(key, brand);
		}
		
		return brands;
	}
	
	// registers the subcategories of category recursively
	private void mapSubcategories(Category category) {
		// Depth-first walk in which each child is put in categoryMap before recursing. Example:
		// root 1 with children 2 and 3, where 2 has child 4, gives subCategoriesMap {1:[2,3],
		// 2:[4], 4:[], 3:[]}.
		Category[] subcats = category.getSubCategories();
		Integer key = category.getUid();
		if (subcats == null) {
			subCategoriesMap.put(key, new Category[0]);
		} else {
			subCategoriesMap.put(key, subcats);
			for (Category subcat : subcats) {
				key = subcat.getUid();
				categoryMap.put(key, subcat);
				mapSubcategories(subcat);
			}
		}
	}
	
	void fetchCategoriesFinished(String categoryXML) {
		SSPlistParser parser = SSPlistParser.parse(categoryXML);
		SSPlistDict rootDict = parser.getRootDict();

		SSPlistDict categoryDict = rootDict.getDict("Categories");
		SSPlistArray brandsArray = rootDict.getArray("Brands");
		
		rootCategory = new Category(categoryDict, null);
		Integer key = rootCategory.getUid();
		// The root has to be registered here because mapSubcategories only adds children to
		// categoryMap, never the category it starts from.
		categoryMap.put(key, rootCategory);
		
		brandsTable = getBrandTable(brandsArray);

		// Runs after rootCategory is set, so readyCatalog treats the tree as loaded from this
		// point on.
		mapSubcategories(rootCategory);
	}
		
	// get_cats
	static String getCategoriesURL() {
		String url = "http://app.catalog.example/plist_catalog/get_cats?appId=YOUR_APP_ID&appVersion=1.32";
		return url;
	}
	
	void doFetchCategories(CatalogClientTextDownloadDelegate textDelegate) {
		String getURL = getCategoriesURL();
		CatalogClientGetMethod get = 
			new CatalogClientGetMethod(getURL, textDelegate);
		
		get.start();
	}
	
	static String getProductsURL(Category category) {		
		// get_items
		int rangeStart = 0;
		// Asks for the whole category in one range, from index 0 for getProductCount items, and
		// fetchProductsFinished then checks the response against that same count.
		int rangeNumItems = category.getProductCount();
		
		String getURL = String.format("%splist_catalog/get_items/?categoryId=%d&fromIndex=%d&numItems=%d&appId=%s&appVersion=%s", "http://app.catalog.example/", category.getUid(), rangeStart, rangeNumItems, "YOUR_APP_ID", "1.32");
		return getURL;
	}

	static String getStoresURL() {
		String getURL = String.format("%s?retailerId=%d&appId=%s&appVersion=%s", "http://app.catalog.example/plist_catalog/get_locations/", AppSettings.DEFAULT_RETAILER_ID, "YOUR_APP_ID", "1.32");
		return getURL;
	}
	
	static String getGalleryURL() {
		String getURL = String.format("%s?retailerId=%d&appId=%s&appVersion=%s", "http://app.catalog.example/plist_catalog/get_gallery_photos/", AppSettings.DEFAULT_RETAILER_ID, "YOUR_APP_ID", "1.32");
		return getURL;
	}

	public static void doFetchStores(CatalogClientTextDownloadDelegate textDelegate) {
		String getURL = getStoresURL();
		CatalogClientGetMethod get = 
			new CatalogClientGetMethod(getURL, textDelegate);
		get.start();
	}

	/**
	 * Reads from the app's bundled assets by path instead of the network, and reports through a
	 * load delegate rather than a download delegate.
	 */
	public static void doFetchBlindGallery(Context context, String path, CatalogClientTextLoadDelegate textDelegate) {
		CatalogClientLoadMethod load = 
			new CatalogClientLoadMethod(context, path, textDelegate);
		load.start();
	}
	
	
	public static void doFetchGallery(CatalogClientTextDownloadDelegate textDelegate) {
		String getURL = getGalleryURL();
		CatalogClientGetMethod get = 
			new CatalogClientGetMethod(getURL, textDelegate);
		get.start();
	}
	
	void doFetchProducts(Integer categoryId, CatalogClientTextDownloadDelegate textDelegate) {
		Category category = categoryMap.get(categoryId);
		// A category that is not in categoryMap makes getProductsURL throw NullPointerException.
		String getURL = getProductsURL(category);
		CatalogClientGetMethod get = 
			new CatalogClientGetMethod(getURL, textDelegate);
		get.start();
	}
	
	public AsyncImageFetcher doFetchImage(String imageURLSuffix, AsyncImageFetcherDelegate fetcherDelegate, Integer opaqueContext) {
		// The suffix is appended as is, without encoding. The fetcher also acts as the GET's
		// delegate, and it is handed the GET before start, so it already holds it when the result
		// comes back.
		String getURL = String.format("%s%s", "http://images.catalog.example/", imageURLSuffix);
		AsyncImageFetcher imageFetcher = 
			new AsyncImageFetcher(getURL, fetcherDelegate, opaqueContext);
		CatalogClientGetMethod get = 
				new CatalogClientGetMethod(getURL, imageFetcher);
		imageFetcher.setGetMethod(get);
		
		get.start();
		return imageFetcher;
	}
	
	public AsyncImageFetcher doFetchARImage(String imageURLSuffix, AsyncImageFetcherDelegate fetcherDelegate, Integer opaqueContext, boolean shouldScaleDownImg) {
		String getURL = String.format("%s%s", "https://images.catalog.example/", imageURLSuffix);
		AsyncImageFetcher imageFetcher =
				new AsyncImageFetcher(getURL, fetcherDelegate, opaqueContext);
		// Same flow as doFetchImage, except that it goes over https and marks the fetcher for AR
		// handling and optional scale-down.
		imageFetcher.isARImage = true;
		imageFetcher.scaleDownARImage = shouldScaleDownImg; 
		
		CatalogClientGetMethod get =
				new CatalogClientGetMethod(getURL, imageFetcher);
		imageFetcher.setGetMethod(get);
		
		// Has to be called before start, because runInBackground reads username and password when
		// it runs.
		get.usePasswordAuth("YOUR_USERNAME", "YOUR_PASSWORD");
		get.start();
		return imageFetcher;
	}
		
	// public methods
	public void readyCatalog(final CatalogClientCatalogReadyDelegate delegate) {
		// A non-null rootCategory marks the tree as loaded, so later calls answer at once; two
		// calls made before the first download finishes each start their own download.
		if (rootCategory != null) {
			// catalog metadata is already loaded
			delegate.catalogReady();
		} else {
			// load metadata
			CatalogClientTextDownloadDelegate internalDelegate = new CatalogClientTextDownloadDelegate() {
				public void downloadSuccess(String result) {					
					// The maps are filled before catalogReady runs, so the caller can query them
					// as soon as it is told.
					CatalogClient.this.fetchCategoriesFinished(result);
					delegate.catalogReady();
				}
				
				public void downloadFailure(int httpCode) {
					String errMsg = "HTTP status " + httpCode;
					delegate.catalogFailure(errMsg);
				}
			};
			
			doFetchCategories(internalDelegate);
		}
	}
	
	public void readyProducts(Integer categoryId, 
									final CatalogClientCategoryProductsReady delegate) {

		// It is the presence of the key, not a non-empty array, that decides whether a download is
		// skipped.
		if (productsMap.containsKey(categoryId)) {
			
			// required cat needs no loading, check assumption
			Category currentCategory = getCategoryWithId(categoryId);
			// Only leaf categories are expected to have cached products.
			SSAssert.Assert(currentCategory.isLeafCategory(), "!isLeafCategory");

			delegate.categoryProductsReady(categoryId);	
		} else { 
			// fetch the products first
			CatalogClientTextDownloadDelegate textDelegate = new CatalogClientTextDownloadDelegate() {
				public void downloadSuccess(String result) {
					CatalogClient.this.fetchProductsFinished(categoryId, result);
					delegate.categoryProductsReady(categoryId);
				}
				
				public void downloadFailure(int httpCode) {
					String errMsg = "HTTP status " + httpCode;
					delegate.categoryProductsFailure(categoryId, errMsg);
				}
			};
			
			// If the category is not yet in categoryMap, requestProducts does nothing and neither
			// callback ever runs.
			requestProducts(categoryId, textDelegate);
		}			
	}
		
	// is selectPreviousProduct() possible?
	public boolean isPreviousProduct(Integer categoryId, Integer productId) {
		final int ERROR_VALUE = -1;
		
		// getProducts returns null for a loaded but empty category, so the assert below covers
		// that case too.
		Product[] products = getProducts(categoryId);
		SSAssert.Assert(products != null, "product info not loaded");
		
		int i;
		int productsLength = products.length;
		int whichIndex = -1;

		// Finds the product's position by id, and the answer is only whether it is past index 0.
		// Example: ids [7, 9, 12] with productId 9 gives index 1, so the result is true.
		for (i = 0; i < productsLength; i++) {
			Product product = products[i];
			Integer id = product.getUid();
			if (id.equals(productId)) {
				whichIndex = i;
				break;
			}
		}

		SSAssert.Assert(whichIndex != ERROR_VALUE, "product not in category");
		
		return whichIndex != 0;		
	}
		
	// is selectNextProduct() possible?
	public boolean isNextProduct(Integer categoryId, Integer productId) {
		final int ERROR_VALUE = -1;
		
		Product[] products = getProducts(categoryId);
		SSAssert.Assert(products != null, "product info not loaded");
		
		int i;
		int productsLength = products.length;
		int whichIndex = -1;

		for (i = 0; i < productsLength; i++) {
			Product product = products[i];
			Integer id = product.getUid();
			if (id.equals(productId)) {
				whichIndex = i;
				break;
			}
		}

		SSAssert.Assert(whichIndex != ERROR_VALUE, "product not in category");
		
		// Example: ids [7, 9, 12] with productId 12 gives index 2, which equals length minus one,
		// so the result is false.
		return whichIndex != products.length - 1;		
	}
	
	// returns {categoryId, previous productId, its default skuId}
	public Integer[] selectPreviousProduct(Integer categoryId, Integer productId) {
		final int ERROR_VALUE = -1;
		
		Product[] products = getProducts(categoryId);
		SSAssert.Assert(products != null, "product info not loaded");
		
		int i;
		int productsLength = products.length;
		int whichIndex = -1;

		for (i = 0; i < productsLength; i++) {
			Product product = products[i];
			Integer id = product.getUid();
			if (id.equals(productId)) {
				whichIndex = i;
				break;
			}
		}

		SSAssert.Assert(whichIndex != ERROR_VALUE, "product not in category");
		SSAssert.Assert(whichIndex != 0, "product is the first one in category");
		
		// Steps back one place. Example: ids [7, 9, 12] with productId 9 gives index 1, so the
		// previous product is 7.
		whichIndex--;		
		Product prevProduct = products[whichIndex];
		Integer prevProductId = prevProduct.getUid();
		// The first SKU is taken as the default, so the product must have at least one SKU.
		Integer defaultSkuId = prevProduct.getSkus()[0].getUid();

		Integer result [] = {categoryId, prevProductId, defaultSkuId};
		return result;
	}
		
	// returns {categoryId, next productId, its default skuId}
	public Integer[] selectNextProduct(Integer categoryId, Integer productId) {
		final int ERROR_VALUE = -1;
		
		Product[] products = getProducts(categoryId);
		SSAssert.Assert(products != null, "product info not loaded");
		
		int i;
		int productsLength = products.length;
		int whichIndex = -1;

		for (i = 0; i < productsLength; i++) {
			Product product = products[i];
			Integer id = product.getUid();
			if (id.equals(productId)) {
				whichIndex = i;
				break;
			}
		}

		SSAssert.Assert(whichIndex != ERROR_VALUE, "product not in category");
		SSAssert.Assert(whichIndex != products.length - 1, "product is the last one in category");
		
		// Steps forward one place. Example: ids [7, 9, 12] with productId 9 gives index 1, so the
		// next product is 12.
		whichIndex++;		
		Product nextProduct = products[whichIndex];
		Integer nextProductId = nextProduct.getUid();
		// As in selectPreviousProduct, the first SKU stands as the default and has to exist.
		Integer defaultSkuId = nextProduct.getSkus()[0].getUid();

		Integer result [] = {categoryId, nextProductId, defaultSkuId};
		return result;
	}
}
