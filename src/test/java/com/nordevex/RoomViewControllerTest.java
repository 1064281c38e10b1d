/*
 * Drives RoomViewController through scripted touch sequences and checks the public fields it
 * exposes after each step: the gesture's positions, the running move delta, the two-finger
 * distance and angle, scale, rotation, and the moved, scaling, rotating, wouldRedraw and
 * single-tap flags. Each test builds a fresh controller and sets viewWidth and viewHeight by hand.
 * Some tests also attach a RoomModel holding a BillboardModel. Events then go to onTouch with a
 * null view, in the order real fingers would produce them. Because the controller keeps state
 * between calls, every assertion depends on the events sent before it, so reordering steps changes
 * the expected values. The static helpers distanceBetweenTwoPoints, angleBetweenTwoPoints and
 * radToDegrees are also checked on their own.
 */
package com.nordevex;

import android.graphics.PointF;
import android.os.SystemClock;
import android.test.AndroidTestCase;
import android.util.Log;
import android.view.MotionEvent;

/**
 * RoomViewControllerTest test case.
 */
public class RoomViewControllerTest extends AndroidTestCase {

    /**
     * Tag for every Log.d call in this class, so a filtered logcat shows each test's start marker
     * and the angle table printed by testAngleBetweenTwoPoints.
     */
    static final String LOG_TAG = "RoomViewControllerTest";

    /**
     * No shared fixture is built here. Each test creates its own controller, model and events, so
     * no gesture state from one test can carry into the next, and these empty overrides add
     * nothing to the run.
     */
    @Override
    public void setUp() {
    }

    @Override
    public void tearDown() {
    }

    /**
     * Test that all the fields in the touch sequence to a reasonable default state
     */
    public void testDefaultValues() {
        Log.d(LOG_TAG, "testF1DownF1Up");

        // Built without setModel and without view sizes. Nothing more is needed for the controller
        // to report the resting state it holds before any event arrives.
        RoomViewController roomViewController = new RoomViewController();

        assertTrue("RoomViewControllerTest.testF1Down", roomViewController.touchBeganPosition == null);
        assertTrue("RoomViewControllerTest.testF1Down", roomViewController.touchCurrentPosition == null);
        assertTrue("RoomViewControllerTest.testF1Down", roomViewController.touchEndedPosition == null);
        assertTrue("RoomViewControllerTest.testF1Down", roomViewController.touchBeganTime == 0);
        // initialDistance reads 0 here, not -1. The -1 value only appears once a first finger goes
        // down (see testF1Down), so code that checks for -1 cannot assume it holds before any
        // touch.
        assertTrue("RoomViewControllerTest.testF1Down", roomViewController.initialDistance == 0);
        assertTrue("RoomViewControllerTest.testF1Down", roomViewController.initialRotationDegrees == 0);
        assertTrue("RoomViewControllerTest.testF1Down", roomViewController.currentRotationDegrees == 0);

    }
    /**
     * Test that touch sequence that starts with a finger 1 down event sets the
     * appropriate values
     */
    public void testF1Down ()
    {
        Log.d(LOG_TAG, "testF1Down");

        RoomViewController roomViewController = new RoomViewController();

        roomViewController.viewWidth = 10; // Note these addtional items should not affect the test
        roomViewController.viewHeight = 10; // Note these addtional items should not affect the test

        // finger1DownEvent stamps the event with the uptime at the moment of the call. Reading
        // getEventTime() back before onTouch lets the test compare touchBeganTime against that
        // exact value, not against a fresh clock read that may already have moved on.
        MotionEvent event = finger1DownEvent(1, 2);
        long timeInMillis = event.getEventTime();
        // The view argument is null in every call in this class, so every path exercised here is
        // expected to run without a view. onTouch returns true for every event these tests send:
        // down, move, up, cancel and the two-finger events alike.
        boolean processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTest.testF1Down", processed);
        assertTrue("RoomViewControllerTest.testF1Down", roomViewController.touchBeganPosition.x == 1);
        assertTrue("RoomViewControllerTest.testF1Down", roomViewController.touchBeganPosition.y == 2);
        assertTrue("RoomViewControllerTest.testF1Down", roomViewController.touchCurrentPosition.x == 1);
        assertTrue("RoomViewControllerTest.testF1Down", roomViewController.touchCurrentPosition.y == 2);
        // This checks that the two fields are different objects, not equal values.
        // touchCurrentPosition must be its own PointF and not an alias of touchBeganPosition. If
        // later moves wrote into one shared object, the recorded start would follow the finger and
        // the distance from the press point would be lost.
        assertTrue("RoomViewControllerTest.testF1Down", roomViewController.touchCurrentPosition != roomViewController.touchBeganPosition);
        assertTrue("RoomViewControllerTest.testF1Down", roomViewController.touchEndedPosition == null);
        // touchBeganTime holds the down event's own time. testF1DownUpTimeout shows that a release
        // far enough after this time does not count as a tap, while testF1DownUp shows that a
        // release with no added duration does.
        assertTrue("RoomViewControllerTest.testF1Down", roomViewController.touchBeganTime == timeInMillis);
        // After a single-finger down, initialDistance is -1, meaning no two-finger span has been
        // measured yet. A second finger replaces it with the real distance between the two points
        // (see testF1DownF2Down).
        assertTrue("RoomViewControllerTest.testF1Down", roomViewController.initialDistance == -1);
        assertTrue("RoomViewControllerTest.testF1Down", roomViewController.initialRotationDegrees == 0);
        assertTrue("RoomViewControllerTest.testF1Down", roomViewController.currentRotationDegrees == 0);
        assertTrue("RoomViewControllerTest.testF1Down", roomViewController.moved == false);
        assertTrue("RoomViewControllerTest.testF1Down", roomViewController.singleTapWasInvoked == false);
        // A fresh press arms the single tap: singleTapCouldBeInvoked becomes true.
        // singleTapWasInvoked stays false until an up event qualifies, and a second finger disarms
        // the tap again.
        assertTrue("RoomViewControllerTest.testF1Down", roomViewController.singleTapCouldBeInvoked == true);

    }
    /**
     * Test that a finger 1 Down sequence with no move followed by an up event invokes the
     * SingleTap callback
     */
    public void testF1DownUp ()
    {
        Log.d(LOG_TAG, "testF1DownUp");

        RoomViewController roomViewController = new RoomViewController();
        roomViewController.singleTapShouldToggle = false; // no view to toggle

        roomViewController.viewWidth = 10; // Note these addtional items should not affect the test
        roomViewController.viewHeight = 10; // Note these addtional items should not affect the test

        MotionEvent event = finger1DownEvent(1, 2);
        boolean processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTest3", processed);
        assertTrue("RoomViewControllerTest3", roomViewController.touchBeganPosition.x == 1);
        assertTrue("RoomViewControllerTest3", roomViewController.touchBeganPosition.y == 2);
        assertTrue("RoomViewControllerTest3", roomViewController.moved == false);

        // Released at (3,4) with no added duration. The two-pixel difference from the press at
        // (1,2) arrives only with the up event, and no move event is sent, so moved stays false
        // and the quick release still counts as a tap.
        event = finger1UpEvent(3, 4, 0);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTest3", processed);
        assertTrue("RoomViewControllerTest3", roomViewController.touchBeganPosition.x == 1);
        assertTrue("RoomViewControllerTest3", roomViewController.touchBeganPosition.y == 2);
        // touchEndedPosition takes the up event's coordinates, while touchBeganPosition keeps the
        // press point. Both ends of the finished gesture stay readable after release, until the
        // next down clears the ended point.
        assertTrue("RoomViewControllerTest3", roomViewController.touchEndedPosition.x == 3);
        assertTrue("RoomViewControllerTest3", roomViewController.touchEndedPosition.y == 4);
        assertTrue("RoomViewControllerTest3", roomViewController.moved == false);
        assertTrue("RoomViewControllerTest3", roomViewController.singleTapWasInvoked == true);

    }
    /**
     * Test that a finger 1 Down sequence with no move followed by an up event and down gets reset correctly
     */
    public void testF1DownUpDown ()
    {
        Log.d(LOG_TAG, "testF1DownUpDown");

        RoomViewController roomViewController = new RoomViewController();
        roomViewController.singleTapShouldToggle = false; // no view to toggle

        roomViewController.viewWidth = 10; // Note these addtional items should not affect the test
        roomViewController.viewHeight = 10; // Note these addtional items should not affect the test
        // Finger 1 Down - no move - Finger1Up
        MotionEvent event = finger1DownEvent(0, 0);
        // The first gesture starts at the origin, so every delta asserted below can be read
        // straight off the event coordinates without subtraction.
        boolean processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", processed);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchBeganPosition.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchBeganPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchCurrentPosition.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchCurrentPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchMovedDelta.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.moved == false);

        // An up at the same point as the down, with no time added, is the plainest single tap.
        // touchCurrentPosition stays at (0,0) because no move event changed it, and
        // touchMovedDelta stays (0,0) for the same reason.
        event = finger1UpEvent(0, 0, 0);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", processed);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchBeganPosition.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchBeganPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchCurrentPosition.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchCurrentPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchEndedPosition.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchEndedPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchMovedDelta.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.moved == false);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.singleTapWasInvoked == true);

        // Finger 1 down - move - move - Finger 1 Up
        event = finger1DownEvent(1, 0);
        // A new down must clear the previous gesture. touchEndedPosition goes back to null and
        // touchMovedDelta back to (0,0), while the began and current points both take the new
        // coordinates (1,0). Without this reset, the ended point and delta of the earlier tap
        // would leak into the new gesture.
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", processed);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchBeganPosition.x == 1);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchBeganPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchCurrentPosition.x == 1);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchCurrentPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchMovedDelta.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchEndedPosition == null);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.moved == false);

        // Moving from (1,0) to (2,0) is a whole-pixel step, so it counts as movement. The delta
        // becomes 2 - 1 = 1 in x and 0 in y, and both moved and wouldRedraw turn true.
        event = finger1MotionEvent(2, 0);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", processed);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchBeganPosition.x == 1);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchBeganPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchCurrentPosition.x == 2);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchCurrentPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchEndedPosition == null);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchMovedDelta.x == 1);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.moved == true);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.wouldRedraw == true);

        // Finger 1 Up
        event = finger1UpEvent(2, 0, 0);
        // The up at (2,0) matches the last move, so touchEndedPosition and touchCurrentPosition
        // agree here. The release leaves touchMovedDelta at (1,0); only the next down resets it to
        // zero.
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", processed);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchBeganPosition.x == 1);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchBeganPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchCurrentPosition.x == 2);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchCurrentPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchEndedPosition.x == 2);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchEndedPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchMovedDelta.x == 1);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchMovedDelta.y == 0);
        // moved is false again once the finger lifts, so it describes a gesture in progress, not
        // the last gesture that finished.
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.moved == false);

