/*
 * Starts the room planner with a product picked through the shared preferences keys, and checks
 * how the planner fetches, caches and draws the product's AR image over the room background.
 * Synthetic touch events move, scale and rotate the product, and the test checks that this
 * arrangement survives pause and stop. Further tests cover the tooltip, help, toolbar dialogs, a
 * gallery photo as background, and sharing and saving the composite. Native graphics mode gives
 * bitmaps real pixels to compare.
 */
package com.nordevex;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.test.AndroidTestCase;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The planner, as the app starts it, against the catalog server stand-in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditModeTest extends AndroidTestCase {

	ActivityController<EditModeActivity> controller;
	EditModeActivity activity;

	SharedPreferences preferences() {
		return getContext().getSharedPreferences("SnapShopSharedPrefs", Context.MODE_PRIVATE);
	}

	void select(String product, String sku, String category) {
		// commit writes synchronously, so the activity started next reads the new selection.
		preferences().edit().putString("CATALOG_SELECTED_PRODUCT", product).putString("CATALOG_SELECTED_SKU", sku)
				.putString("CATALOG_SELECTED_CATEGORY", category).commit();
	}

	@Override
	public void setUp() {
		// The photo and share paths read and write files under external storage, which needs a
		// mounted state and an existing directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
	}

	void chooseInDialog(int toolbarButton, int item) {
		activity.findViewById(toolbarButton).performClick();
		// Each toolbar button opens a list dialog, and clickOnItem picks the entry at that index.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	void start() {
		// setup plus visible gives a resumed activity with an attached window, so the room view is
		// measured and can draw.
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
		// Each poll draws into a throwaway 10 by 10 bitmap; the wait ends once the billboard has
		// the URL and fetcherToURLPrefix holds no pending fetch.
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
		// Product 1011 with SKU 10110 gives ar/10110.png; the fetched image is also saved as
		// ARImage.jpg in the cache directory, with its URL under ARIMAGE_CACHED_URL.
		Bitmap first = arImage("ar/10110.png");
		assertEquals(512, first.getWidth());
		int firstColour = first.getPixel(0, 0);
		assertTrue(new File(getContext().getCacheDir(), "ARImage.jpg").exists());
		assertEquals("ar/10110.png", preferences().getString("ARIMAGE_CACHED_URL", ""));
		// The first product of category 101 has no predecessor, so prev is disabled and shows its
		// pressed drawable.
		assertFalse(activity.prevButton.isEnabled());
		assertEquals(R.drawable.product_prev_pressed, shadowOf(activity.prevButton.getDrawable()).getCreatedFromResId());
		assertTrue(activity.nextButton.isEnabled());

		activity.nextButton.performClick();
		assertEquals("1012", preferences().getString("CATALOG_SELECTED_PRODUCT", ""));
		assertEquals("10120", preferences().getString("CATALOG_SELECTED_SKU", ""));
		assertTrue(arImage("ar/10120.png").getPixel(0, 0) != firstColour);
		assertTrue(activity.prevButton.isEnabled());
		activity.prevButton.performClick();
		assertEquals("1011", preferences().getString("CATALOG_SELECTED_PRODUCT", ""));
		arImage("ar/10110.png");

		// a later start draws the cached image without fetching it
		controller.pause().resume();
		// After resume no fetch is pending and the pixel matches the first download, so the image
		// was read from the cache file.
		assertTrue(roomView().fetcherToURLPrefix.isEmpty());
		assertEquals(firstColour, roomView().getBillboardBitmap("ar/10110.png").getPixel(0, 0));
	}

	public void testProductNoLongerInTheCatalogIsCleared() throws Exception {
		// Product 9999 is not among category 101's products, so once they arrive the planner shows
		// a toast and removes all three selection keys.
		select("9999", "99990", "101");
		start();
		TestUtil.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Product #9999 is no longer available.", ShadowToast.getTextOfLatestToast());
		assertFalse(preferences().contains("CATALOG_SELECTED_PRODUCT"));
		assertFalse(preferences().contains("CATALOG_SELECTED_SKU"));
		assertFalse(preferences().contains("CATALOG_SELECTED_CATEGORY"));

		// the answer arriving while the planner is paused: the selection is cleared once it resumes
		CatalogClient.cleanupSharedInstance();
		ShadowToast.reset();
		select("9999", "99990", "101");
		List<Runnable> downloads = new ArrayList<Runnable>();
		// Sending queued AsyncTask runnables to downloads.add keeps the product download from
		// starting until after pause; resetting to null restores the default executor before they
		// are run by hand.
		ShadowPausedAsyncTask.overrideExecutor(downloads::add);
		start();
		controller.pause();
		ShadowPausedAsyncTask.overrideExecutor(null);
		downloads.forEach(Runnable::run);
		// The toast is awaited while the planner is still paused, so the check after resume shows
		// that the clearing waited for resume.
		TestUtil.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		controller.resume();
		assertFalse(preferences().contains("CATALOG_SELECTED_PRODUCT"));
	}

	// A touch event with one pointer per (x, y) pair, sent to the room view.
	void touch(int action, float... xy) {
		// Values are x then y in turn, so four floats make two pointers, with ids 0 and 1.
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
		// obtain takes meta state 0, button state 0, x and y precision 1, then device id, edge
		// flags, source and flags all 0.
		roomView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	public void testArrangeTheProductAndKeepItAcrossPauses() throws Exception {
		select("1011", "10110", "101");
		start();
		arImage("ar/10110.png");
		// A one-finger drag by 60 right and 40 down moves the product, so its x translation
		// percent becomes positive.
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_MOVE, 160, 140);
		touch(MotionEvent.ACTION_UP, 160, 140);
		float x = billboard().getTranslationPercent().x;
		assertTrue(x > 0);

		// The pointer index is placed in the action's index bits, so these two actions are the
		// down and up of pointer 1.
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		// The fingers start 100 apart on one line and end at (100, 100) and (250, 150), which is
		// about 158 apart at about 18 degrees, so scale grows and rotation turns positive.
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

		// A full stop and restart must restore translation, scale and mirror from what was saved.
		controller.pause().stop();
		controller.restart().resume();
		assertEquals(x, billboard().getTranslationPercent().x);
		assertEquals(scale, billboard().getScale());
		assertEquals((float) (int) rotation, billboard().getRotationDegrees()); // saved as whole degrees
		assertEquals(-1f, billboard().getMirrorScale());
	}

	public void testTapHelpAndTooltip() throws Exception {
		// TOOLTIPHIDDEN set to 0 makes the tooltip show on start.
		preferences().edit().putString("TOOLTIPHIDDEN", "0").commit();
		start();
		View overlay = roomView().getTheOverlay();
		View tooltip = activity.findViewById(R.id.editmodecatalogtooltipcontainer);
		assertEquals(View.VISIBLE, tooltip.getVisibility());
		// just above the bottom bar
		int[] tip = new int[2], bar = new int[2];
		tooltip.getLocationInWindow(tip);
		((View) activity.findViewById(R.id.editmodecatalogbutton1).getParent()).getLocationInWindow(bar);
		// The tooltip's top plus its height, which is its bottom edge, equals the top of the
		// bottom button bar.
		assertEquals(bar[1], tip[1] + tooltip.getHeight());
		// A movement of 2 and 1 pixels still counts as a tap and hides the overlay; the next tap
		// shows it again.
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_UP, 102, 101);
		assertEquals(View.GONE, overlay.getVisibility());
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_UP, 100, 100);
		assertEquals(View.VISIBLE, overlay.getVisibility());

		View help = activity.findViewById(R.id.editmodehelpimage);
		activity.findViewById(R.id.editmodetoolbarbutton4).performClick();
		assertEquals(View.VISIBLE, help.getVisibility());
		// Back first closes the help image instead of leaving the planner.
		activity.onBackPressed();
		assertEquals(View.GONE, help.getVisibility());
		assertFalse(activity.isFinishing());

		// Opening the catalog hides the tooltip and saves 1, so it stays hidden on later starts.
		activity.findViewById(R.id.editmodecatalogbutton1).performClick();
		assertEquals(View.GONE, tooltip.getVisibility());
		assertEquals("1", preferences().getString("TOOLTIPHIDDEN", ""));
		assertEquals(CatalogNavActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", preferences().getString("CATALOG_NAV_CURRENT_CATEGORY", null));
		int[] buttons = {R.id.editmodecatalogoverlaybuttonsinfobutton, R.id.editmodecatalogoverlaybuttonscartbutton,
				R.id.editmodecatalogoverlaybuttonsblindgallerybutton};
		Class<?>[] screens = {ProductInfoActivity.class, ShopActivity.class, BlindGalleryActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	public void testGalleryAndDefaultBackground() throws Exception {
		start();
		// With no saved photo the default background is 854 pixels wide.
		assertEquals(854, roomView().getBgImageBitmap().getWidth());
		// Item 0 of the photo dialog opens a chooser around a GET_CONTENT pick for images.
		chooseInDialog(R.id.editmodetoolbarbutton2, 0);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		File photo = new File(Environment.getExternalStorageDirectory(), "room.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		// A 640 by 480 JPEG written to external storage serves as the picked photo.
		Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The result is delivered between stop and restart, as when returning from the picker.
		controller.pause().stop();
		shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		controller.restart().resume();
		Bitmap background = roomView().getBgImageBitmap();
		assertEquals(photo.getPath(), preferences().getString("CAMERA_IMAGE", ""));
		// The background keeps the photo's 4:3 shape, so 4 × height equals 3 × width.
		assertEquals(4 * background.getHeight(), 3 * background.getWidth());
		assertTrue(background.getWidth() != 854);

		chooseInDialog(R.id.editmodetoolbarbutton2, 1);
		assertEquals(854, roomView().getBgImageBitmap().getWidth());
		assertEquals("", preferences().getString("CAMERA_IMAGE", null));
	}

	public void testShareAndSaveTheComposite() throws Exception {
		select("1011", "10110", "101");
		start();
		arImage("ar/10110.png");

		chooseInDialog(R.id.editmodetoolbarbutton3, 0);
		// Item 0 of the share dialog sends mail through a chooser and attaches the composite as
		// EXTRA_STREAM.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("How do my new LUMINA skylights look?", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Fixed skylight FS"));
		Uri stream = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		// The attachment is a file URI whose path decodes back to the composite; 427 is half of
		// its 854-pixel width.
		Bitmap composite = BitmapFactory.decodeFile(stream.getPath());
		assertEquals(854, composite.getWidth());
		// the product is drawn over the middle of the default background
		assertTrue(composite.getPixel(427, 240) != composite.getPixel(2, 2));

		chooseInDialog(R.id.editmodetoolbarbutton3, 1);
		// With no matching app, the share item only shows a toast; registering the target activity
		// with an image/jpeg send filter makes the next try start an intent for that package.
		assertEquals("Facebook app not installed", ShadowToast.getTextOfLatestToast());
		ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.ShareActivity");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(facebook);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addDataType("image/jpeg");
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(facebook, filter);
		chooseInDialog(R.id.editmodetoolbarbutton3, 1);
		assertEquals("com.facebook.katana", shadowOf(activity).getNextStartedActivity().getPackage());

		// The shadow resolver records inserts and deletes, so the save can be checked through
		// those records.
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		chooseInDialog(R.id.editmodetoolbarbutton3, 2);
		// Item 2 saves the composite, and the last recorded insert must target external images
		// with this title and the JPEG type.
		ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 1);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
		assertEquals("Lumina Snapshot", insert.getContentValues().getAsString(MediaStore.Images.Media.TITLE));
		assertEquals("image/jpeg", insert.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
		assertTrue(resolver.getDeletedUris().isEmpty()); // the JPEG was written
	}
}
