/*
 * Drives GalleryActivity in two modes: an empty intent shows photos, and the intent from a blind
 * gallery row shows that gallery's swatches. open returns only once the main imageViewBitmap is
 * set, so checks start from a loaded picture. The chosen photo outlives the activity: a second
 * instance opens at the first one's index, and back resets it to 0.
 */
package com.nordevex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.test.AndroidTestCase;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * The photo gallery and the blind swatch galleries, against the catalog server stand-in.
 */
public class GalleryActivityTest extends AndroidTestCase {

	GalleryActivity open(Intent intent) throws Exception {
		final GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().visible().get();
		TestUtil.idleUntil(() -> activity.imageViewBitmap != null);
		return activity;
	}

	public void testPhotoGalleryShowsTheTappedPhotoAndReopensIt() throws Exception {
		final GalleryActivity activity = open(new Intent());
		final GalleryImageAdapter adapter = (GalleryImageAdapter) activity.mGalleryView.getAdapter();
		assertEquals(4, adapter.getCount());
		// Thumbnails arrive per item after the list is built; item 0's is 100 pixels wide, while
		// the full image checked after the click is 512 wide, which tells the two apart.
		TestUtil.idleUntil(() -> adapter.getItem(0).imageViewBitmap != null);
		assertEquals(100, adapter.getItem(0).imageViewBitmap.getWidth());
		// a view handed from photo 2 to photo 3 no longer takes photo 2's late thumbnail
		ImageView reused = (ImageView) adapter.getView(1, null, activity.mGalleryView);
		adapter.getView(2, reused, activity.mGalleryView);
		Drawable shown = reused.getDrawable();
		// Calls item 1's download callback directly with a 4x4 bitmap, as if photo 2's fetch
		// finished after its view was rebound.
		adapter.getItem(1).asyncImageFetcherDidFinishDownloadingImage(null, 2, Bitmap.createBitmap(4, 4, Bitmap.Config.RGB_565));
		// assertSame demands the very same Drawable object, so any replacement, even an equal one,
		// fails.
		assertSame(shown, reused.getDrawable());

		// fetcher holds the third image's full-size URL at once and is nulled when that download
		// ends, which the next wait relies on.
		activity.mGalleryView.performItemClick(null, 2, 2);
		assertEquals("http://images.catalog.example/gallery_images/17/full/image3.jpg", activity.fetcher.imageURL);
		TestUtil.idleUntil(() -> activity.fetcher == null);
		assertEquals(512, activity.imageViewBitmap.getWidth());
		assertEquals(2, activity.getGalleryActiveIndex());

		GalleryActivity again = open(new Intent());
		assertEquals(2, again.mGalleryView.getSelectedItemPosition());
		// Comparing one pixel shows the second instance displays the same full image without a new
		// tap.
		assertEquals(activity.imageViewBitmap.getPixel(0, 0), again.imageViewBitmap.getPixel(0, 0));
		again.onBackPressed();
		assertEquals(0, again.getGalleryActiveIndex());
	}

	public void testBlindGalleryRowOpensItsSwatchesAndEmailsOne() throws Exception {
		BlindGalleryActivity blinds = Robolectric.buildActivity(BlindGalleryActivity.class).setup().get();
		ListView list = blinds.getListView();
		View row = list.getAdapter().getView(3, null, list);
		TestUtil.tap(row, 1, 1);
		Intent intent = shadowOf(blinds).getNextStartedActivity();
		assertEquals(4, intent.getIntExtra("gallery", 0));

		// The email attaches a file under external storage, so storage is mounted and its
		// directory made first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		// a tap while the swatches are still loading does nothing
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		GalleryActivity loading = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
		loading.mEmailButton.performClick();
		assertNull(shadowOf(loading).getNextStartedActivity());
		ShadowPausedAsyncTask.overrideExecutor(null);

		GalleryActivity activity = open(intent);
		assertEquals(12, activity.mGalleryView.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.mEmailButton.getVisibility());

		activity.mEmailButton.performClick();
		// The started activity is a chooser, and the send intent sits in its EXTRA_INTENT.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(activity.getString(R.string.blindSubject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		Uri stream = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(stream.getPath().endsWith("/blind_swatches/swatch1.jpg"));
		// Decoding the attached file shows a 512-pixel swatch was written to disk.
		assertEquals(512, BitmapFactory.decodeFile(stream.getPath()).getWidth());
	}
}
