/*
 * Unit tests that pin down how CameraAspectSupportedSizes groups camera sizes by aspect ratio and
 * picks one size for a device aspect ratio. filterSupportedSizes is fed null, empty, single,
 * same-ratio and mixed-ratio lists, and its groups, ratio values, enum labels and member order are
 * checked. filterBestCameraSize is given a device ratio, a candidate list and a minimum size, and
 * both the returned size and the minimum size object are checked afterwards, since the method is
 * expected to rewrite the minimum size's height. Each test builds its own lists, so the tests
 * share no state and can run in any order.
 */
package com.nordevex;

import android.test.AndroidTestCase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Unit tests for the camera size filtering in {@link CameraAspectSupportedSizes}
 */
public class CameraPreviewViewTest extends AndroidTestCase {

    /**
     * Used both as the logcat tag and as the prefix of every assertion message, so a failure names
     * the test method it came from.
     */
    static final String LOG_TAG = "CameraPreviewViewTest";

    /**
     * Nothing to prepare, because every test creates fresh CameraSizeType lists and shares no
     * fields with the others.
     */
    @Override
    public void setUp() {
    }

    /**
     * Nothing to release; the tests hold no resources between runs.
     */
    public void tearDown() {
    }

    public void testSortDimensionsByAspect()
    {
        Log.d(LOG_TAG, "testSortDimensionsByAspect");
        // Starts as null on purpose so the first call probes filterSupportedSizes with no list at
        // all.
        List<com.nordevex.CameraSizeType> previewSizes = null;
        List<com.nordevex.CameraAspectSupportedSizes> supportedSizesSortedByAspectRatio;

        // check nulls
        supportedSizesSortedByAspectRatio = CameraAspectSupportedSizes.filterSupportedSizes(previewSizes);
        // A null input must come back as null rather than as an empty list, so callers are
        // expected to null-check the result.
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", supportedSizesSortedByAspectRatio == null);

        // check empty
        previewSizes = new ArrayList<com.nordevex.CameraSizeType>();
        supportedSizesSortedByAspectRatio = CameraAspectSupportedSizes.filterSupportedSizes(previewSizes);
        // An empty list is treated the same as null and also yields null, not an empty group list.
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", supportedSizesSortedByAspectRatio == null);

        // check single entry
        previewSizes = new ArrayList<com.nordevex.CameraSizeType>();
        CameraSizeType p1 = new CameraSizeType(1000, 1000);
        previewSizes.add(p1);
        supportedSizesSortedByAspectRatio = CameraAspectSupportedSizes.filterSupportedSizes(previewSizes);
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", supportedSizesSortedByAspectRatio != null);
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", supportedSizesSortedByAspectRatio.size() == 1);
        CameraAspectSupportedSizes supportedSizes = supportedSizesSortedByAspectRatio.get(0);
        // Exact float comparison: the stored ratio for 1000x1000 must equal 1f exactly, which
        // holds because 1000/1000 is exactly representable.
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", supportedSizes.aspectRatio == 1f);
        // A square size has no named ratio, so it is expected to fall into ASPECT_OTHER rather
        // than get a label of its own.
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", supportedSizes.aspectRatioEnum == CameraAspectRatioEnum.ASPECT_OTHER);
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", supportedSizes.supportedSizes.size() == 1);
        CameraSizeType sortedCameraSize = supportedSizes.supportedSizes.get(0);
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", sortedCameraSize.width == 1000);
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", sortedCameraSize.height == 1000);

        // check multiple entries with same aspect ratio
        previewSizes = new ArrayList<com.nordevex.CameraSizeType>();
        p1 = new CameraSizeType(1000, 1000);
        previewSizes.add(p1);
        CameraSizeType p2 = new CameraSizeType(2000, 2000);
        previewSizes.add(p2);
        supportedSizesSortedByAspectRatio = CameraAspectSupportedSizes.filterSupportedSizes(previewSizes);
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", supportedSizesSortedByAspectRatio != null);
        // 1000x1000 and 2000x2000 both give ratio 1, so they must land in a single group instead
        // of two.
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", supportedSizesSortedByAspectRatio.size() == 1);
        CameraAspectSupportedSizes supportedSizes1 = supportedSizesSortedByAspectRatio.get(0);
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", supportedSizes1.aspectRatio == 1f);
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", supportedSizes1.aspectRatioEnum == CameraAspectRatioEnum.ASPECT_OTHER);
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", supportedSizes1.supportedSizes.size() == 2);
        CameraSizeType sortedCameraSize1 = supportedSizes1.supportedSizes.get(0);
        // The group keeps 1000x1000 before 2000x2000; the input order and ascending size order
        // agree here, so this check cannot tell the two apart.
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", sortedCameraSize1.width == 1000);
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", sortedCameraSize1.height == 1000);
        CameraSizeType sortedCameraSize2 = supportedSizes1.supportedSizes.get(1);
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", sortedCameraSize2.width == 2000);
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", sortedCameraSize2.height == 2000);

        // check multiple entries with different aspect ratios
        previewSizes = new ArrayList<com.nordevex.CameraSizeType>();
        p1 = new CameraSizeType(4, 3);
        previewSizes.add(p1);
        p2 = new CameraSizeType(16, 9);
        previewSizes.add(p2);
        supportedSizesSortedByAspectRatio = CameraAspectSupportedSizes.filterSupportedSizes(previewSizes);
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", supportedSizesSortedByAspectRatio != null);
        // 4x3 (about 1.333) and 16x9 (about 1.778) differ, so two groups are expected.
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", supportedSizesSortedByAspectRatio.size() == 2);
        CameraAspectSupportedSizes supportedSizes2 = supportedSizesSortedByAspectRatio.get(0);
        // The 4:3 group must come first; the input order and ascending ratio order agree here too.
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", supportedSizes2.aspectRatio == (4f/3f));
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", supportedSizes2.aspectRatioEnum == CameraAspectRatioEnum.ASPECT_4_3);
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", supportedSizes2.supportedSizes.size() == 1);
        CameraSizeType sortedCameraSize3 = supportedSizes2.supportedSizes.get(0);
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", sortedCameraSize3.width == 4);
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", sortedCameraSize3.height == 3);
        CameraAspectSupportedSizes supportedSizes3 = supportedSizesSortedByAspectRatio.get(1);
        // Like the 4:3 check, this compares floats exactly, so the stored ratio must equal the
        // float quotient 16f/9f bit for bit.
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", supportedSizes3.aspectRatio == (16f/9f));
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", supportedSizes3.aspectRatioEnum == CameraAspectRatioEnum.ASPECT_16_9);
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", supportedSizes3.supportedSizes.size() == 1);
        CameraSizeType sortedCameraSize4 = supportedSizes3.supportedSizes.get(0);
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", sortedCameraSize4.width == 16);
        assertTrue(LOG_TAG + ".testSortDimensionsByAspect", sortedCameraSize4.height == 9);
    }

