package com.nordevex;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.test.AndroidTestCase;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The planner, as the app starts it, against the catalog server stand-in.
 */
public class EditModeTest extends AndroidTestCase {

	ActivityController<EditModeActivity> controller;
	EditModeActivity activity;

	SharedPreferences preferences() {
		return getContext().getSharedPreferences("SnapShopSharedPrefs", Context.MODE_PRIVATE);
	}

	void select(String product, String sku, String category) {
		preferences().edit().putString("CATALOG_SELECTED_PRODUCT", product).putString("CATALOG_SELECTED_SKU", sku)
				.putString("CATALOG_SELECTED_CATEGORY", category).commit();
	}

	void start() {
		controller = Robolectric.buildActivity(EditModeActivity.class).setup().visible();
		activity = controller.get();
	}

	RoomView roomView() {
		return activity.mCompView.getRoomView();
	}

	BillboardModel billboard() {
		return activity.compModel.getRoomModel().getBillboardModel();
	}

	// Draws a frame, as the device does, until the product's AR image has arrived.
	Bitmap arImage(final String url) throws Exception {
		TestUtil.idleUntil(() -> {
			roomView().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
			return url.equals(billboard().getImageURL()) && roomView().fetcherToURLPrefix.isEmpty();
		});
		return roomView().getBillboardBitmap(url);
	}

	@Override
	public void tearDown() {
		CatalogClient.cleanupSharedInstance();
	}

	public void testProductImageFetchedCachedAndStepped() throws Exception {
		select("1011", "10110", "101");
		start();
		Bitmap first = arImage("ar/10110.png");
		assertEquals(512, first.getWidth());
		assertTrue(new File(getContext().getCacheDir(), "ARImage.jpg").exists());
		assertEquals("ar/10110.png", preferences().getString("ARIMAGE_CACHED_URL", ""));
		assertFalse(activity.prevButton.isEnabled());
		assertEquals(R.drawable.product_prev_pressed, shadowOf(activity.prevButton.getDrawable()).getCreatedFromResId());
		assertTrue(activity.nextButton.isEnabled());

		activity.nextButton.performClick();
		assertEquals("1012", preferences().getString("CATALOG_SELECTED_PRODUCT", ""));
		assertEquals("10120", preferences().getString("CATALOG_SELECTED_SKU", ""));
		Bitmap second = arImage("ar/10120.png");
		assertTrue(second.getPixel(0, 0) != first.getPixel(0, 0));
		assertTrue(activity.prevButton.isEnabled());
		activity.prevButton.performClick();
		assertEquals("1011", preferences().getString("CATALOG_SELECTED_PRODUCT", ""));
		arImage("ar/10110.png");

		// a later start draws the cached image without fetching it
		controller.pause().resume();
		assertTrue(roomView().fetcherToURLPrefix.isEmpty());
		assertEquals(first.getPixel(0, 0), roomView().getBillboardBitmap("ar/10110.png").getPixel(0, 0));
	}

	public void testProductNoLongerInTheCatalogIsCleared() throws Exception {
		select("9999", "99990", "101");
		start();
		TestUtil.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Product #9999 is no longer available.", ShadowToast.getTextOfLatestToast());
		assertFalse(preferences().contains("CATALOG_SELECTED_PRODUCT"));
		assertFalse(preferences().contains("CATALOG_SELECTED_SKU"));
		assertFalse(preferences().contains("CATALOG_SELECTED_CATEGORY"));
	}

	// A touch event with one pointer per (x, y) pair, sent to the room view.
	void touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		roomView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	public void testArrangeTheProductAndKeepItAcrossPauses() throws Exception {
		select("1011", "10110", "101");
		start();
		arImage("ar/10110.png");
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_MOVE, 160, 140);
		touch(MotionEvent.ACTION_UP, 160, 140);
		float x = billboard().getTranslationPercent().x;
		assertTrue(x > 0);

		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(secondDown, 100, 100, 200, 100);
		touch(MotionEvent.ACTION_MOVE, 100, 100, 250, 150); // farther apart and turned
		touch(secondUp, 100, 100, 250, 150);
		touch(MotionEvent.ACTION_UP, 100, 100);
		float scale = billboard().getScale();
		float rotation = billboard().getRotationDegrees();
		assertTrue(scale > 1);
		assertTrue(rotation > 0);
		assertEquals(x, billboard().getTranslationPercent().x);

		activity.findViewById(R.id.editmodecatalogoverlaybuttonsflipbutton).performClick();
		assertEquals(-1f, billboard().getMirrorScale());

		controller.pause().stop();
		controller.restart().resume();
		assertEquals(x, billboard().getTranslationPercent().x);
		assertEquals(scale, billboard().getScale());
		assertEquals((float) (int) rotation, billboard().getRotationDegrees()); // saved as whole degrees
		assertEquals(-1f, billboard().getMirrorScale());
	}

	public void testTapHelpAndTooltip() throws Exception {
		preferences().edit().putString("TOOLTIPHIDDEN", "0").commit();
		start();
		View overlay = roomView().getTheOverlay();
		View tooltip = activity.findViewById(R.id.editmodecatalogtooltipcontainer);
		assertEquals(View.VISIBLE, tooltip.getVisibility());
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_UP, 102, 101);
		assertEquals(View.GONE, overlay.getVisibility());
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_UP, 100, 100);
		assertEquals(View.VISIBLE, overlay.getVisibility());

		View help = activity.findViewById(R.id.editmodehelpimage);
		activity.findViewById(R.id.editmodetoolbarbutton4).performClick();
		assertEquals(View.VISIBLE, help.getVisibility());
		activity.onBackPressed();
		assertEquals(View.GONE, help.getVisibility());
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.editmodecatalogbutton1).performClick();
		assertEquals(View.GONE, tooltip.getVisibility());
		assertEquals("1", preferences().getString("TOOLTIPHIDDEN", ""));
		assertEquals(CatalogNavActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", preferences().getString("CATALOG_NAV_CURRENT_CATEGORY", null));
	}
}
