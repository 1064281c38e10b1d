/*
 * Runs the catalog screens against the catalog server through the shared CatalogClient, which
 * tearDown discards. The main test walks from the root into Skylights, back out, and into the
 * Fixed leaf whose products fill a grid. It then picks a product, which is saved to the
 * preferences the product info page reads. Other tests cover a thumbnail arriving for a reused
 * grid cell, the states with no selection and no catalog, and the shop page.
 */
package com.nordevex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.test.AndroidTestCase;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Catalog navigation, product info and shop, against the catalog server stand-in.
 */
public class CatalogNavTest extends AndroidTestCase {

	SharedPreferences preferences() {
		// The same preferences file and keys the app uses to hold the current selection.
		return getContext().getSharedPreferences("SnapShopSharedPrefs", Context.MODE_PRIVATE);
	}

	static void readyCatalog() throws Exception {
		// A one-element array lets the anonymous delegate set a flag that the lambda can read,
		// since captured locals must be effectively final.
		final boolean[] ready = {false};
		CatalogClient.getSharedInstance().readyCatalog(new CatalogClientCatalogReadyDelegate() {
			public void catalogReady() {
				ready[0] = true;
			}
			public void catalogFailure(String errMsg) {
			}
		});
		TestUtil.idleUntil(() -> ready[0]);
	}

	@Override
	public void tearDown() {
		CatalogClient.cleanupSharedInstance();
	}

	static View row(CatalogNavActivity activity, int index) {
		ListView list = activity.mListView;
		// Rows are built from the adapter rather than taken from the laid-out list, so any index
		// can be inspected whether or not it is on screen.
		return list.getAdapter().getView(index, null, list);
	}

	static void tapRow(CatalogNavActivity activity, int index) {
		TestUtil.tap(row(activity, index), 1, 1);
	}

	static String rowText(CatalogNavActivity activity, int index, int id) {
		return ((TextView) row(activity, index).findViewById(id)).getText().toString();
	}

	public void testNavigateToAProductAndSeeItsInfo() throws Exception {
		readyCatalog();
		final CatalogNavActivity nav = Robolectric.buildActivity(CatalogNavActivity.class).setup().visible().get();
		assertEquals("Catalog", nav.mTitleLabel.getText().toString());
		assertEquals(View.GONE, nav.mBackButton.getVisibility());
		assertEquals("Skylights", rowText(nav, 0, R.id.catalognavlistitemtitletext));
		// A category row's detail text is either its children's names joined by a comma or an item
		// count.
		assertEquals("Fixed, Venting", rowText(nav, 0, R.id.catalognavlistitemdetailtext));
		assertEquals("2 items", rowText(nav, 1, R.id.catalognavlistitemdetailtext));

		tapRow(nav, 0);
		assertEquals("Skylights", nav.mTitleLabel.getText().toString());
		assertEquals("Venting", rowText(nav, 1, R.id.catalognavlistitemtitletext));
		assertEquals(View.VISIBLE, nav.mBackButton.getVisibility());
		nav.mBackButton.performClick();
		assertEquals("Catalog", nav.mTitleLabel.getText().toString());
		tapRow(nav, 0);

		tapRow(nav, 0); // Fixed, a leaf: the product grid
		assertEquals(View.VISIBLE, nav.mGridView.getVisibility());
		// The grid adapter exists only once the leaf's products have been read, hence the wait
		// before counting.
		TestUtil.idleUntil(() -> nav.productGridAdapter != null);
		assertEquals(3, nav.productGridAdapter.getCount());
		assertEquals(1012, nav.productGridAdapter.getItem(1).productId.intValue());
		TestUtil.idleUntil(() -> nav.productGridAdapter.getItem(0).imageViewBitmap != null);

		// Venting opened and left for Fixed again before its products arrive: they don't replace Fixed's
		nav.mBackButton.performClick();
		tapRow(nav, 1);
		nav.mBackButton.performClick();
		tapRow(nav, 0);
		// Waits for Venting's products, category 102, to arrive after Fixed is shown again, so a
		// late reply has had its chance to replace the grid.
		TestUtil.idleUntil(() -> CatalogClient.getSharedInstance().productsMap.containsKey(102));
		assertEquals(3, nav.productGridAdapter.getCount());
		TestUtil.idleUntil(() -> nav.productGridAdapter.getItem(0).imageViewBitmap != null);

		// Picking the second cell stores product, SKU and category as strings and finishes
		// navigation with RESULT_OK.
		nav.mGridView.performItemClick(null, 1, 1);
		assertEquals("1012", preferences().getString("CATALOG_SELECTED_PRODUCT", ""));
		assertEquals("10120", preferences().getString("CATALOG_SELECTED_SKU", ""));
		assertEquals("101", preferences().getString("CATALOG_SELECTED_CATEGORY", ""));
		assertEquals(Activity.RESULT_OK, shadowOf(nav).getResultCode());
		assertTrue(nav.isFinishing());

		final ProductInfoActivity info = Robolectric.buildActivity(ProductInfoActivity.class).setup().get();
		// The info page first loads a placeholder containing Loading and later the product page;
		// the loaded data is URL-encoded, hence Uri.decode.
		TestUtil.idleUntil(() -> !shadowOf(info.mWebView).getLastLoadData().data.contains("Loading"));
		String page = Uri.decode(shadowOf(info.mWebView).getLastLoadData().data);
		assertTrue(page, page.contains("Fixed skylight FCM") && page.contains("SIZE") && page.contains("Laminated white"));
	}

	public void testThumbnailsLandOnTheCellOfTheirOwnItem() {
		ProductItemData first = new ProductItemData(1011);
		first.mGridView = new GridView(getContext());
		ImageView cell = new ImageView(getContext());
		// before the item has a cell: an image that can't be read, then its thumbnail, kept for the cell
		new AsyncImageFetcher("thumb.png", first, 1011).downloadSuccess(new byte[] {1, 2, 3});
		Bitmap thumbnail = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		first.asyncImageFetcherDidFinishDownloadingImage(null, 1011, thumbnail);
		first.setImageView(cell);
		assertSame(thumbnail, ((BitmapDrawable) cell.getDrawable()).getBitmap());

		// the cell reused for another item no longer takes the first item's late thumbnail
		new ProductItemData(1012).setImageView(cell);
		// A resource image is set so that a wrongly delivered thumbnail would show up as a changed
		// drawable.
		cell.setImageResource(R.drawable.dummy_100);
		first.asyncImageFetcherDidFinishDownloadingImage(null, 1011, thumbnail);
		assertEquals(R.drawable.dummy_100, shadowOf(cell.getDrawable()).getCreatedFromResId());
	}

	public void testNoSelectionAndNoCatalog() throws Exception {
		preferences().edit().clear().commit();
		ProductInfoActivity info = Robolectric.buildActivity(ProductInfoActivity.class).setup().get();
		assertTrue(shadowOf(info.mWebView).getLastLoadData().data.contains("No Product Selected"));

		// This navigation screen is built without readyCatalog first, and the test expects a
		// download failure alert from it.
		Robolectric.buildActivity(CatalogNavActivity.class).setup();
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Catalog download failed", shadowOf(alert).getMessage().toString());
	}

	public void testShopOpensItsPage() {
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
		assertEquals(shop.url, shadowOf(shop.mWebView).getLastLoadedUrl());
		assertTrue(shop.mWebView.getSettings().getJavaScriptEnabled());
	}
}