    public void testAndroidDefaultDimensions()
    {
        Log.d(LOG_TAG, "testAndroidDefaultDimensions");
        List<CameraSizeType> previewSizes = new ArrayList<CameraSizeType>();
        // 4x3 and 8x6 both reduce to 1.333, so they must share one group even though their sizes
        // differ.
        CameraSizeType p1 = new CameraSizeType(4, 3); // small in same ratio
        previewSizes.add(p1);
        CameraSizeType p2 = new CameraSizeType(8, 6); // big in same ratio
        previewSizes.add(p2);
        CameraSizeType p3 = new CameraSizeType(16, 9);
        previewSizes.add(p3);
        List<com.nordevex.CameraAspectSupportedSizes> supportedSizesSortedByAspectRatio;
        supportedSizesSortedByAspectRatio = CameraAspectSupportedSizes.filterSupportedSizes(previewSizes);
        assertTrue(LOG_TAG + ".testAndroidDefaultDimensions", supportedSizesSortedByAspectRatio != null);
        assertTrue(LOG_TAG + ".testAndroidDefaultDimensions", supportedSizesSortedByAspectRatio.size() == 2);
        CameraAspectSupportedSizes supportedSizes1 = supportedSizesSortedByAspectRatio.get(0);
        assertTrue(LOG_TAG + ".testAndroidDefaultDimensions", supportedSizes1.aspectRatio == (4f/3f));
        assertTrue(LOG_TAG + ".testAndroidDefaultDimensions", supportedSizes1.aspectRatioEnum == CameraAspectRatioEnum.ASPECT_4_3);
        // Two members are expected in the 4:3 group, the small size first and the larger 8x6
        // second.
        assertTrue(LOG_TAG + ".testAndroidDefaultDimensions", supportedSizes1.supportedSizes.size() == 2);
        CameraSizeType sortedCameraSize1 = supportedSizes1.supportedSizes.get(0);
        assertTrue(LOG_TAG + ".testAndroidDefaultDimensions", sortedCameraSize1.width == 4);
        assertTrue(LOG_TAG + ".testAndroidDefaultDimensions", sortedCameraSize1.height == 3);
        CameraSizeType sortedCameraSize2 = supportedSizes1.supportedSizes.get(1);
        assertTrue(LOG_TAG + ".testAndroidDefaultDimensions", sortedCameraSize2.width == 8);
        assertTrue(LOG_TAG + ".testAndroidDefaultDimensions", sortedCameraSize2.height == 6);
        CameraAspectSupportedSizes supportedSizes2 = supportedSizesSortedByAspectRatio.get(1);
        // The lone 16x9 size forms its own group, listed after the 4:3 group.
        assertTrue(LOG_TAG + ".testAndroidDefaultDimensions", supportedSizes2.aspectRatio == (16f/9f));
        assertTrue(LOG_TAG + ".testAndroidDefaultDimensions", supportedSizes2.aspectRatioEnum == CameraAspectRatioEnum.ASPECT_16_9);
        assertTrue(LOG_TAG + ".testAndroidDefaultDimensions", supportedSizes2.supportedSizes.size() == 1);
        CameraSizeType sortedCameraSize3 = supportedSizes2.supportedSizes.get(0);
        assertTrue(LOG_TAG + ".testAndroidDefaultDimensions", sortedCameraSize3.width == 16);
        assertTrue(LOG_TAG + ".testAndroidDefaultDimensions", sortedCameraSize3.height == 9);
    }

