/*
 * Turns raw touches on a MapView into pans and pinch zooms. The last known position of each finger
 * is kept between events. One-finger moves scroll by the change since the previous event.
 * Two-finger moves zoom one step once either finger has moved more than 10% of the screen width or
 * height. The zoom goes in if the fingers spread apart and out otherwise, and the zoom
 * controller's buttons are then refreshed. It returns false, so the MapView still receives every
 * event.
 */
package com.nordevex.maps;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.maps.MapView;

public class MapOnTouchListener implements View.OnTouchListener {

	/**
	 * Thresholds are fractions of screen size. On a 480-px-wide screen, a finger must move more
	 * than 48 px in x.
	 */
	private final double MIN_FEEL_ON_Y = 0.1;
	private final double MIN_FEEL_ON_X = 0.1;

	private ZoomControlController controller;

	private Coord pCoord;
	private Coord pSecondCoord;

	private Dimension screenDimension;

	public MapOnTouchListener(Activity activity, ZoomControlController controller) {
		screenDimension = UIHelper.getScreenSize(activity);
		this.controller = controller;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		MapView mv = (MapView) view;
        
		boolean secondFinger = motionEvent.getPointerCount() > 1;
        Log.e(this.getClass().getSimpleName(), "two finger on the screen = " + secondFinger);
		
        switch (motionEvent.getAction()) {
		    
		case MotionEvent.ACTION_DOWN:
			if (secondFinger) {
				pSecondCoord = new Coord(motionEvent.getX(1), motionEvent.getY(1));
				Log.e(this.getClass().getSimpleName(), "action Down secondFinger = " + pSecondCoord);
			} else {
				pCoord = new Coord(motionEvent.getX(0), motionEvent.getY(0));
				Log.e(this.getClass().getSimpleName(), "action Down firstFinger = " + pCoord);
			}
			break;
			
		case MotionEvent.ACTION_UP:
			// Lifting the finger clears both stored positions, so the next gesture starts from
			// fresh coordinates.
			pSecondCoord = null;
			pCoord = null;
			break;

		case MotionEvent.ACTION_MOVE:
			Coord cCoord = new Coord(motionEvent.getX(0), motionEvent.getY(0));
			Log.e(this.getClass().getSimpleName(), "action Move firstFinger = " + cCoord);
			if (secondFinger) {
			    // Seeds the second finger's baseline the first time a two-finger move is seen.
			    if (pSecondCoord == null) pSecondCoord = new Coord(motionEvent.getX(1), motionEvent.getY(1));
				Coord cSecondCoord = new Coord(motionEvent.getX(1), motionEvent.getY(1));
				Log.e(this.getClass().getSimpleName(), "action Move secondFinger = " + cSecondCoord);
				performMultiTouch(mv, pCoord, cCoord, pSecondCoord, cSecondCoord);
			} else {
			    performMove(mv, pCoord, cCoord);
				// The baseline advances every event, so each scroll covers only the latest step.
				pCoord = cCoord;
			}
			break;
		}
		return false;
	}

	private void performMultiTouch(MapView mv, Coord c1, Coord c2, Coord c3, Coord c4) {
		if (isMovementEnough(c1, c2) || isMovementEnough(c3, c4)) {
			Log.e(this.getClass().getSimpleName(), "movement enough");
			if (isZoomIn(c1, c2, c3, c4)) {
				Log.e(this.getClass().getSimpleName(), "zoom in");
				mv.getController().zoomIn();
			} else {
				Log.e(this.getClass().getSimpleName(), "zoom out");
				mv.getController().zoomOut();
			}
            if (controller != null) {
                controller.initButtonsState();
            }
			// New baselines are set only after a zoom. Smaller moves keep adding up against the
			// old positions until one crosses the threshold.
			pCoord = c2;
			pSecondCoord = c4;
		}
	}

	private void performMove(MapView mv, Coord c1, Coord c2) {
			// Scrolls by previous minus current. A finger moving from x=200 to x=150 gives
			// scrollBy(50, ...).
			mv.getController().scrollBy((int)(c1.x - c2.x), (int)(c1.y - c2.y));
	}

	private boolean isMovementEnough(Coord c1, Coord c2) {
		double movement = Math.abs(c1.x - c2.x);
		Log.e(this.getClass().getSimpleName(), "movement on x = " + movement);
		
		// x is tested first, and y is checked only when x alone is not enough.
		if (movement / screenDimension.getWidth() > MIN_FEEL_ON_X)  return true;
		
		movement = Math.abs(c1.y - c2.y);
		Log.e(this.getClass().getSimpleName(), "movement on y = " + movement);
		return movement / screenDimension.getHeight() > MIN_FEEL_ON_Y;
	}

	private boolean isZoomIn(Coord c1, Coord c2, Coord c3, Coord c4) {
	    double start = getSquareDistance(c1, c3);
		Log.e(this.getClass().getSimpleName(), "start distance = " + start);
		double end = getSquareDistance(c2, c4);
		Log.e(this.getClass().getSimpleName(), "end distance = " + end);
		// Squared distances keep the same order as real distances. Fingers moving from 100 px
		// apart (10000) to 150 px apart (22500) give a zoom in.
		return end > start;
	}
	
	private double getSquareDistance(Coord c1, Coord c2) {
	    return  Math.pow(c1.x - c2.x, 2) + Math.pow(c1.y - c2.y, 2);
	}

	/**
	 * A plain x/y pair in screen pixels, as read from MotionEvent.
	 */
	private class Coord {
		private float x;
		private float y;

		private Coord(float x, float y) {
			this.x = x;
			this.y = y;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(this.getClass().getSimpleName())
			  .append(" x = ")
			  .append(x)
			  .append(" y = ")
			  .append(y);
			return sb.toString();
		}
	}

}
