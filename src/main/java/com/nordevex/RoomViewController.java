package com.nordevex;

import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns raw touches into edits of the room's billboard: a one-finger drag pans it, a two-finger
 * pinch scales and rotates it, and a short tap toggles the overlay. Each gesture's changes are
 * taken back on cancel.
 */
public class RoomViewController implements View.OnTouchListener {
	
	// Indicates whether singleTap() toggles the theOverlay visibility.
	
	boolean singleTapShouldToggle;
	
    public RoomViewController() {
    	singleTapShouldToggle = true;
    }

	RoomView view;
	RoomModel model;
	
	/**
	 * Read from the view's background size on the first touchesBegan while still zero. Once
	 * non-zero they are not refreshed here, so later size changes are not picked up.
	 */
	float viewWidth;
	float viewHeight;
	
	// ivars set at touchesBegan()
	PointF touchBeganPosition;
	/**
	 * Same units as SSPointerEvent.getEventTime(). touchesEnded compares the elapsed time against
	 * 1000.
	 */
	long touchBeganTime;
	PointF touchCurrentPosition;
	/**
	 * Pan built up since the gesture began, after edge clamping. It is changed in place, so
	 * touchesBegan gives each gesture a fresh object.
	 */
	PointF touchMovedDelta; 
	
	PointF touchEndedPosition;
	/**
	 * -1 means no two-finger baseline is set yet. The two-finger move path asserts on this.
	 */
	float initialDistance;
	float currentDistance;
	float initialRotationDegrees;
	float currentRotationDegrees;
	float initialModelScale;
	float initialModelRotationDegrees;
	/**
	 * A pinch ratio relative to initialModelScale, not the billboard's absolute scale. It is 1
	 * when the second finger lands.
	 */
	float currentScale;
	/**
	 * Billboard offset at gesture start, as fractions of the view size measured from the centre.
	 * So -0.5 and 0.5 are the edges.
	 */
	PointF initialModelTranslationPercent;
	
	// Set to true when pan gesture has begun moving.
	boolean moved;
	// Set to true when scaling event has started.
	boolean scaling;
	// Set to true when rotating gesture has begun.
	boolean rotating;
	// This is set to true while a single tap is still possible for the current gesture.
	boolean singleTapCouldBeInvoked;
	boolean singleTapWasInvoked;

	// This is set to true if the last event triggered one of the actions that results
	// in a call to RoomView.invalidate().
	boolean wouldRedraw;
	
	// Ignore changes this small since they may be due to inaccuracies in the event
	// values such as the size of the touch hit box.
	static final float DIST_MIN_DELTA = 0.5f;
	
	/**
	 * Limits on the billboard's absolute scale, which is initialModelScale times the pinch ratio.
	 */
	static final float SCALE_MIN = 0.1f;
	static final float SCALE_MAX = 10.0f;

	// Treat the gesture as a single tap as long as the end position was within this 
	// distance from the tap begin position.
	static final float TAP_MIN_DRAG = 100.0f;
	
	static final float SWIPE_TIME = 0.3f;
	
	// Maximum distance the drag can be in the vertical axis for a swipe to be detected.
	static final float VERT_SWIPE_DRAG_MAX = 40.0f;
	
	// The minimum distance the drag has to span before it is considered a swipe.
	static final float HORIZ_SWIPE_DRAG_MIN = 170.0f;
	
	/**
	 * About 57.2958 degrees per radian.
	 */
	private static final float RADTODEG = (float)(180.0f / Math.PI);
	
	private static final float TWOPI = (float)(2.0f * Math.PI);

    /**
     * Because this always returns true, the "consume without acting" branch in onTouch is never
     * taken.
     */
    public boolean canHandleTouchEvents() {
    	return true;
    }
	
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	// Logs every raw event before it is translated.
    	dumpEvent(event);
    	