    public void testAndroidBestSmallDimensions()
    {
        Log.d(LOG_TAG, "testAndroidBestSmallDimensions");
        List<CameraSizeType> previewSizes = new ArrayList<CameraSizeType>();
        CameraSizeType p1 = new CameraSizeType(4, 3); // small in same ratio
        previewSizes.add(p1);
        CameraSizeType p2 = new CameraSizeType(8, 6); // big in same ratio
        previewSizes.add(p2);
        CameraSizeType p3 = new CameraSizeType(16, 9); // preferred aspect
        previewSizes.add(p3);
        // The device is 16:9, so the pick must come from the 16:9 candidates even though two 4:3
        // sizes are offered first.
        CameraAspectRatioEnum deviceSizeEnum = CameraAspectRatioEnum.ASPECT_16_9;
        CameraSizeType minSize = new CameraSizeType(4, 3);
        // The minimum size is passed as a mutable object; the asserts below read it again after
        // the call.
        CameraSizeType filteredSize = CameraAspectSupportedSizes.filterBestCameraSize(deviceSizeEnum, previewSizes, minSize);
        // 16x9 is the only 16:9 candidate and its width 16 is at least the minimum width 4, so it
        // is the expected pick.
        assertTrue(LOG_TAG + ".testAndroidBestSmallDimensions", filteredSize.width == 16);
        assertTrue(LOG_TAG + ".testAndroidBestSmallDimensions", filteredSize.height == 9);
        assertTrue(LOG_TAG + ".testAndroidBestSmallDimensions", minSize.width == 4);
        // The minimum's height is expected to be rewritten to the device ratio at the same width:
        // 4 * 9 / 16 = 2.25, kept as the integer 2.
        assertTrue(LOG_TAG + ".testAndroidBestSmallDimensions", minSize.height == 2);
    }