        // Finger 1 Down - no move
        event = finger1DownEvent(3, 0);
        // A third press at (3,0) confirms that the reset happens on every down, not only on the
        // first one after construction.
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", processed);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchBeganPosition.x == 3);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchBeganPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchCurrentPosition.x == 3);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchCurrentPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchMovedDelta.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.touchEndedPosition == null);
        assertTrue("RoomViewControllerTesttestF1DownUpDown", roomViewController.moved == false);

    }
    /**
     * Test that a scaled model is updated during a finger 1 move event, and another
     * intermediate move is not model'ed
     */
    public void testF1DownUpDownModel ()
    {
        Log.d(LOG_TAG, "testF1DownUpDownModel");

        RoomViewController roomViewController = new RoomViewController();
        roomViewController.singleTapShouldToggle = false; // no view to toggle

        roomViewController.viewWidth = 10;
        roomViewController.viewHeight = 10;

        RoomModel roomModel = new RoomModel();
        // The billboard must be attached to the room model, and the room model to the controller,
        // before the first down. The down is where the controller records the model's starting
        // translation (see initialModelTranslationPercent in testF1DownCancel).
        roomViewController.setModel(roomModel);

        BillboardModel billboardModel = new BillboardModel();
        roomModel.setBillboardModel(billboardModel);

        PointF billboardModelTranslationPercent = new PointF(0.3F, 0.5F);
        // The starting translation is (0.3, 0.5), measured as fractions of the view size. With a
        // 10 by 10 view, one pixel of drag is worth 0.1 on either axis.
        billboardModel.setTranslationPercent(billboardModelTranslationPercent);


        // Finger 1 Down - no move - Finger 1 Up
        MotionEvent event = finger1DownEvent(0, 0);
        boolean processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", processed);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchBeganPosition.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchBeganPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchCurrentPosition.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchCurrentPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchMovedDelta.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.moved == false);

        event = finger1UpEvent(0, 0, 0);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", processed);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchBeganPosition.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchBeganPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchCurrentPosition.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchCurrentPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchEndedPosition.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchEndedPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchMovedDelta.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.moved == false);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.singleTapWasInvoked == true);

        // Finger 1 down - move - move - Finger 1 Up
        event = finger1DownEvent(1, 0);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", processed);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchBeganPosition.x == 1);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchBeganPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchCurrentPosition.x == 1);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchCurrentPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchMovedDelta.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchEndedPosition == null);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.moved == false);

        // Worked numbers: delta x = 2 - 1 = 1 pixel, and 1 divided by viewWidth 10 gives 0.1.
        // Added to the 0.3 held when this gesture began, the billboard reads 0.4. y stays at 0.5
        // because delta y is 0.
        event = finger1MotionEvent(2, 0);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", processed);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchBeganPosition.x == 1);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchBeganPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchCurrentPosition.x == 2);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchCurrentPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchEndedPosition == null);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchMovedDelta.x == 1);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.moved == true);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.wouldRedraw == true);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", billboardModel.getTranslationPercent().x == 0.4F);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", billboardModel.getTranslationPercent().y == 0.5F);

        // Finger 1 Up
        event = finger1UpEvent(2, 0, 0);
        // Lifting the finger neither undoes nor reapplies the translation. The model keeps the 0.4
        // set during the move, even though touchMovedDelta still reads 1.
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", processed);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchBeganPosition.x == 1);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchBeganPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchCurrentPosition.x == 2);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchCurrentPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchEndedPosition.x == 2);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchEndedPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchMovedDelta.x == 1);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.moved == false);

        // Finger 1 Down - no move
        event = finger1DownEvent(3, 0);
        // This down records 0.4 as the new starting translation. A drag later in this gesture
        // would therefore build on 0.4, not on the original 0.3.
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", processed);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchBeganPosition.x == 3);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchBeganPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchCurrentPosition.x == 3);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchCurrentPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchMovedDelta.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.touchEndedPosition == null);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", roomViewController.moved == false);
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", billboardModel.getTranslationPercent().x == 0.4F); // no move - still 0.4
        assertTrue("RoomViewControllerTesttestF1DownUpDownModel", billboardModel.getTranslationPercent().y == 0.5F);

    }
    /**
     * Test that a finger 1 Down followed by an up event that comes later than the single tap threshold
     * does not invoke the SingleTap callback
     */
    public void testF1DownUpTimeout ()
    {
        Log.d(LOG_TAG, "testF1DownUpTimeout");

        // singleTapShouldToggle is left at its default here. The tap is never expected to fire in
        // this test, so the release below does not reach the tap handling.
        RoomViewController roomViewController = new RoomViewController();

        roomViewController.viewWidth = 10; // Note these addtional items should not affect the test
        roomViewController.viewHeight = 10; // Note these addtional items should not affect the test

        MotionEvent event = finger1DownEvent(1, 2);
        boolean processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTest4", processed);
        assertTrue("RoomViewControllerTest4", roomViewController.touchBeganPosition.x == 1);
        assertTrue("RoomViewControllerTest4", roomViewController.touchBeganPosition.y == 2);
        assertTrue("RoomViewControllerTest4", roomViewController.moved == false);

        // The up event's time is pushed 1000 ms past the moment of the call, so it trails the
        // down's touchBeganTime by at least a second. The test expects this gap to exceed the
        // single-tap time limit, while testF1DownUp shows a zero-duration release staying inside
        // it.
        event = finger1UpEvent(3, 4, 1000);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTest4", processed);
        assertTrue("RoomViewControllerTest4", roomViewController.touchBeganPosition.x == 1);
        assertTrue("RoomViewControllerTest4", roomViewController.touchBeganPosition.y == 2);
        assertTrue("RoomViewControllerTest4", roomViewController.touchEndedPosition.x == 3);
        assertTrue("RoomViewControllerTest4", roomViewController.touchEndedPosition.y == 4);
        assertTrue("RoomViewControllerTest4", roomViewController.moved == false);
        assertTrue("RoomViewControllerTest4", roomViewController.singleTapWasInvoked == false);

    }
    /**
     * Test that a finger 1 Down sequence followed by a motion to the same location does not
     * do any work.  In particular the moved flag should not be set.
     */
    public void testF1DownMotionNoOp ()
    {
        Log.d(LOG_TAG, "testF1DownMotionNoOp");

        RoomViewController roomViewController = new RoomViewController();

        roomViewController.viewWidth = 10; // Note these addtional items should not affect the test
        roomViewController.viewHeight = 10; // Note these addtional items should not affect the test

        MotionEvent event = finger1DownEvent(1, 2);
        boolean processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", processed);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchBeganPosition.x == 1);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchBeganPosition.y == 2);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchCurrentPosition.x == 1);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchCurrentPosition.y == 2);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.moved == false);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.singleTapWasInvoked == false);

        // A move to the exact press point gives a zero step. The controller must not mark it as
        // movement or ask for a redraw, even though it still returns true for the event.
        event = finger1MotionEvent(1, 2);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", processed);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchBeganPosition.x == 1);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchBeganPosition.y == 2);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchCurrentPosition.x == 1);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchCurrentPosition.y == 2);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchEndedPosition == null);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchMovedDelta.x == 0);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.moved == false);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.wouldRedraw == false);

        event = finger1MotionEvent(1.5F, 2.25F); // Fractions of a pixel do not count as a move
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", processed);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchBeganPosition.x == 1);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchBeganPosition.y == 2);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchCurrentPosition.x == 1.5F); // Fractions retained - not converted to int
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchCurrentPosition.y == 2.25F); // Fractions retained - not converted to int
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchEndedPosition == null);
        // Neither part of the (0.5, 0.25) step reaches a whole pixel, so the delta stays (0,0).
        // touchCurrentPosition still records (1.5, 2.25), and the next step is measured from that
        // stored point, not from the press point.
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchMovedDelta.x == 0);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.moved == false);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.wouldRedraw == false);

        // Measured from the press point (1,2), the raw move is (1.5, 0.25). The expected delta is
        // (1, 0), which is the step from the stored (1.5, 2.25): a full pixel in x and nothing in
        // y. That whole-pixel step is what turns moved and wouldRedraw on.
        event = finger1MotionEvent(2.5F, 2.25F);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", processed);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchBeganPosition.x == 1);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchBeganPosition.y == 2);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchCurrentPosition.x == 2.5F);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchCurrentPosition.y == 2.25F);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchEndedPosition == null);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchMovedDelta.x == 1);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.touchMovedDelta.y == 0);  // The fractional Y change is ignored
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.moved == true);
        assertTrue("RoomViewControllerTest.testF1DownMotionNoOp", roomViewController.wouldRedraw == true);

    }
    /**
     * Test that a finger 1 Down sequence folowed by a move and then a finger 1 up event does the
     * same thing for the move (setting the moved and wouldRedaw flags) and it also invokes the
     * single tap callback for the finger 1 up event.
     */
    public void testF1DownMotionUp ()
    {
        Log.d(LOG_TAG, "testF1DownMotionUp");

        RoomViewController roomViewController = new RoomViewController();
        roomViewController.singleTapShouldToggle = false; // no view to toggle

        roomViewController.viewWidth = 10; // Note these addtional items should not affect the test
        roomViewController.viewHeight = 10; // Note these addtional items should not affect the test

        MotionEvent event = finger1DownEvent(1, 2);
        boolean processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", processed);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.touchBeganPosition.x == 1);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.touchBeganPosition.y == 2);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.moved == false);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.singleTapWasInvoked == false);

        // The diagonal step (1,1), from (1,2) to (2,3), sets moved and wouldRedraw but leaves
        // singleTapWasInvoked false. A tap can only fire on release, never during a move.
        event = finger1MotionEvent(2, 3);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", processed);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.touchBeganPosition.x == 1);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.touchBeganPosition.y == 2);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.touchCurrentPosition.x == 2);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.touchCurrentPosition.y == 3);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.touchEndedPosition == null);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.touchMovedDelta.x == 1);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.touchMovedDelta.y == 1);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.moved == true);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.wouldRedraw == true);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.singleTapWasInvoked == false);

        // The release at (3,4) is a further pixel from the last move, yet touchCurrentPosition
        // stays at (2,3). Only move events update the current point; the up writes
        // touchEndedPosition alone.
        event = finger1UpEvent(3, 4, 0);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", processed);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.touchBeganPosition.x == 1);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.touchBeganPosition.y == 2);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.touchCurrentPosition.x == 2);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.touchCurrentPosition.y == 3);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.touchEndedPosition.x == 3);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.touchEndedPosition.y == 4);
        // With only one finger used, the two-finger fields keep their single-finger values after
        // release: distance -1 and both rotation angles 0.
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.initialDistance == -1);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.initialRotationDegrees == 0);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.currentRotationDegrees == 0);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.moved == false);
        assertTrue("RoomViewControllerTest.testF1DownMotionUp", roomViewController.singleTapWasInvoked == true);

    }
    /**
     * The model may have a billboard model, and a move of the finger is applied to it as a
     * percentage of the view size.
     */
    public void testF1DownMotionUpModelPercent ()
    {
        Log.d(LOG_TAG, "testF1DownMotionUpModelPercent");

        RoomViewController roomViewController = new RoomViewController();
        roomViewController.singleTapShouldToggle = false; // no view to toggle

        // init the model pointer, business as usual.
        RoomModel roomModel = new RoomModel();
        roomViewController.setModel(roomModel);

        // init the model pointer, business as usual.
        BillboardModel billboardModel = new BillboardModel();
        roomModel.setBillboardModel(billboardModel);

        // Set the view size that will be set when the view is created,
        // Not necessarily the actual visible view size
        roomViewController.viewWidth = 10;
        // Width and height differ on purpose, so the x and y shares of the same drag come out
        // different. A one-pixel step is 1/10 of the width in x but 1/20 of the height in y.
        roomViewController.viewHeight = 20;

        PointF billboardModelTranslationPercent = new PointF(0.1F, 0.1F);
        billboardModel.setTranslationPercent(billboardModelTranslationPercent);

        MotionEvent event = finger1DownEvent(1, 2);
        boolean processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTest6", processed);
        assertTrue("RoomViewControllerTest6", roomViewController.touchBeganPosition.x == 1);
        assertTrue("RoomViewControllerTest6", roomViewController.touchBeganPosition.y == 2);

        // Worked numbers: the step is (1,1), so x = 0.1 + 1/10 = 0.2 and y = 0.1 + 1/20 = 0.15.
        // Both are relative to the translation recorded at the down.
        event = finger1MotionEvent(2, 3);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTest6", processed);
        assertTrue("RoomViewControllerTest6", roomViewController.touchBeganPosition.x == 1);
        assertTrue("RoomViewControllerTest6", roomViewController.touchBeganPosition.y == 2);
        assertTrue("RoomViewControllerTest6", roomViewController.touchCurrentPosition.x == 2);
        assertTrue("RoomViewControllerTest6", roomViewController.touchCurrentPosition.y == 3);
        assertTrue("RoomViewControllerTest6", roomViewController.touchEndedPosition == null);
        assertTrue("RoomViewControllerTest6", roomViewController.touchMovedDelta.x == 1);
        assertTrue("RoomViewControllerTest6", roomViewController.touchMovedDelta.y == 1);
        // getBillboardModel still returns the same instance. The controller moves the billboard
        // the test holds, rather than swapping in a new one.
        assertTrue("RoomViewControllerTest6", roomModel.getBillboardModel() == billboardModel);
        assertTrue("RoomViewControllerTest6", billboardModel.getTranslationPercent().x == 0.2F);
        assertTrue("RoomViewControllerTest6", billboardModel.getTranslationPercent().y == 0.15F);


        // The up at (3,4) is a pixel beyond the last move on each axis, but the model stays at
        // (0.2, 0.15). Release coordinates never feed the translation.
        event = finger1UpEvent(3, 4, 0);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTest6", processed);
        assertTrue("RoomViewControllerTest6", roomViewController.touchBeganPosition.x == 1);
        assertTrue("RoomViewControllerTest6", roomViewController.touchBeganPosition.y == 2);
        assertTrue("RoomViewControllerTest6", roomViewController.touchCurrentPosition.x == 2);
        assertTrue("RoomViewControllerTest6", roomViewController.touchCurrentPosition.y == 3);
        assertTrue("RoomViewControllerTest6", roomViewController.touchEndedPosition.x == 3);
        assertTrue("RoomViewControllerTest6", roomViewController.touchEndedPosition.y == 4);
        assertTrue("RoomViewControllerTest6", roomViewController.initialDistance == -1);
        assertTrue("RoomViewControllerTest6", roomViewController.initialRotationDegrees == 0);
        assertTrue("RoomViewControllerTest6", roomViewController.currentRotationDegrees == 0);
        assertTrue("RoomViewControllerTest6", billboardModel.getTranslationPercent().x == 0.2F);
        assertTrue("RoomViewControllerTest6", billboardModel.getTranslationPercent().y == 0.15F);

    }
    /**
     * With stationary zero move event the model actually moves to zero - some parts of the
     * world think it hasn't moved, some think it has
     */
    public void testF1DownMoveZeroTranslationModel ()
    {
        Log.d(LOG_TAG, "testF1DownMoveZeroTranslationModel");

        RoomViewController roomViewController = new RoomViewController();

        roomViewController.viewWidth = 10;
        roomViewController.viewHeight = 10;

        RoomModel roomModel = new RoomModel();
        roomViewController.setModel(roomModel);

        BillboardModel billboardModel = new BillboardModel();
        roomModel.setBillboardModel(billboardModel);

        // The translation starts at (0,0), so every model value below is simply the delta divided
        // by 10.
        PointF billboardModelTranslationPercent = new PointF(0, 0);
        billboardModel.setTranslationPercent(billboardModelTranslationPercent);


        // Finger 1 down at zero, then move right a bit, then back to zero
        MotionEvent event = finger1DownEvent(0, 0);
        boolean processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF1DownMoveZeroTranslationModel", processed);
        assertTrue("RoomViewControllerTesttestF1DownMoveZeroTranslationModel", roomViewController.touchCurrentPosition.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownMoveZeroTranslationModel", roomViewController.touchCurrentPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownMoveZeroTranslationModel", roomViewController.touchMovedDelta.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownMoveZeroTranslationModel", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownMoveZeroTranslationModel", roomViewController.moved == false);

        // One pixel right: 1/10 gives 0.1 in x, and y stays 0 because delta y is 0.
        event = finger1MotionEvent(1, 0);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF1DownMoveZeroTranslationModel", processed);
        assertTrue("RoomViewControllerTesttestF1DownMoveZeroTranslationModel", roomViewController.touchCurrentPosition.x == 1);
        assertTrue("RoomViewControllerTesttestF1DownMoveZeroTranslationModel", roomViewController.touchCurrentPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownMoveZeroTranslationModel", roomViewController.touchMovedDelta.x == 1);
        assertTrue("RoomViewControllerTesttestF1DownMoveZeroTranslationModel", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownMoveZeroTranslationModel", roomViewController.moved == true);
        assertTrue("RoomViewControllerTesttestF1DownMoveZeroTranslationModel", roomViewController.wouldRedraw == true);
        assertTrue("RoomViewControllerTesttestF1DownMoveZeroTranslationModel", billboardModel.getTranslationPercent().x == 0.1F);
        assertTrue("RoomViewControllerTesttestF1DownMoveZeroTranslationModel", billboardModel.getTranslationPercent().y == 0F);

        // move back to 0,0, the model returns to its starting position
        event = finger1MotionEvent(0, 0);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF1DownMoveZeroTranslationModel", processed);
        assertTrue("RoomViewControllerTesttestF1DownMoveZeroTranslationModel", roomViewController.touchCurrentPosition.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownMoveZeroTranslationModel", roomViewController.touchCurrentPosition.y == 0);
        // The delta returns to 0 and the model returns to its start. moved stays true: once a step
        // has been applied in this gesture, a later move does not clear the flag. Only an up or a
        // cancel resets it, as other tests show.
        assertTrue("RoomViewControllerTesttestF1DownMoveZeroTranslationModel", roomViewController.touchMovedDelta.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownMoveZeroTranslationModel", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownMoveZeroTranslationModel", roomViewController.moved == true);
        assertTrue("RoomViewControllerTesttestF1DownMoveZeroTranslationModel", roomViewController.wouldRedraw == true);
        assertTrue("RoomViewControllerTesttestF1DownMoveZeroTranslationModel", billboardModel.getTranslationPercent().x == 0F);
        assertTrue("RoomViewControllerTesttestF1DownMoveZeroTranslationModel", billboardModel.getTranslationPercent().y == 0F);

    }
    /**
     * Test that a move to the left reduces the model translation and a move back restores it
     */
    public void testF1DownMoveNegativeTranslationModel ()
    {
        Log.d(LOG_TAG, "testF1DownMoveNegativeTranslationModel");

        RoomViewController roomViewController = new RoomViewController();

        roomViewController.viewWidth = 10;
        roomViewController.viewHeight = 10;

        RoomModel roomModel = new RoomModel();
        roomViewController.setModel(roomModel);

        BillboardModel billboardModel = new BillboardModel();
        roomModel.setBillboardModel(billboardModel);

        // Starting at (0.1, 0.1), a one-pixel step left in a 10-pixel view brings x to exactly
        // 0.0.
        PointF billboardModelTranslationPercent = new PointF(0.1F, 0.1F);
        billboardModel.setTranslationPercent(billboardModelTranslationPercent);


        // Finger 1 down, move left to zero, then move back
        MotionEvent event = finger1DownEvent(1, 0);
        boolean processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF1DownMoveNegativeTranslationModel", processed);
        assertTrue("RoomViewControllerTesttestF1DownMoveNegativeTranslationModel", roomViewController.touchCurrentPosition.x == 1);
        assertTrue("RoomViewControllerTesttestF1DownMoveNegativeTranslationModel", roomViewController.touchCurrentPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownMoveNegativeTranslationModel", roomViewController.touchMovedDelta.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownMoveNegativeTranslationModel", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownMoveNegativeTranslationModel", roomViewController.moved == false);

        // The step is -1 in x: 0.1 + (-1)/10 = 0, so a negative delta subtracts from the
        // translation. y keeps its 0.1 because the finger did not move vertically.
        event = finger1MotionEvent(0, 0);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF1DownMoveNegativeTranslationModel", processed);
        assertTrue("RoomViewControllerTesttestF1DownMoveNegativeTranslationModel", roomViewController.touchCurrentPosition.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownMoveNegativeTranslationModel", roomViewController.touchCurrentPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownMoveNegativeTranslationModel", roomViewController.touchMovedDelta.x == -1);
        assertTrue("RoomViewControllerTesttestF1DownMoveNegativeTranslationModel", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownMoveNegativeTranslationModel", roomViewController.moved == true);
        assertTrue("RoomViewControllerTesttestF1DownMoveNegativeTranslationModel", roomViewController.wouldRedraw == true);
        assertTrue("RoomViewControllerTesttestF1DownMoveNegativeTranslationModel", billboardModel.getTranslationPercent().x == 0F);
        assertTrue("RoomViewControllerTesttestF1DownMoveNegativeTranslationModel", billboardModel.getTranslationPercent().y == 0.1F);

        // move back to the starting point, the model returns to its starting position
        event = finger1MotionEvent(1, 0);
        // Returning to x = 1 gives a step of +1 and a delta of 0, which restores x to its starting
        // 0.1.
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF1DownMoveNegativeTranslationModel", processed);
        assertTrue("RoomViewControllerTesttestF1DownMoveNegativeTranslationModel", roomViewController.touchCurrentPosition.x == 1);
        assertTrue("RoomViewControllerTesttestF1DownMoveNegativeTranslationModel", roomViewController.touchCurrentPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownMoveNegativeTranslationModel", roomViewController.touchMovedDelta.x == 0);
        assertTrue("RoomViewControllerTesttestF1DownMoveNegativeTranslationModel", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF1DownMoveNegativeTranslationModel", roomViewController.moved == true);
        assertTrue("RoomViewControllerTesttestF1DownMoveNegativeTranslationModel", roomViewController.wouldRedraw == true);
        assertTrue("RoomViewControllerTesttestF1DownMoveNegativeTranslationModel", billboardModel.getTranslationPercent().x == 0.1F);
        assertTrue("RoomViewControllerTesttestF1DownMoveNegativeTranslationModel", billboardModel.getTranslationPercent().y == 0.1F);

    }
    /**
     * Test that a finger 1 Down sequence followed by a finger 2 down event sets the
     * appropriate values
     */
    public void testF1DownF2Down ()
    {
        Log.d(LOG_TAG, "testF1DownF2Down");

        RoomViewController roomViewController = new RoomViewController();

        roomViewController.viewWidth = 10; // Note these addtional items should not affect the test
        roomViewController.viewHeight = 10; // Note these addtional items should not affect the test

        MotionEvent event = finger1DownEvent(1, 2);
        boolean processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTest7", processed);
        assertTrue("RoomViewControllerTest7", roomViewController.singleTapCouldBeInvoked == true);

        // The two-finger event carries both points itself; the first finger's earlier (1,2) is not
        // used. The span and angle come only from (0,0) and (0,1): distance 1 and angle atan2(1,
        // 0) = 90 degrees, which become both the initial and the current values.
        SSPointerEvent f2Event = finger2DownEvent(0, 0, 0, 1);
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTest7", processed);
        // A second finger disarms the single tap for the rest of the gesture, whatever the timing
        // of the later releases.
        assertTrue("RoomViewControllerTest7", roomViewController.singleTapCouldBeInvoked == false);
        assertTrue("RoomViewControllerTest7", roomViewController.initialDistance == 1);
        assertTrue("RoomViewControllerTest7", roomViewController.initialRotationDegrees == 90);
        assertTrue("RoomViewControllerTest7", roomViewController.currentRotationDegrees == 90);

    }
    /**
     * Test that a finger 1 Down sequence followed by a finger 2 down event followed by an f2 up
     * and f1 up event doesn't invoke the single tap
     */
    public void testF1DownF2DownF2UpF1Up ()
    {
        Log.d(LOG_TAG, "testF1DownF2DownF2UpF1Up");

        RoomViewController roomViewController = new RoomViewController();

        roomViewController.viewWidth = 10; // Note these addtional items should not affect the test
        roomViewController.viewHeight = 10; // Note these addtional items should not affect the test

        MotionEvent event = finger1DownEvent(1, 2);
        boolean processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTest8", processed);

        // Both points are supplied again, with the first finger at its press point (1,2) and the
        // second landing at (3,4).
        SSPointerEvent f2Event = finger2DownEvent(1, 2, 3, 4);
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTest8", processed);

        f2Event = finger2UpEvent(1, 2, 3, 4, 1); // Index 0 is x1,y1, index 1 is x2,y2 - 1 is the removed one
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTest8", processed);

        // This up comes with no added duration, yet the tap stays off. The second finger already
        // cleared singleTapCouldBeInvoked earlier in the same gesture.
        event = finger1UpEvent(1, 2, 0);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTest8", processed);
        assertTrue("RoomViewControllerTest8", roomViewController.singleTapWasInvoked == false);

    }
    /**
     * Test distance between two points function
     */
    public void testDistBetweenPoints ()
    {
        Log.d(LOG_TAG, "testDistBetweenPoints");

        // distanceBetweenTwoPoints is static, so it is tested on plain PointF pairs without a
        // controller or any events.
        PointF p1 = new PointF(0, 0);
        PointF p2 = new PointF(0, 0);
        // Coincident points give exactly 0, and an axis-aligned unit step gives exactly 1. The
        // exact == comparisons work because these results have no rounding.
        assertTrue("RoomViewControllerTest9", RoomViewController.distanceBetweenTwoPoints(p1, p2) == 0);
        p2.x = 1;
        assertTrue("RoomViewControllerTest9", RoomViewController.distanceBetweenTwoPoints(p1, p2) == 1);

        p2.x = 1;
        p2.y = 1;
        // A diagonal unit step gives the square root of 2, about 1.4142, which float cannot hold
        // exactly. The test therefore compares the value formatted to two decimals, 1.41, instead
        // of using ==.
        float d = RoomViewController.distanceBetweenTwoPoints(p1, p2);
        String testStr = String.format("%.2f", d);
        assertTrue("RoomViewControllerTest9", testStr.equals("1.41"));

        p2.x = 0;
        p2.y = 1;
        // The remaining cases walk p2 around all eight neighbours of the origin, including
        // negative coordinates. This checks that the sign of each coordinate difference does not
        // change the distance.
        assertTrue("RoomViewControllerTest9", RoomViewController.distanceBetweenTwoPoints(p1, p2) == 1);
        p2.x = -1;
        d = RoomViewController.distanceBetweenTwoPoints(p1, p2);
        testStr = String.format("%.2f", d);
        assertTrue("RoomViewControllerTest9", testStr.equals("1.41"));

        p2.x = -1;
        p2.y = 0;
        assertTrue("RoomViewControllerTest9", RoomViewController.distanceBetweenTwoPoints(p1, p2) == 1);
        p2.x = -1;
        p2.y = -1;
        d = RoomViewController.distanceBetweenTwoPoints(p1, p2);
        testStr = String.format("%.2f", d);
        assertTrue("RoomViewControllerTest9", testStr.equals("1.41"));

        p2.x = 0;
        p2.y = -1;
        assertTrue("RoomViewControllerTest9", RoomViewController.distanceBetweenTwoPoints(p1, p2) == 1);
        p2.x = 1;
        p2.y = -1;
        d = RoomViewController.distanceBetweenTwoPoints(p1, p2);
        testStr = String.format("%.2f", d);
        assertTrue("RoomViewControllerTest9", testStr.equals("1.41"));

    }
    /**
     * Test that the angle calculation between two points works around the radius
     */
    public void testAngleBetweenTwoPoints ()
    {
        Log.d(LOG_TAG, "testAngleBetweenTwoPoints");

        PointF p1 = new PointF(0, 0);
        PointF p2 = new PointF(0, 0);
        // Identical points are expected to give an angle of exactly 0 rather than failing, since
        // there is no direction between them.
        assertTrue("RoomViewControllerTest10", RoomViewController.angleBetweenTwoPoints(p1, p2) == 0);

        int step = 1;
        // Sweeps every whole degree from 0 to 360 inclusive, with p1 fixed at the origin and p2
        // placed on the unit circle. The angle returned should equal the degree used to place the
        // point.
        for (int i = 0; i <= 360; i += step) // i is degrees of the angle around the unit circle
        {
            float iInRad = i * 0.017453292F; // degrees to radians
            float x = (float)Math.cos(iInRad);
            float y = (float)Math.sin(iInRad);
            p2.x = x;
            p2.y = y;
            float angleRad = RoomViewController.angleBetweenTwoPoints(p1, p2);
            float angleDeg = RoomViewController.radToDegrees(angleRad);
            // Adding 0.5 before the int cast rounds to the nearest degree for these non-negative
            // angles. This absorbs the small float error that cos and sin leave in the point
            // coordinates.
            int angleDegAdj = (int)(angleDeg + 0.5);
            // Only every fifth degree is logged, to keep the output short; the assertion still
            // runs for every degree.
            if ((i % 5) == 0) {
                String fstr = String.format("Angle %d deg : (X,Y) (%.2f, %.2f) : atan2() -> %.2f rad ~= %d deg", i, x, y, angleRad, angleDegAdj);
                Log.d(LOG_TAG, fstr);
            }
            // At 360 degrees p2 is back at (1,0), the same point as 0 degrees, so the expected
            // rounded angle is 0, not 360.
            if (i == 360) {
                assertTrue("RoomViewControllerTest10", angleDegAdj == 0);
            } else {
                // Degrees 181 to 359 are expected exactly as given, not as negative values. The
                // helper therefore has to map the lower half of the circle onto 180 to 360.
                assertTrue("RoomViewControllerTest10", i == angleDegAdj);
            }
        }
        Log.d(LOG_TAG, "END testAngleBetweenTwoPoints");
    }
    /**
     * Test that a specific angle calculation is done correctly and the formatting of the
     * value to string precision works.   (As a test that the atan function really does
     * return the full circle otherwise this should be a negative angle :( )
     */
    public void testAngleBetweenTwoPointsSpecifics()
    {
        Log.d(LOG_TAG, "testAngleBetweenTwoPointsSpecifics");

        // Worked numbers: dx = 605 - 258 = 347 and dy = 158 - 357 = -199. The raw arctangent of
        // (-199, 347) is about -29.83 degrees, and adding a full turn gives the 330.17 expected
        // below.
        PointF p1 = new PointF(258, 357);
        PointF p2 = new PointF( 605, 158 );

        float angleRad = RoomViewController.angleBetweenTwoPoints(p1, p2);
        float angleDeg = RoomViewController.radToDegrees(angleRad);

        // Formatting to two decimals keeps the check independent of float noise in the last digits
        // of the converted angle.
        String testStr = String.format("%.2f", angleDeg);
        assertTrue("RoomViewControllerTesttestAngleBetweenTwoPointsSpecifics", testStr.equals("330.17"));

        Log.d(LOG_TAG, "END testAngleBetweenTwoPointsSpecifics");
    }
    /**
     * There are two fingers down, which means the change in distance between the two points is the
     * scaling factor to apply, relative to the initial distance and initial model scale.
     */
    public void testF1DownF2DownMoveScale ()
    {
        Log.d(LOG_TAG, "testF1DownF2DownMoveScale");

        RoomViewController roomViewController = new RoomViewController();

        roomViewController.viewWidth = 10; // Note these addtional items should not affect the test
        roomViewController.viewHeight = 10; // Note these addtional items should not affect the test

        // Single-finger start: both distance fields hold -1 and the scaling and rotating flags are
        // off.
        MotionEvent event = finger1DownEvent(1, 2);
        boolean processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTest11", processed);
        assertTrue("RoomViewControllerTest11", roomViewController.initialDistance == -1);
        assertTrue("RoomViewControllerTest11", roomViewController.currentDistance == -1);
        assertTrue("RoomViewControllerTest11", roomViewController.moved == false);
        assertTrue("RoomViewControllerTest11", roomViewController.scaling == false);
        assertTrue("RoomViewControllerTest11", roomViewController.rotating == false);

        // The second finger sits one pixel right of and one below the first. The span is sqrt(1 +
        // 1) = sqrt(2) and the angle atan2(1, 1) = 45 degrees. The float cast in the assertion
        // matches the controller's float field exactly, since == on floats needs the same rounding
        // on both sides.
        SSPointerEvent f2Event = finger2DownEvent(1, 2, 2, 3);
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTest11", processed);
        assertTrue("RoomViewControllerTest11", roomViewController.initialDistance == (float) Math.sqrt(2));
        assertTrue("RoomViewControllerTest11", roomViewController.currentDistance == (float) Math.sqrt(2));
        assertTrue("RoomViewControllerTest11", roomViewController.initialRotationDegrees == 45);
        assertTrue("RoomViewControllerTest11", roomViewController.currentRotationDegrees == 45);
        assertTrue("RoomViewControllerTest11", roomViewController.moved == false);
        assertTrue("RoomViewControllerTest11", roomViewController.scaling == false);
        assertTrue("RoomViewControllerTest11", roomViewController.rotating == false);
        // Putting the second finger down only measures the baseline and changes nothing, so no
        // redraw is requested, and currentScale starts at the model-free initialModelScale of 1.
        assertTrue("RoomViewControllerTest11", roomViewController.wouldRedraw == false);
        assertTrue("RoomViewControllerTest11", roomViewController.initialModelScale == 1);
        assertTrue("RoomViewControllerTest11", roomViewController.currentScale == 1);

        // Worked numbers: the second point moves to (3,4), so the span is sqrt(4 + 4) = sqrt(8),
        // and the ratio sqrt(8) / sqrt(2) = 2 becomes currentScale. The direction is still 45
        // degrees, so scaling turns on and rotating stays off.
        f2Event = finger2MoveEvent(1, 2, 3, 4);
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTest11", processed);
        assertTrue("RoomViewControllerTest11", roomViewController.initialDistance == (float) Math.sqrt(2));
        assertTrue("RoomViewControllerTest11", roomViewController.currentDistance == (float) Math.sqrt(8));
        assertTrue("RoomViewControllerTest11", roomViewController.initialRotationDegrees == 45);
        assertTrue("RoomViewControllerTest11", roomViewController.currentRotationDegrees == 45);
        // moved stays false during a pinch: a two-finger move is not counted as a single-finger
        // drag.
        assertTrue("RoomViewControllerTest11", roomViewController.moved == false);
        assertTrue("RoomViewControllerTest11", roomViewController.scaling == true);
        assertTrue("RoomViewControllerTest11", roomViewController.rotating == false);
        assertTrue("RoomViewControllerTest11", roomViewController.initialModelScale == 1);
        assertTrue("RoomViewControllerTest11", roomViewController.currentScale == 2);
        assertTrue("RoomViewControllerTest11", roomViewController.wouldRedraw == true);

    }
    /**
     * There are two fingers down, which means the change in angle between the two points is the
     * rotation to apply, relative to the initial angle.
     */
    public void testF1DownF2DownMoveRotate()
    {
        Log.d(LOG_TAG, "testF1DownF2DownMoveRotate");

        RoomViewController roomViewController = new RoomViewController();

        roomViewController.viewWidth = 10; // Note these addtional items should not affect the test
        roomViewController.viewHeight = 10; // Note these addtional items should not affect the test

        MotionEvent event = finger1DownEvent(0, 0);
        boolean processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", processed);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", roomViewController.initialDistance == -1);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", roomViewController.currentDistance == -1);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", roomViewController.moved == false);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", roomViewController.scaling == false);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", roomViewController.rotating == false);

        // The second finger lands one pixel to the right, giving span 1 and angle 0 degrees, so
        // the rotation baseline is 0.
        SSPointerEvent f2Event = finger2DownEvent(0, 0, 1, 0);
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", processed);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", roomViewController.initialDistance == 1);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", roomViewController.currentDistance == 1);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", roomViewController.initialRotationDegrees == 0);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", roomViewController.currentRotationDegrees == 0);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", roomViewController.moved == false);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", roomViewController.scaling == false);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", roomViewController.rotating == false);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", roomViewController.initialModelScale == 1);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", roomViewController.currentScale == 1);

        // Worked numbers: moving the second finger to (0,1) keeps the span at 1, so the scale
        // ratio stays 1 and scaling remains off. The angle becomes 90 degrees, a 90-degree change
        // that turns rotating on.
        f2Event = finger2MoveEvent(0, 0, 0, 1);
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", processed);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", roomViewController.initialDistance == 1);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", roomViewController.currentDistance == 1);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", roomViewController.initialRotationDegrees == 0);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", roomViewController.currentRotationDegrees == 90);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", roomViewController.moved == false);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", roomViewController.scaling == false);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", roomViewController.rotating == true);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", roomViewController.initialModelScale == 1);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMoveRotate", roomViewController.currentScale == 1);

    }
    /**
     * Test that two finger scale and rotate moves are applied relative to the model's starting
     * scale and rotation, and leave the model translation alone
     */
    public void testF1DownF2DownMotionModelPercent ()
    {
        Log.d(LOG_TAG, "testF1DownF2DownMotionModelPercent");

        RoomViewController roomViewController = new RoomViewController();

        // init the model pointer, business as usual.
        RoomModel roomModel = new RoomModel();
        roomViewController.setModel(roomModel);

        // init the model pointer, business as usual.
        BillboardModel billboardModel = new BillboardModel();
        roomModel.setBillboardModel(billboardModel);

        // Set the view size that will be set when the view is created,
        // Not necessarily the actual visible view size
        roomViewController.viewWidth = 10;
        roomViewController.viewHeight = 10;

        PointF billboardModelTranslationPercent = new PointF(0.1F, 0.1F);
        billboardModel.setTranslationPercent(billboardModelTranslationPercent);

        // A non-default rotation of 180 and scale of 0.5 make it visible that two-finger changes
        // are applied relative to the model's own starting values, not written over them.
        billboardModel.setRotationDegrees(180F);
        billboardModel.setScale(0.5F);

        // The single-finger down already copies the model translation into
        // initialModelTranslationPercent. Scale and rotation are copied only when the second
        // finger lands.
        MotionEvent event = finger1DownEvent(0, 0);
        boolean processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", processed);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", roomViewController.initialModelTranslationPercent.x == 0.1F);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", roomViewController.initialModelTranslationPercent.y == 0.1F);

        // Baseline: span 1 at 90 degrees, with model scale 0.5 and rotation 180 recorded as the
        // starting values.
        SSPointerEvent f2Event = finger2DownEvent(0, 0, 0, 1);
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", processed);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", roomViewController.initialModelScale == 0.5F);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", roomViewController.initialModelRotationDegrees == 180);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", roomViewController.initialRotationDegrees == 90);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", roomViewController.currentRotationDegrees == 90);


        // Worked numbers: the span grows from 1 to 2, so currentScale = 2 / 1 = 2 and the
        // billboard scale becomes 0.5 x 2 = 1.0. The angle stays at 90, so the rotation stays 180
        // and the translation is left untouched.
        f2Event = finger2MoveEvent(0, 0, 0, 2);
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", processed);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", roomViewController.initialDistance == 1);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", roomViewController.currentDistance == 2);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", roomViewController.initialRotationDegrees == 90);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", roomViewController.currentRotationDegrees == 90);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", roomViewController.moved == false);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", roomViewController.scaling == true);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", roomViewController.rotating == false);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", roomViewController.initialModelScale == 0.5F);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", roomViewController.currentScale == 2);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", roomViewController.wouldRedraw == true);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", billboardModel.getTranslationPercent().x == 0.1F);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", billboardModel.getTranslationPercent().y == 0.1F);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", billboardModel.getScale() == 1.0F);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", billboardModel.getRotationDegrees() == 180);

        // Worked numbers: (-2,0) keeps the span at 2, so the scale stays 1.0, but the angle
        // becomes 180. The change 180 - 90 = 90, added to the starting 180, gives 270.
        f2Event = finger2MoveEvent(0, 0, -2, 0);
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", processed);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", roomViewController.initialDistance == 1);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", roomViewController.currentDistance == 2);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", roomViewController.initialRotationDegrees == 90);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", roomViewController.currentRotationDegrees == 180);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", billboardModel.getTranslationPercent().x == 0.1F);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", billboardModel.getTranslationPercent().y == 0.1F);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", billboardModel.getScale() == 1.0F);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", billboardModel.getRotationDegrees() == 270);

        // Worked numbers: (0,-2) lies at 270 degrees, a change of 180 from the 90 baseline. 180 +
        // 180 = 360 is wrapped to 0 rather than stored as 360.
        f2Event = finger2MoveEvent(0, 0, 0, -2);
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", processed);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", roomViewController.initialDistance == 1);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", roomViewController.currentDistance == 2);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", roomViewController.initialRotationDegrees == 90);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", roomViewController.currentRotationDegrees == 270);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", billboardModel.getTranslationPercent().x == 0.1F);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", billboardModel.getTranslationPercent().y == 0.1F);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", billboardModel.getScale() == 1.0F);
        assertTrue("RoomViewControllerTesttestF1DownF2DownMotionModelPercent", billboardModel.getRotationDegrees() == 0);

    }
    /**
     * Test that a finger down followed by a large move and a cancel event resets the model back to where
     * it started
     */
    public void testF1DownCancel ()
    {
        Log.d(LOG_TAG, "testF1DownCancel");

        RoomViewController roomViewController = new RoomViewController();

        roomViewController.viewWidth = 10;
        roomViewController.viewHeight = 10;

        RoomModel roomModel = new RoomModel();
        roomViewController.setModel(roomModel);

        BillboardModel billboardModel = new BillboardModel();
        roomModel.setBillboardModel(billboardModel);

        // Starting at (0, 0.25) gives distinct values on each axis, so the restore after the
        // cancel can be checked on both.
        PointF billboardModelTranslationPercent = new PointF(0F, 0.25F);
        billboardModel.setTranslationPercent(billboardModelTranslationPercent);

        MotionEvent event = finger1DownEvent(1, 2);
        boolean processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTest.testF1DownCancel", processed);
        assertTrue("RoomViewControllerTest.testF1DownCancel", roomViewController.moved == false);
        // The down records the current model translation as initialModelTranslationPercent. This
        // copy is what the cancel below puts back.
        assertTrue("RoomViewControllerTest.testF1DownCancel", roomViewController.initialModelTranslationPercent.x == 0);
        assertTrue("RoomViewControllerTest.testF1DownCancel", roomViewController.initialModelTranslationPercent.y == 0.25F);

        // Worked numbers: the step (1,1) in a 10 by 10 view adds 0.1 to each axis, giving (0.1,
        // 0.35).
        event = finger1MotionEvent(2, 3);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTest.testF1DownCancel", processed);
        assertTrue("RoomViewControllerTest.testF1DownCancel", roomViewController.moved);
        assertTrue("RoomViewControllerTest.testF1DownCancel", billboardModel.getTranslationPercent().x == 0.1F);
        assertTrue("RoomViewControllerTest.testF1DownCancel", billboardModel.getTranslationPercent().y == 0.35F);

        // The cancel event sits at (0,0), yet the model goes back to the recorded (0, 0.25) rather
        // than following those coordinates.
        event = cancelEvent();
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTest.testF1DownCancel", processed);
        assertTrue("RoomViewControllerTest.testF1DownCancel", billboardModel.getTranslationPercent().x == 0F);
        assertTrue("RoomViewControllerTest.testF1DownCancel", billboardModel.getTranslationPercent().y == 0.25F);

        // A cancel clears all three gesture flags, yet wouldRedraw is true after it, matching the
        // translation change it makes.
        assertTrue("RoomViewControllerTest.testF1DownCancel", roomViewController.moved == false);
        assertTrue("RoomViewControllerTest.testF1DownCancel", roomViewController.scaling == false);
        assertTrue("RoomViewControllerTest.testF1DownCancel", roomViewController.rotating == false);
        assertTrue("RoomViewControllerTest.testF1DownCancel", roomViewController.wouldRedraw == true);

    }
    /**
     * Test that a rotation below zero degrees wraps around the full circle (-45 degrees becomes 315 degrees)
     */
    public void testNegativeRotationModel ()
    {
        Log.d(LOG_TAG, "testNegativeRotationModel");

        RoomViewController roomViewController = new RoomViewController();

        roomViewController.viewWidth = 10; // Note these addtional items should not affect the test
        roomViewController.viewHeight = 10; // Note these addtional items should not affect the test

        RoomModel roomModel = new RoomModel();
        roomViewController.setModel(roomModel);

        BillboardModel billboardModel = new BillboardModel();
        roomModel.setBillboardModel(billboardModel);

        PointF billboardModelTranslationPercent = new PointF(0.0F, 0.0F);
        billboardModel.setTranslationPercent(billboardModelTranslationPercent);

        // The model starts at 45 degrees, so a turn of -90 takes it below zero.
        billboardModel.setRotationDegrees(45F);
        billboardModel.setScale(1.0F);

        MotionEvent event = finger1DownEvent(0, 0);
        boolean processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestNegativeRotationModel", processed);

        // The baseline angle is 90 degrees, from (0,0) to (0,1).
        SSPointerEvent f2Event = finger2DownEvent(0, 0, 0, 1);
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTesttestNegativeRotationModel", processed);
        assertTrue("RoomViewControllerTesttestNegativeRotationModel", roomViewController.initialModelRotationDegrees == 45);
        assertTrue("RoomViewControllerTesttestNegativeRotationModel", roomViewController.initialRotationDegrees == 90);
        assertTrue("RoomViewControllerTesttestNegativeRotationModel", roomViewController.currentRotationDegrees == 90);

        // Worked numbers: the second finger moves to (1,0), angle 0, a change of 0 - 90 = -90. 45
        // - 90 = -45, which wraps by adding 360 to give the expected 315.
        f2Event = finger2MoveEvent(0, 0, 1, 0);
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTesttestNegativeRotationModel", processed);
        assertTrue("RoomViewControllerTesttestNegativeRotationModel", roomViewController.initialRotationDegrees == 90);
        assertTrue("RoomViewControllerTesttestNegativeRotationModel", roomViewController.currentRotationDegrees == 0);
        assertTrue("RoomViewControllerTesttestNegativeRotationModel", billboardModel.getRotationDegrees() == 315);

    }
    /**
     * Test that the model scale does not get set beyond the min and max scale
     */
    public void testScaleBoundsModel ()
    {
        Log.d(LOG_TAG, "testScaleBoundsModel");

        RoomViewController roomViewController = new RoomViewController();

        // init the model pointer, business as usual.
        RoomModel roomModel = new RoomModel();
        roomViewController.setModel(roomModel);

        // init the model pointer, business as usual.
        BillboardModel billboardModel = new BillboardModel();
        roomModel.setBillboardModel(billboardModel);

        // Set the view size that will be set when the view is created,
        // Not necessarily the actual visible view size
        roomViewController.viewWidth = 100;
        // A 100 by 100 view. The spans below are all measured along the x axis from the origin, so
        // each span equals the second finger's x.
        roomViewController.viewHeight = 100;

        PointF billboardModelTranslationPercent = new PointF(0F, 0F);
        billboardModel.setTranslationPercent(billboardModelTranslationPercent);

        billboardModel.setRotationDegrees(0F);
        billboardModel.setScale(1.0F);

        MotionEvent event = finger1DownEvent(0, 0);
        boolean processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", processed);

        // The baseline span is 10, so every later span divided by 10 is the raw scale ratio: 100
        // gives 10, 110 gives 11, 1 gives 0.1 and 0.25 gives 0.025. With the model starting at
        // 1.0, the billboard scale matches currentScale throughout.
        SSPointerEvent f2Event = finger2DownEvent(0, 0, 10, 0);
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", processed);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.initialModelScale == 1.0F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.currentScale == 1);

        // Span 100: the ratio 10 sits exactly on the upper limit and is accepted, so currentScale
        // and the billboard scale both read 10.
        f2Event = finger2MoveEvent(0, 0, 100, 0);
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", processed);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.initialModelScale == 1.0F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.currentScale == 10.0F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", billboardModel.getScale() == 10.0F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.wouldRedraw == true);

        // Span 110: the ratio 11 is over the limit and is held at 10. That equals the value
        // already applied, so wouldRedraw is false.
        f2Event = finger2MoveEvent(0, 0, 110, 0);
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", processed);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.initialModelScale == 1.0F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.currentScale == 10.0F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", billboardModel.getScale() == 10.0F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.wouldRedraw == false);

        // Span 50: the ratio 5 is inside the range and is applied unchanged.
        f2Event = finger2MoveEvent(0, 0, 50, 0);
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", processed);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.initialModelScale == 1.0F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.currentScale == 5);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", billboardModel.getScale() == 5);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.wouldRedraw == true);

        // Back to span 110: the clamped 10 differs from the current 5, so this time the same
        // clamped value does request a redraw. The flag depends on whether the applied value
        // changed, not on whether clamping happened.
        f2Event = finger2MoveEvent(0, 0, 110, 0);
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", processed);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.initialModelScale == 1.0F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.currentScale == 10.0F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", billboardModel.getScale() == 10.0F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.wouldRedraw == true);

        // Span 120 clamps to 10 again with nothing changed, so there is no redraw.
        f2Event = finger2MoveEvent(0, 0, 120, 0);
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", processed);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.initialModelScale == 1.0F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.currentScale == 10.0F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", billboardModel.getScale() == 10.0F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.wouldRedraw == false);

        // Span 1: the ratio 0.1 equals the lower limit and is applied.
        f2Event = finger2MoveEvent(0, 0, 1, 0);
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", processed);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.initialModelScale == 1.0F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.currentScale == 0.1F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", billboardModel.getScale() == 0.1F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.wouldRedraw == true);

        // Span 0.25: the ratio 0.025 falls under 0.1 and is held there. The value is unchanged
        // from the last step, so there is no redraw.
        f2Event = finger2MoveEvent(0, 0, 0.25F, 0);
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", processed);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.initialModelScale == 1.0F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.currentScale == 0.1F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", billboardModel.getScale() == 0.1F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.wouldRedraw == false);

        // Span 5: the ratio 0.5 is inside the range and is applied.
        f2Event = finger2MoveEvent(0, 0, 5, 0);
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", processed);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.initialModelScale == 1.0F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.currentScale == 0.5F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", billboardModel.getScale() == 0.5F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.wouldRedraw == true);

        // Span 0.9 gives 0.09, clamped to 0.1. Coming from 0.5 this is a change, so wouldRedraw is
        // true.
        f2Event = finger2MoveEvent(0, 0, 0.9F, 0);
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", processed);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.initialModelScale == 1.0F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.currentScale == 0.1F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", billboardModel.getScale() == 0.1F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.wouldRedraw == true);

        // Repeating span 0.25 with the model already at 0.1 leaves every value unchanged and
        // requests no redraw.
        f2Event = finger2MoveEvent(0, 0, 0.25F, 0);
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", processed);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.initialModelScale == 1.0F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.currentScale == 0.1F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", billboardModel.getScale() == 0.1F);
        assertTrue("RoomViewControllerTesttestScaleBoundsModel", roomViewController.wouldRedraw == false);

    }
    /**
     * Test that a finger 1 down event followed by a finger 2 down event followed by a finger 2 up event
     * sets the finger 2 up location correctly with the action index
     */
    public void testF2ActionIndex ()
    {
        Log.d(LOG_TAG, "testF2ActionIndex");

        RoomViewController roomViewController = new RoomViewController();

        roomViewController.viewWidth = 10; // Note these addtional items should not affect the test
        roomViewController.viewHeight = 10; // Note these addtional items should not affect the test

        MotionEvent event = finger1DownEvent(0, 0);
        boolean processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", processed);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.touchBeganPosition.x == 0);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.touchBeganPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.touchCurrentPosition.x == 0);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.touchCurrentPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.touchEndedPosition == null);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.moved == false);

        // The two-finger down leaves touchBeganPosition and touchCurrentPosition at the
        // single-finger press point (0,0). Its points set only the distance and angle baseline.
        SSPointerEvent f2Event = finger2DownEvent(0, 0, 1, 0);
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", processed);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.touchBeganPosition.x == 0);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.touchBeganPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.touchCurrentPosition.x == 0);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.touchCurrentPosition.y == 0);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.touchEndedPosition == null);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.moved == false);

        f2Event = finger2UpEvent(1, 2, 3, 4, 1); // Index 0 is x1,y1, index 1 is etc x2,y2 - 1 is removed one
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", processed);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.touchBeganPosition.x == 0);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.touchBeganPosition.y == 0);
        // With index 1 lifted, the lifted point (3,4) becomes touchEndedPosition and the point
        // still down, (1,2), becomes touchCurrentPosition.
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.touchEndedPosition.x == 3);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.touchEndedPosition.y == 4);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.touchCurrentPosition.x == 1);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.touchCurrentPosition.y == 2);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.moved == false);

        f2Event = finger2DownEvent(0, 0, 1, 0); // The current position is not reset by this event
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", processed);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.touchCurrentPosition.x == 1);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.touchCurrentPosition.y == 2);

        // With index 0 lifted the roles swap: (1,2) is recorded as ended and (3,4) as current.
        // This confirms that the action index, not the order of the points, picks the lifted
        // finger.
        f2Event = finger2UpEvent(1, 2, 3, 4, 0); // Index 0 is x1,y1 - 0 is the removed one
        processed = roomViewController.onTouch(null, f2Event);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", processed);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.touchEndedPosition.x == 1);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.touchEndedPosition.y == 2);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.touchCurrentPosition.x == 3);
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.touchCurrentPosition.y == 4);

        // The two positions must be separate objects, so that updating one later cannot alter the
        // other.
        assertTrue("RoomViewControllerTesttestF2ActionIndex", roomViewController.touchCurrentPosition != roomViewController.touchEndedPosition);
    }
    /**
     * Test that the limits on the translation are applied for the X direction text
     */
    public void testF2TranslationBoundsX ()
    {
        Log.d(LOG_TAG, "testF2TranslationBoundsX");

        // No model is attached, yet the drag delta is still limited. In this 10-pixel view it
        // stays between -5 and 5, the same span that the -0.5 to 0.5 translation limit gives a
        // model starting at 0 (see testF2TranslationBoundsXModel).
        RoomViewController roomViewController = new RoomViewController();
        roomViewController.viewWidth = 10;
        roomViewController.viewHeight = 10;

        MotionEvent event = finger1DownEvent(5, 5);
        boolean processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", processed);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchBeganPosition.x == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchBeganPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchCurrentPosition.x == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchCurrentPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchEndedPosition == null);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchMovedDelta.x == 0);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.moved == false);

        // A step of -5 from the press at 5 reaches the -5 limit exactly, and that value is still
        // accepted.
        event = finger1MotionEvent(0, 5);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", processed);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchBeganPosition.x == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchBeganPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchCurrentPosition.x == 0);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchCurrentPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchEndedPosition == null);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchMovedDelta.x == -5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.moved == true);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.wouldRedraw == true);

        // Back at the press point the delta is 0. moved stays true for the rest of the gesture.
        event = finger1MotionEvent(5, 5);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", processed);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchCurrentPosition.x == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchCurrentPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchMovedDelta.x == 0);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.moved == true);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.wouldRedraw == true);

        // A step of -6 from x = 5 is held at the -5 limit. The previous delta was 0, so this is
        // still a change and a redraw is requested.
        event = finger1MotionEvent(-1, 5);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", processed);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchCurrentPosition.x == -1);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchCurrentPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchMovedDelta.x == -5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.moved == true);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.wouldRedraw == true);

        // The delta is already at -5, so it cannot change, yet touchCurrentPosition still follows
        // the finger to -2.
        event = finger1MotionEvent(-2, 5);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", processed);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchCurrentPosition.x == -2);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchCurrentPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchMovedDelta.x == -5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.moved == true);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.wouldRedraw == false); // Because it is past the dragging max, so no redraw.

        // Worked numbers: from -2 to 11 is a step of +13, and -5 + 13 = 8, which is held at the +5
        // limit.
        event = finger1MotionEvent(11, 5);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", processed);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchCurrentPosition.x == 11);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchCurrentPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchMovedDelta.x == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.moved == true);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.wouldRedraw == true);

        // A step back of -1, from 11 to 10, gives 5 - 1 = 4, not 10 - 5 = 5. The delta continues
        // from the clamped value rather than being recomputed from the press point, so after a
        // limit is hit, finger position and delta no longer correspond.
        event = finger1MotionEvent(10, 5);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", processed);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchCurrentPosition.x == 10);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchCurrentPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchMovedDelta.x == 4);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchMovedDelta.y == 0);

        // A step of +2, from 10 to 12, gives 4 + 2 = 6, which is held at 5.
        event = finger1MotionEvent(12, 5);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", processed);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchCurrentPosition.x == 12);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchCurrentPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchMovedDelta.x == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsX", roomViewController.touchMovedDelta.y == 0);
    }
    /**
     * Test that the limits on the translation are applied for the X direction (text values
     * are relative to the starting state of the model)
     */
    public void testF2TranslationBoundsXModel ()
    {
        Log.d(LOG_TAG, "testF2TranslationBoundsXModel");

        RoomViewController roomViewController = new RoomViewController();
        roomViewController.singleTapShouldToggle = false; // no view to toggle
        roomViewController.viewWidth = 10;
        roomViewController.viewHeight = 10;

        RoomModel roomModel = new RoomModel();
        roomViewController.setModel(roomModel);

        BillboardModel billboardModel = new BillboardModel();
        roomModel.setBillboardModel(billboardModel);

        PointF billboardModelTranslationPercent = new PointF(0.5F, 0.5F);
        // The model starts at 0.5, already on the positive limit, so at first it can only move
        // left. It has up to -1.0 of room, which is 10 pixels in this view.
        billboardModel.setTranslationPercent(billboardModelTranslationPercent);

        // Pressing at the right edge, x = 10, lets a single step to x = 0 use the whole -10
        // allowance.
        MotionEvent event = finger1DownEvent(10, 5);
        boolean processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", processed);

        // Worked numbers: a step of -10 divided by width 10 is -1.0, and 0.5 - 1.0 = -0.5, exactly
        // the lower limit.
        event = finger1MotionEvent(0, 5);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", processed);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchBeganPosition.x == 10);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchBeganPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchCurrentPosition.x == 0);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchCurrentPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchMovedDelta.x == -10);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.moved == true);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.wouldRedraw == true);

        event = finger1MotionEvent(-1, 5); // limits are based on the model percent, not the absolute position
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", processed);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchBeganPosition.x == 10);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchBeganPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchCurrentPosition.x == -1);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchCurrentPosition.y == 5);
        // A step of -1 would take the model to -0.6. The delta stays at -10 and nothing changes,
        // so there is no redraw.
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchMovedDelta.x == -10);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.moved == true);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.wouldRedraw == false);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", billboardModel.getTranslationPercent().x == -0.5F); // the model stops at the -0.5 limit
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", billboardModel.getTranslationPercent().y == 0.5F);

        // The up at (0,5) is not at the last touch point (-1,5), yet the delta stays -10 and the
        // model stays at -0.5. Release coordinates are recorded only in touchEndedPosition.
        event = finger1UpEvent(0, 5, 0);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", processed);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchBeganPosition.x == 10);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchBeganPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchMovedDelta.x == -10);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchEndedPosition.x == 0);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchEndedPosition.y == 5);

        // A new gesture starts with the model on its -0.5 limit, and the down records -0.5 as the
        // starting translation.
        event = finger1DownEvent(9, 5); // setup
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", processed);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchBeganPosition.x == 9);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchBeganPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchCurrentPosition.x == 9);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchCurrentPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchMovedDelta.x == 0);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchMovedDelta.y == 0);

        // A step of -1 would push the model to -0.6, below the limit, so the delta stays 0.
        // Nothing has been applied in this gesture yet, so moved stays false and no redraw is
        // requested.
        event = finger1MotionEvent(8, 5);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", processed);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchBeganPosition.x == 9);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchBeganPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchCurrentPosition.x == 8);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchCurrentPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchMovedDelta.x == 0);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.moved == false);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.wouldRedraw == false);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", billboardModel.getTranslationPercent().x == -0.5F);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", billboardModel.getTranslationPercent().y == 0.5F);

        // Worked numbers: touchCurrentPosition is still 8 from the rejected step, so this step is
        // +2, not the +1 from the press at 9. -0.5 + 2/10 gives -0.3.
        event = finger1MotionEvent(10, 5);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", processed);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchBeganPosition.x == 9);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchBeganPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchCurrentPosition.x == 10);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchCurrentPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchMovedDelta.x == 2);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.moved == true);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.wouldRedraw == true);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", billboardModel.getTranslationPercent().x == -0.3F);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", billboardModel.getTranslationPercent().y == 0.5F);

        // The step of -15, from 10 to -5, would give 2 - 15 = -13, a model x of -1.8. The delta is
        // held at 0, so the model returns to -0.5, and the change from -0.3 requests a redraw.
        event = finger1MotionEvent(-5, 5);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", processed);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchBeganPosition.x == 9);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchBeganPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchCurrentPosition.x == -5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchCurrentPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchMovedDelta.x == 0);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.moved == true);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", roomViewController.wouldRedraw == true);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", billboardModel.getTranslationPercent().x == -0.5F);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsXModel", billboardModel.getTranslationPercent().y == 0.5F);

    }
    /**
     * Test for a move closer than the max resolution of the tests, to see how small values move the model
     */
    public void testF2TranslationBoundsSmallXModel ()
    {
        Log.d(LOG_TAG, "testF2TranslationBoundsSmallXModel");

        RoomViewController roomViewController = new RoomViewController();
        roomViewController.viewWidth = 10;
        roomViewController.viewHeight = 10;

        RoomModel roomModel = new RoomModel();
        roomViewController.setModel(roomModel);

        BillboardModel billboardModel = new BillboardModel();
        roomModel.setBillboardModel(billboardModel);

        PointF billboardModelTranslationPercent = new PointF(0F, 0F);
        billboardModel.setTranslationPercent(billboardModelTranslationPercent);

        MotionEvent event = finger1DownEvent(5, 5);
        boolean processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsSmallXModel", processed);

        event = finger1MotionEvent(0, 5);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsSmallXModel", processed);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsSmallXModel", roomViewController.touchBeganPosition.x == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsSmallXModel", roomViewController.touchBeganPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsSmallXModel", roomViewController.touchCurrentPosition.x == 0);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsSmallXModel", roomViewController.touchCurrentPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsSmallXModel", roomViewController.touchMovedDelta.x == -5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsSmallXModel", roomViewController.touchMovedDelta.y == 0);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsSmallXModel", roomViewController.moved == true);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsSmallXModel", roomViewController.wouldRedraw == true);

        // A value far below one pixel. The y step of -1 is a whole pixel, so the event counts as a
        // move, and the tiny x part is kept in the delta as it is, giving -5 + 0.00001.
        float smallX = 0.00001F;
        event = finger1MotionEvent(smallX, 4);
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsSmallXModel", processed);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsSmallXModel", roomViewController.touchBeganPosition.x == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsSmallXModel", roomViewController.touchBeganPosition.y == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsSmallXModel", roomViewController.touchCurrentPosition.x == smallX);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsSmallXModel", roomViewController.touchCurrentPosition.y == 4);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsSmallXModel", roomViewController.touchMovedDelta.x == -5F + smallX);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsSmallXModel", roomViewController.touchMovedDelta.y == -1);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsSmallXModel", roomViewController.moved == true);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsSmallXModel", roomViewController.wouldRedraw == true);
        // The delta is a hair short of -5, yet the expected model x is exactly -0.5. y is -1/10 =
        // -0.1.
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsSmallXModel", billboardModel.getTranslationPercent().x == -0.5F);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsSmallXModel", billboardModel.getTranslationPercent().y == -0.1F);

    }
    /**
     * Test that the limits on the translation are applied for the Y direction
     */
    public void testF2TranslationBoundsY ()
    {
        Log.d(LOG_TAG, "testF2TranslationBoundsY");

        RoomViewController roomViewController = new RoomViewController();
        roomViewController.viewWidth = 10;
        roomViewController.viewHeight = 10;

        // The press is at y = 4, so the limits below are reached by steps of different sizes up
        // and down.
        MotionEvent event = finger1DownEvent(5, 4);
        boolean processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsY", processed);

        event = finger1MotionEvent(5, -2); // negative testing
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsY", processed);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsY", roomViewController.touchCurrentPosition.x == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsY", roomViewController.touchCurrentPosition.y == -2); // touch position is absolute, not relative
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsY", roomViewController.touchMovedDelta.x == 0);
        // The step of -6 is held at the -5 limit, the same bound the x tests show for a 10-pixel
        // view.
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsY", roomViewController.touchMovedDelta.y == -5);

        event = finger1MotionEvent(5, 9); // past positive max
        processed = roomViewController.onTouch(null, event);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsY", processed);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsY", roomViewController.touchCurrentPosition.x == 5);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsY", roomViewController.touchCurrentPosition.y == 9);
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsY", roomViewController.touchMovedDelta.x == 0);
        // Worked numbers: from -2 to 9 is a step of +11, and -5 + 11 = 6, which is held at 5.
        assertTrue("RoomViewControllerTesttestF2TranslationBoundsY", roomViewController.touchMovedDelta.y == 5);

    }
    /**
     * Utility to create a finger 1 down event at the current time
     */
    MotionEvent finger1DownEvent(float x, float y)
    {
        // The down time and the event time are both the uptime at the call, so getEventTime() on
        // the returned event is the value the controller stores as touchBeganTime.
        long timeInMillis = SystemClock.uptimeMillis();

        // MotionEvent.obtain creates a single-pointer event at (x, y) with no meta state. The
        // move, up and cancel helpers use the same form with a different action.
        MotionEvent event = MotionEvent.obtain(timeInMillis, timeInMillis, MotionEvent.ACTION_DOWN, (float) x, (float) y, 0);

        return event;
    }
    /**
     * Utility to create a finger 1 motion event
     */
    MotionEvent finger1MotionEvent(float x, float y)
    {
        long timeInMillis = SystemClock.uptimeMillis();

        // Each move gets its own fresh timestamp. The tests check moves only through coordinates,
        // deltas and flags.
        MotionEvent event = MotionEvent.obtain(timeInMillis, timeInMillis, MotionEvent.ACTION_MOVE, (float) x, (float) y, 0);

        return event;
    }
    /**
     * Utility to create a finger up event.
     */
    MotionEvent finger1UpEvent(float x, float y, long durationInMillis)
    {
        long timeInMillis = SystemClock.uptimeMillis();

        timeInMillis += durationInMillis; // Add duration to the simulated DOWN

        // The up's down time and event time are both set to the shifted value. The tap timing can
        // therefore only relate it to the press through the touchBeganTime held by the controller.
        MotionEvent event = MotionEvent.obtain(timeInMillis, timeInMillis, MotionEvent.ACTION_UP, (float) x, (float) y, 0);

        return event;
    }
    /**
     * Utility to create a finger 1 and 2 down event.
     */
    SSPointerEvent finger2DownEvent(float x1, float y1, float x2, float y2)
    {
        long timeInMillis = SystemClock.uptimeMillis();

        PointF p1 = new PointF(x1, y1);
        PointF p2 = new PointF(x2, y2);
        PointF[] points = new PointF[2];
        points[0] = p1;
        points[1] = p2;
        // Index 0 is the first finger and index 1 the second. The angle tests show the direction
        // is taken from point 0 to point 1: (0,0) to (0,1) reads 90 degrees.
        SSPointerEvent ev = new SSPointerEvent(1, points); // 1 = touch down
        ev.setEventTime(timeInMillis);

        return ev;
    }
    /**
     * Utility to create a finger 1 and 2 up event, the index is the finger that was lifted.
     */
    SSPointerEvent finger2UpEvent(float x1, float y1, float x2, float y2, int index)
    {
        long timeInMillis = SystemClock.uptimeMillis();

        PointF p1 = new PointF(x1, y1);
        PointF p2 = new PointF(x2, y2);
        PointF[] points = new PointF[2];
        points[0] = p1;
        points[1] = p2;
        SSPointerEvent ev = new SSPointerEvent(3, points); // 3 = touch up
        ev.setEventTime(timeInMillis);
        // setActionIndex names which of the two points is being lifted. testF2ActionIndex shows
        // that the controller uses it to split the pair into the ended and current positions.
        ev.setActionIndex(index);

        return ev;
    }
    /**
     * Utility to create a finger 1 and 2 move event.
     */
    SSPointerEvent finger2MoveEvent(float x1, float y1, float x2, float y2)
    {
        // Both points are given on every move, even when only one finger shifts, because distance
        // and angle are measured afresh from the pair on each event.
        long timeInMillis = SystemClock.uptimeMillis();

        PointF p1 = new PointF(x1, y1);
        PointF p2 = new PointF(x2, y2);
        PointF[] points = new PointF[2];
        points[0] = p1;
        points[1] = p2;
        SSPointerEvent ev = new SSPointerEvent(2, points); // 2 = touch moved
        ev.setEventTime(timeInMillis);

        return ev;
    }
    /**
     * Utilty to make up a cancel event
     */
    MotionEvent cancelEvent()
    {
        long timeInMillis = SystemClock.uptimeMillis();

        // A cancel carries no meaningful position, so (0,0) is used. testF1DownCancel checks that
        // the model returns to its recorded start regardless of these coordinates.
        MotionEvent event = MotionEvent.obtain(timeInMillis, timeInMillis, MotionEvent.ACTION_CANCEL, 0, 0, 0);

        return event;
    }
}