    	return onTouch(v, new SSPointerEvent(event));
    }
    
    /**
     * Type codes 0 to 3 are cancel, down, move and up. Any other type returns false, so Android
     * falls back to the view's own touch handling.
     */
    public boolean onTouch(View v, SSPointerEvent event) {
    	boolean consumed = false;
    	
    	if (canHandleTouchEvents() == false) {
    		consumed = true;
    	}
    	else {
    		switch (event.getType()) {
    		case SSPointerEvent.TYPE_POINTER_CANCEL:
    			this.touchesCanceled(v, event);
    			consumed = true;
    			break;
    		case SSPointerEvent.TYPE_POINTER_DOWN:
    			this.touchesBegan(v, event);
    			consumed = true;
    			break;
    		case SSPointerEvent.TYPE_POINTER_MOVE:
    			this.touchesMoved(v, event);
    			consumed = true;
    			break;
    		case SSPointerEvent.TYPE_POINTER_UP:
    			this.touchesEnded(v, event);
    			consumed = true;
    			break;
    		default:
    			break;
    		}
    	
    	}

    	return consumed;
    }
    
    /**
     * With one pointer this resets all gesture state and records pan baselines. With two or more,
     * it fixes the pinch distance and angle that later moves are measured against.
     */
    void touchesBegan(View v, SSPointerEvent event) {
    	
    	if ((view != null) && (viewWidth == 0.0f)) {
    		// atm, backgroundWidth is the size of contents of view,
    		// not sure if this should be viewWidth though it should
    		// normally be the exact same value.
    		this.viewWidth = view.getBackgroundWidth();
    		this.viewHeight = view.getBackgroundHeight();
    	}
    	
    	// SSAssert throws, so a touch that arrives before the background has a size ends in a
    	// RuntimeException.
    	SSAssert.Assert(this.viewWidth > 0.0f, "viewWidth must be defined");
    	SSAssert.Assert(this.viewHeight > 0.0f, "viewHeight must be defined");
    	
    	// Take the number of pressed fingers into account.
		if (event.getNumPointers() == 1) {
			// The touchBeganPosition is the position where the single drag began.
    		this.touchBeganPosition = event.getPointer1Coords();
    		// This is a separate object from touchBeganPosition. Moves measure steps from this
    		// one, while the tap test measures from touchBeganPosition.
    		this.touchCurrentPosition = new PointF(touchBeganPosition.x, touchBeganPosition.y);
    		this.touchEndedPosition = null;
    		
    		this.touchMovedDelta = new PointF(0.0f, 0.0f);
    		this.touchBeganTime = event.getEventTime();
    		// These sentinels make a two-pointer move fail its asserts unless a two-pointer
    		// touchesBegan ran first.
    		this.initialDistance = -1.0f;
    		this.currentDistance = -1.0f;
    		this.initialRotationDegrees = 0.0f;
    		this.currentRotationDegrees = 0.0f;
    		this.moved = false;
    		this.scaling = false;
    		this.rotating = false;
    		this.singleTapWasInvoked = false;
    		// A tap stays possible until a second finger lands.
    		this.singleTapCouldBeInvoked = true;
    		this.wouldRedraw = false;
    		
    		if (model != null) {
    			BillboardModel billboardModel = model.getBillboardModel();
    			SSAssert.Assert(billboardModel != null, "billboardModel is null");

    			this.initialModelTranslationPercent = billboardModel.getTranslationPercent();
    		}
    		else {
    			// With no model, edge clamping treats the billboard as starting at the centre.
    			this.initialModelTranslationPercent = new PointF(0.0f, 0.0f);
    		}
		} 
		else {
			// A second finger locks in the initial distance and angle for scaling and rotation.

			PointF position1 = event.getPointer1Coords();
			PointF position2 = event.getPointer2Coords();
			
			this.initialDistance = distanceBetweenTwoPoints(position1, position2);
			this.currentDistance = initialDistance;
			// Two fingers at the same point give 0 and throw here. This keeps the later division
			// by initialDistance away from zero.
			SSAssert.Assert(this.initialDistance > 0.0, "invalid initialDistance");

			this.initialRotationDegrees = radToDegrees(angleBetweenTwoPoints(position1, position2));
			this.currentRotationDegrees = initialRotationDegrees;
			// A second finger rules out a tap for the rest of the gesture.
			this.singleTapCouldBeInvoked = false;
			
    		if (model != null) {
    			BillboardModel billboardModel = model.getBillboardModel();
    			SSAssert.Assert(billboardModel != null, "billboardModel is null");

    			this.initialModelRotationDegrees = billboardModel.getRotationDegrees();
    			this.initialModelScale = billboardModel.getScale();
    		}
    		else {
    			this.initialModelRotationDegrees = 0.0f;
    			// With no model, the baselines are no rotation and scale 1.
    			this.initialModelScale = 1.0f;
    		}    			
    		
    		// Initial scale is 1 since its a 1:1 scale 
			this.currentScale = 1.0f;
		}
    }
    
    // Calculate the distance or angle delta compared to the initial initialDistance
    // that was calculated in touchesBegan(). This allows updating the screen as changes
    // as in happen.

    void touchesMoved(View v, SSPointerEvent event) {
		// Take the number of pressed fingers into account.
		
		// If any billboard was moved, this will be set to true and the display will be updated
		boolean movedThisEvent = false;
		boolean scalingThisEvent = false;
		boolean rotatingThisEvent = false;
		
		// touchCurrentPosition is replaced before the jitter test, so a step of 0.5 or less is
		// dropped rather than carried into the next event.
		if (event.getNumPointers() == 1) {
			PointF location = event.getPointer1Coords();
			float x = location.x;
			float y = location.y;
			float newXDelta = x - touchCurrentPosition.x;
			float newYDelta = y - touchCurrentPosition.y;
			touchCurrentPosition = new PointF(x, y);
			
			// If the delta is too small, ignore since the event may be 
			// triggered by inaccuracy in event values.
			
			if ((Math.abs(newXDelta) > DIST_MIN_DELTA) || (Math.abs(newYDelta) > DIST_MIN_DELTA)) {
				// Clamp the pan so the billboard centre, the initial offset plus the accumulated
				// delta, stays within half the view size of the centre. With width 100, an initial
				// 0.3 (30 px), an accumulated 15 and a step of +10, the total is 55, which
				// overshoots 50 by 5. The step is cut to 5 and the accumulated delta becomes 20.
				float halfBackgroundWidth = viewWidth * 0.5f;
                float halfBackgroundHeight = viewHeight * 0.5f;
				final float initialModelTranslationXDelta = (this.initialModelTranslationPercent.x * viewWidth);
				final float initialModelTranslationYDelta = (this.initialModelTranslationPercent.y * viewHeight);
				float newTouchMovedDeltaX = touchMovedDelta.x + newXDelta;
				float newTouchMovedDeltaY = touchMovedDelta.y + newYDelta;
				
				// Used to update the model, a translation in percent relative to x : 0 to width
				// and y : 0 to height
				
				if (Math.abs(initialModelTranslationXDelta + newTouchMovedDeltaX) > halfBackgroundWidth) {
					// Correct newXDelta so the movement stops exactly at the edge of
					// the allowed panning range.
				
					if (newXDelta < 0.0f) {
						// Amount the move went past the left edge
						float newTotalDelta = -(initialModelTranslationXDelta + newTouchMovedDeltaX + halfBackgroundWidth);
						// Left-edge example: a total of -55 against a half width of 50 gives an
						// overshoot of 5. The step grows by 5, so it lands exactly on -50.
						newXDelta += newTotalDelta;
					} 
					else {
						// Amount the move went past the right edge
						float newTotalDelta = initialModelTranslationXDelta + newTouchMovedDeltaX - halfBackgroundWidth;
						newXDelta -= newTotalDelta;
					}
					
					newTouchMovedDeltaX = touchMovedDelta.x + newXDelta;
				}
				
				if (Math.abs(initialModelTranslationYDelta + newTouchMovedDeltaY) > halfBackgroundHeight) {					
						if (newYDelta < 0.0f) {
							// Amount the move went past the top edge
							float newTotalDelta = -(initialModelTranslationYDelta + newTouchMovedDeltaY + halfBackgroundHeight);
							newYDelta += newTotalDelta;
						}
						else {
							// Amount the move went past the bottom edge
							float newTotalDelta = initialModelTranslationYDelta + newTouchMovedDeltaY - halfBackgroundHeight;
							newYDelta -= newTotalDelta;
						}
						newTouchMovedDeltaY = touchMovedDelta.y + newYDelta;
				}
				
				// Ignore changes this small since they may be due to inaccuracies in the event
				// values such as the size of the touch hit box.

                if ((Math.abs(newXDelta) > DIST_MIN_DELTA) || (Math.abs(newYDelta) > DIST_MIN_DELTA)) {
                	movedThisEvent = true;
                	this.moved = true;
                	this.touchMovedDelta.x = newTouchMovedDeltaX;
                	this.touchMovedDelta.y = newTouchMovedDeltaY;
                }
			}
			
			// If model is non-null, then move the selected billboard about
			if (model != null && movedThisEvent) {
    			BillboardModel billboardModel = model.getBillboardModel();
    			SSAssert.Assert(billboardModel != null, "billboardModel is null");
    			
    			// Example: an accumulated 20 px on width 100 is 0.2, and with an initial 0.3 this
    			// gives 0.5, the right edge.
    			float percentX = touchMovedDelta.x / viewWidth;
    			float percentY = touchMovedDelta.y / viewHeight;
    			
    			// initialModelTranslationPercent offsets any previous repositioning of
    			// billboard.
    			percentX = initialModelTranslationPercent.x + percentX;
    			percentY = initialModelTranslationPercent.y + percentY;

    			float expectedBound;

    			if (percentX < 0.0f) {
    				expectedBound = -0.5f;
    			}
    			else {
    				expectedBound = 0.5f;
    			}    			
    			
    			float diff = Math.abs(expectedBound - percentX);

    			// Converting pixels to percent can land a hair off ±0.5. Snapping keeps the stored
    			// value exactly on the edge. The sign picks which edge, so 0 is compared against
    			// +0.5 and stays unsnapped.
    			final float closeEnough = 0.0001f;
    			
                // If almost right at the bound, snap to the bound
    			// to avoid values that are just barely off the edge.
    			
                if ((expectedBound != percentX) && (diff < closeEnough)) {
                	percentX = expectedBound;
                }

    			if (percentY < 0.0f) {
    				expectedBound = -0.5f;
    			}
    			else {
    				expectedBound = 0.5f;
    			}    			
    			
    			diff = Math.abs(expectedBound - percentY);
    			
                if ((expectedBound != percentY) && (diff < closeEnough)) {
                	percentY = expectedBound;
                }
    			
    			PointF translationPercent = new PointF(percentX, percentY);
    			billboardModel.setTranslationPercent(translationPercent);
			}
		} 
		else {
			PointF position1 = event.getPointer1Coords();
			PointF position2 = event.getPointer2Coords();
			float newDistance = distanceBetweenTwoPoints(position1, position2);
			SSAssert.Assert(this.initialDistance != -1.0f, "initialDistance not set");
			SSAssert.Assert(this.currentDistance != -1.0f, "currentDistance not set");
			
			// If distance changed, then calculate a delta to the initial 
			// distance.
			
			// billboardModelScale is the scale that the billboard model
			// will actually have on the modelView after this method completes.
			// Snap to min and max is handled specially to ensure that
			// scale gets snapped to the limit and that the currentScale
			// is reset to make a smooth transition between min and max
			// zoom regions.
			float billboardModelScale = 0.0f;
    			
			if (Math.abs(newDistance - currentDistance) > DIST_MIN_DELTA) {
			    // The ratio is measured against the distance when the second finger landed, not
			    // the previous event. Example: 200 px to 300 px gives 1.5, and with
			    // initialModelScale 2 the combined scale is 3, within range.
			    float newScaleForThisEvent = (newDistance / initialDistance);
			    float newCombinedScale = (this.initialModelScale * newScaleForThisEvent);
			    
			    if (newCombinedScale < SCALE_MIN || newCombinedScale > SCALE_MAX) {
			    	// New scale is out of range
			    	
			    	if (currentScale == SCALE_MIN || currentScale == SCALE_MAX) {
			    		// Min or max was already found, can't go any lower/higher in scale
			    	}
			    	else {
				    	// Outside the allowed range, snap to the limit that was crossed.
				    	
				    	if (newCombinedScale < SCALE_MIN) {
				    		// Snap combined scale to min amount
				    		
				    		float combinedScaleAtMinApprox = ((1.0f / this.initialModelScale) * SCALE_MIN);
				    		billboardModelScale = SCALE_MIN;
				    		currentScale = combinedScaleAtMinApprox;
				    	}
				    	else if (newCombinedScale > SCALE_MAX) {
				    		// Snap combined scale to max amount

				    		float combinedScaleAtMaxApprox = (SCALE_MAX / this.initialModelScale);
				    		billboardModelScale = SCALE_MAX;
				    		currentScale = combinedScaleAtMaxApprox;				    		
				    	}
				    	else {
				    		SSAssert.Assert(false, "unmatched scale");
				    	}

				    	// Recording the distance even when clamped makes the next event's jitter
				    	// test compare against this pinch.
				    	currentDistance = newDistance;
				    	scaling = true;
				    	scalingThisEvent = true;
			    	}
			    } 
			    else if (newCombinedScale >= SCALE_MIN && newCombinedScale <= SCALE_MAX) {
			    	// Event combined with scale results in combined scale that
			    	// is in the allowed range. This result will get set as the
			    	// new currentScale.
			    	
			    	currentScale = (newDistance / initialDistance);
			    	currentDistance = newDistance;
			    	
			    	billboardModelScale = (this.initialModelScale * this.currentScale);
			    	scaling = true;
			    	scalingThisEvent = true;
				} 
			}
			
			// Both angles lie in [0, 360), so the delta from the initial angle lies in (-360,
			// 360).
			float newRotationDegrees = radToDegrees(angleBetweenTwoPoints(position1, position2));
			float newRotationDeltaDegrees = (newRotationDegrees - initialRotationDegrees);
			// The threshold is tested against the last applied angle. A step across the 0/360 seam
			// shows as a change near 360 and still counts.
			float absDiff = Math.abs(newRotationDegrees - currentRotationDegrees);
			
			if (absDiff > DIST_MIN_DELTA) {
				rotating = true;
				rotatingThisEvent = true;
				currentRotationDegrees = newRotationDegrees;
			} 
				
			// If model exists, then update the model to reflect a zoom or rotate
			if (model != null) {
    			BillboardModel billboardModel = model.getBillboardModel();
    			SSAssert.Assert(billboardModel != null, "billboardModel is null");
    			
    			if (scalingThisEvent) {
    				billboardModel.setScale(billboardModelScale);
    			}

    			if (rotatingThisEvent) {
    				// rotation delta is the number of degrees the rotation 
    				// changed since the initial touches start event. We want to add this 
    				// change to the original model rotation to get a new rotation value.
    				
    				float rotationDegrees = initialModelRotationDegrees + newRotationDeltaDegrees;
    				// +ve delta must range between 0 and 360
    				if (rotationDegrees >= 360.0f) {
    					rotationDegrees = rotationDegrees - 360.0f;
    				}
    				else if (rotationDegrees < 0.0) {
    					rotationDegrees = rotationDegrees + 360.0f;
    				}
    				
    				Log.d("ROTATE", (int) rotationDegrees + ", " + (int) newRotationDeltaDegrees + ", " + (int) newRotationDegrees);
    				Log.d("POSITION", position1.x + ", " + position1.y + " | " + position2.x + ", " + position2.y + " # " + (int) newRotationDegrees);
    				
    				billboardModel.setRotationDegrees(rotationDegrees);
    			}
			}
		}
		
		// Don't call display unless a change has happened
		if (movedThisEvent || scalingThisEvent || rotatingThisEvent) {
			wouldRedraw = true;
		}
		else {
			wouldRedraw = false;
		}
		
		// Without a model nothing was changed, and without a view there is nothing to invalidate.
		if (wouldRedraw && (model != null) && (view != null)) {
			view.invalidate();
		}		
    }
    
    // Update tap or drag states, if the distance
    // is very small and the gesture was short then it is considered a tap.

    void touchesEnded(View v, SSPointerEvent event) {
		// Take the number of pressed fingers into account.
		if (event.getNumPointers() == 1) {
			PointF currentTouchPosition = event.getPointer1Coords();
			float xDragDistance = Math.abs(touchBeganPosition.x - currentTouchPosition.x);
			float yDragDistance = Math.abs(touchBeganPosition.y - currentTouchPosition.y);

			// Invoke when drag just stopped within the TAP_MIN_DRAG
			// distance of the starting position and check that it was in
			// fact a tap and not a long single-fingered drag.
			
			if (singleTapCouldBeInvoked && (xDragDistance <= TAP_MIN_DRAG) && (yDragDistance <= TAP_MIN_DRAG)) {
				long timeDelta = event.getEventTime() - touchBeganTime;
				
				if (timeDelta < 1000) {
					singleTap();
				}
			}
			
			touchEndedPosition = currentTouchPosition;
			// Only the pan flag is cleared. scaling and rotating keep their values from any
			// earlier pinch.
			moved = false;
		} else {
			
			// When one of two fingers lifts, the remaining finger becomes touchCurrentPosition.
			// The next one-finger move then steps from where that finger is, with no jump. An
			// action index other than 0 or 1 leaves both positions unchanged.
			PointF pointer1Coords = event.getPointer1Coords();
			PointF pointer2Coords = event.getPointer2Coords();

			// FIXME : which pointer to take?
			if (event.getActionIndex() == 0) {
				touchEndedPosition = new PointF(pointer1Coords.x, pointer1Coords.y);
				touchCurrentPosition = new PointF(pointer2Coords.x, pointer2Coords.y);
			} else if (event.getActionIndex() == 1) {
				touchEndedPosition = new PointF(pointer2Coords.x, pointer2Coords.y);
				touchCurrentPosition = new PointF(pointer1Coords.x, pointer1Coords.y);
			}

			// With these cleared, a later cancel no longer undoes the scale or rotation from this
			// pinch.
			scaling = false;
			rotating = false;
		}
    }
    
    // Reset the view settings to how they were before changes results from
    // pan, scaling, and rotation changes.
    
    void touchesCanceled(View v, SSPointerEvent event) {
    	
    	if (model != null) {
			BillboardModel billboardModel = model.getBillboardModel();
			SSAssert.Assert(billboardModel != null, "billboardModel is null");

			if (moved) {
				billboardModel.setTranslationPercent(this.initialModelTranslationPercent);
			} 
			
			if (scaling) {
				billboardModel.setScale(this.initialModelScale);
			}
			
			if (rotating) {
				billboardModel.setRotationDegrees(this.initialModelRotationDegrees);
			}
    	}

		if (moved || scaling || rotating) {
			wouldRedraw = true;
		}
		
		if (wouldRedraw && (model != null) && (view != null)) {
			view.invalidate();
		}
		
		this.moved = false;
		this.scaling = false;
		this.rotating = false;
    }
    
    void showHideOverlayPanel(boolean show) {
    }
    
    /**
     * Requires setView first, since view is dereferenced without a check. Any state other than
     * VISIBLE, INVISIBLE included, becomes VISIBLE.
     */
    void toggleItemMenu() {
    	// Shows or hides the item menu panel that appears at 
    	// the bottom of the screen.
        View overlay = view.getTheOverlay();
        
        if (overlay != null) {
        	int visibility = overlay.getVisibility();
        	
        	if (visibility == View.VISIBLE) {
        		overlay.setVisibility(View.GONE);
        	} else {
        		overlay.setVisibility(View.VISIBLE);
        	}
        }    	    	
    }
    
    void singleTap() {
    	singleTapWasInvoked = true;
    	
    	if (singleTapShouldToggle) {
    		this.toggleItemMenu();
    	}
    }
    
	/**
	 * Null is rejected with a RuntimeException.
	 */
	public void setView(RoomView view) {
    	SSAssert.Assert(view != null, "view is null");
    	this.view = view;
    }
	
	/**
	 * Null is accepted. Gestures are still tracked, but no billboard changes and no redraw happen.
	 */
	public void setModel(RoomModel model) {
		this.model = model;
	}
    
    /**
     * Euclidean distance computed in double. Example: (0,0) to (3,4) gives 5.
     */
    static float distanceBetweenTwoPoints(PointF fromPoint, PointF toPoint) {
        float dx = toPoint.x - fromPoint.x;
        float dy = toPoint.y - fromPoint.y;
        float dist = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
        return dist;
    }

    // For traditional Y-down coord system, [0,PI/2] is bottom-right quadrant,
    // [-PI/2:0] is top right quad, whereas [PI/2, PI] is bottom left quad, and
    // the angle [-PI:-PI/2] is the top left quad. The angles are converted to
    // range from [0,2PI] to make the angle computation for a difference of 
    // a change from -PI to PI the same as not crossing this boundary, PI to PI.
    
    static float angleBetweenTwoPoints(final PointF fromPoint, final PointF toPoint) {
        float dx = (toPoint.x - fromPoint.x);
        float dy = (toPoint.y - fromPoint.y);
        // atan2 returns a value in (-PI, PI]. For two identical points it returns 0.
        float angle = (float) Math.atan2(dy, dx);
        
        // angle range from [0,360) ie, does not include 360 itself
        if (angle < 0.0f) {
        	// Example: -PI/2 becomes 3PI/2, or 270 degrees.
        	angle = angle + TWOPI;
        }
        
        if (angle < 0.0) {
        	SSAssert.Assert(false, "angle < 0");
        }
        
        if (angle >= TWOPI) {
           	SSAssert.Assert(false, "angle >= 360");
        }
        
        return angle;
    }
    
    /**
     * Example: PI gives 180.
     */
    static float radToDegrees(float rad) {
    	return RADTODEG * rad;
    }
    
    /**
     * Debug dump of the raw event. The names table covers masked codes 0 to 9, and a higher code
     * would throw ArrayIndexOutOfBoundsException.
     */
    private void dumpEvent(MotionEvent event) {
        String names[] = { "DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE",
                "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?" };
        StringBuilder sb = new StringBuilder();
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        sb.append("event ACTION_" ).append(names[actionCode]);
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN
                || actionCode == MotionEvent.ACTION_POINTER_UP) {
            // For POINTER_DOWN and POINTER_UP, the bits above the shift hold the index of the
            // pointer that changed.
            sb.append("(pid " ).append(
                    action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
            sb.append(")" );
        }
        sb.append("[" );
        for (int i = 0; i < event.getPointerCount(); i++) {
            sb.append("#" ).append(i);
            sb.append("(pid " ).append(event.getPointerId(i));
            sb.append(")=" ).append((int) event.getX(i));
            sb.append("," ).append((int) event.getY(i));
            if (i + 1 < event.getPointerCount())
                sb.append(";" );
        }
        sb.append("]" );
        String LOG_TAG = "RoomViewController";
        Log.d(LOG_TAG, sb.toString());
    }
    
}
