package com.nordevex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.test.AndroidTestCase;
import android.view.View;
import android.webkit.WebView;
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
		return getContext().getSharedPreferences("SnapShopSharedPrefs", Context.MODE_PRIVATE);
	}

	static void readyCatalog() throws Exception {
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
		TestUtil.idleUntil(() -> nav.productGridAdapter != null);
		assertEquals(3, nav.productGridAdapter.getCount());
		assertEquals(1012, nav.productGridAdapter.getItem(1).productId.intValue());
		TestUtil.idleUntil(() -> nav.productGridAdapter.getItem(0).imageViewBitmap != null);

		nav.mGridView.performItemClick(null, 1, 1);
		assertEquals("1012", preferences().getString("CATALOG_SELECTED_PRODUCT", ""));
		assertEquals("10120", preferences().getString("CATALOG_SELECTED_SKU", ""));
		assertEquals("101", preferences().getString("CATALOG_SELECTED_CATEGORY", ""));
		assertEquals(Activity.RESULT_OK, shadowOf(nav).getResultCode());
		assertTrue(nav.isFinishing());

		final ProductInfoActivity info = Robolectric.buildActivity(ProductInfoActivity.class).setup().get();
		TestUtil.idleUntil(() -> !shadowOf(info.mWebView).getLastLoadData().data.contains("Loading"));
		String page = Uri.decode(shadowOf(info.mWebView).getLastLoadData().data);
		assertTrue(page, page.contains("Fixed skylight FCM") && page.contains("SIZE") && page.contains("Laminated white"));
	}

	public void testNoSelectionAndNoCatalog() throws Exception {
		preferences().edit().clear().commit();
		ProductInfoActivity info = Robolectric.buildActivity(ProductInfoActivity.class).setup().get();
		assertTrue(shadowOf(info.mWebView).getLastLoadData().data.contains("No Product Selected"));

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