    public void testAndroidBestBigDimensions()
    {
        Log.d(LOG_TAG, "testAndroidBestBigDimensions");
        List<CameraSizeType> previewSizes = new ArrayList<CameraSizeType>();
        CameraSizeType p1 = new CameraSizeType(1280, 960); // big in same ratio
        previewSizes.add(p1);
        // 2592x1936 works out to about 1.339, close to but not exactly 4:3, so it is expected to
        // count as a 4:3 size.
        CameraSizeType p2 = new CameraSizeType(2592, 1936); // biggest in same ratio
        previewSizes.add(p2);
        // 2592x1456 works out to about 1.780, not exactly 16/9, yet the test expects it to be
        // classed with the 16:9 sizes.
        CameraSizeType p3 = new CameraSizeType(2592, 1456); // big preferred in best ratio
        previewSizes.add(p3);
        CameraSizeType p4 = new CameraSizeType(16, 9); // small preferred in best ratio
        previewSizes.add(p4);
        CameraAspectRatioEnum deviceSizeEnum = CameraAspectRatioEnum.ASPECT_16_9;
        CameraSizeType minSize = new CameraSizeType(1280, 960);
        // Of the 16:9-like candidates, 16x9 is far below the 1280 minimum width, which leaves
        // 2592x1456 as the expected answer.
        CameraSizeType filteredSize = CameraAspectSupportedSizes.filterBestCameraSize(deviceSizeEnum, previewSizes, minSize);
        assertTrue(LOG_TAG + ".testAndroidBestBigDimensions", filteredSize != null);
        assertTrue(LOG_TAG + ".testAndroidBestBigDimensions", filteredSize.width == 2592);
        assertTrue(LOG_TAG + ".testAndroidBestBigDimensions", filteredSize.height == 1456);
        assertTrue(LOG_TAG + ".testAndroidBestBigDimensions", minSize.width == 1280);
        // As in the small case, the minimum is reshaped to the 16:9 ratio at its width: 1280 * 9 /
        // 16 = 720.
        assertTrue(LOG_TAG + ".testAndroidBestBigDimensions", minSize.height == 720);
    }

    public void testAndroidBestBig43Dimensions()
    {
        Log.d(LOG_TAG, "testAndroidBestBig43Dimensions");
        List<CameraSizeType> previewSizes = new ArrayList<CameraSizeType>();
        CameraSizeType p1 = new CameraSizeType(2048, 1536); // big in same ratio
        previewSizes.add(p1);
        CameraSizeType p2 = new CameraSizeType(1280, 960);
        previewSizes.add(p2);
        CameraSizeType p3 = new CameraSizeType(2592, 1936);
        previewSizes.add(p3);
        CameraSizeType p4 = new CameraSizeType(2592, 1456);
        previewSizes.add(p4);
        // With a 4:3 device, the 2592x1456 entry must be ignored and only the three 4:3-like sizes
        // considered.
        CameraAspectRatioEnum deviceSizeEnum = CameraAspectRatioEnum.ASPECT_4_3;
        CameraSizeType minSize = new CameraSizeType(1280, 960);
        CameraSizeType filteredSize = CameraAspectSupportedSizes.filterBestCameraSize(deviceSizeEnum, previewSizes, minSize);
        assertTrue(LOG_TAG + ".testAndroidBestBig43Dimensions", filteredSize != null);
        // All three 4:3 candidates meet the 1280x960 minimum, and the smallest one that does,
        // 1280x960 itself, is expected rather than the largest.
        assertTrue(LOG_TAG + ".testAndroidBestBig43Dimensions", filteredSize.width == 1280);
        assertTrue(LOG_TAG + ".testAndroidBestBig43Dimensions", filteredSize.height == 960);
        assertTrue(LOG_TAG + ".testAndroidBestBig43Dimensions", minSize.width == 1280);
        // For a 4:3 device the reshaped height is 1280 * 3 / 4 = 960, so the minimum comes back
        // unchanged.
        assertTrue(LOG_TAG + ".testAndroidBestBig43Dimensions", minSize.height == 960);
        // a camera with only 16:9 sizes has no size for a 4:3 device
        assertNull(CameraAspectSupportedSizes.filterBestCameraSize(deviceSizeEnum, previewSizes.subList(3, 4), minSize));
    }

}
