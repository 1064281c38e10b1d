/*
 * Works against the catalog server through the CatalogClient singleton, which tearDown discards so
 * that each test starts uncached. One test loads the catalog, checks the category tree under the
 * root, then loads a leaf's products and their SKUs. The other fetches a thumbnail and an AR image
 * and expects a non-image file to fail. Callbacks append to events, and TestUtil.idleUntil keeps
 * running work until the expected count is reached.
 */
package com.nordevex;

import android.graphics.Bitmap;
import android.test.AndroidTestCase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * CatalogClient against the catalog server stand-in, over real HTTP and HTTPS.
 */
public class CatalogClientTest extends AndroidTestCase implements AsyncImageFetcherDelegate {

	/**
	 * Concurrent fetches finish in any order, so where several run at once the test checks by
	 * count and contains rather than by position.
	 */
	final List<String> events = new ArrayList<String>();
	final HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

	@Override
	public void tearDown() {
		CatalogClient.cleanupSharedInstance();
	}

	public void testCatalogAndProductsOfALeaf() throws Exception {
		final CatalogClient client = CatalogClient.getSharedInstance();
		client.readyCatalog(new CatalogClientCatalogReadyDelegate() {
			public void catalogReady() {
				events.add("catalog");
			}
			public void catalogFailure(String errMsg) {
				events.add(errMsg);
			}
		});
		TestUtil.idleUntil(() -> !events.isEmpty());
		assertEquals("catalog", events.get(0));
		Category[] top = client.getSubCategories(client.getRootCategory().getUid());
		assertEquals(2, top.length);
		assertEquals("Skylights", top[0].getName());
		assertEquals(200, top[1].getUid().intValue());
		Category[] skylights = client.getSubCategories(100);
		assertEquals(101, skylights[0].getUid().intValue());
		assertEquals(102, skylights[1].getUid().intValue());
		// A leaf category holds products rather than subcategories, the kind of category that
		// readyProducts is asked for next.
		assertTrue(skylights[0].isLeafCategory());

		client.readyProducts(101, new CatalogClientCategoryProductsReady() {
			public void categoryProductsReady(Integer categoryId) {
				events.add("products " + categoryId);
			}
			public void categoryProductsFailure(Integer categoryId, String errMsg) {
				events.add(errMsg);
			}
		});
		TestUtil.idleUntil(() -> events.size() == 2);
		assertEquals("products 101", events.get(1));
		Product[] products = client.getProducts(101);
		assertEquals(3, products.length);
		assertEquals(1011, products[0].getUid().intValue());
		assertEquals(1013, products[2].getUid().intValue());
		assertEquals(10111, products[0].getSkus()[1].getUid().intValue());
	}

	public void testImagesAndFailure() throws Exception {
		CatalogClient client = CatalogClient.getSharedInstance();
		// All three fetches run at once, each tagged with an integer that comes back to the
		// delegate, so results can be matched to requests.
		client.doFetchImage("thumbs/10110.png", this, 1);
		client.doFetchARImage("ar/10110.png", this, 2, false);
		client.doFetchImage("thumbs/missing.txt", this, 3);
		TestUtil.idleUntil(() -> events.size() == 3);
		assertTrue(events.contains("failed 3"));
		// bitmaps is keyed by tag, so each size check reads the image of one specific request.
		assertEquals(100, bitmaps.get(1).getWidth());
		assertEquals(512, bitmaps.get(2).getHeight());
	}

	public void asyncImageFetcherDidFailForTag(AsyncImageFetcher asyncImageFetcher, Integer tag) {
		events.add("failed " + tag);
	}

	public void asyncImageFetcherDidFinishDownloadingImage(AsyncImageFetcher asyncImageFetcher, Integer tag, Bitmap bitmap) {
		events.add("image " + tag);
		bitmaps.put(tag, bitmap);
	}
}
