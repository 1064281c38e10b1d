package com.nordevex;

import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A cancel, down, move or up touch event carrying at most two points, ordered by the sequence in
 * which fingers went down.
 */
public class SSPointerEvent {
	
	public static final int TYPE_POINTER_CANCEL = 0;
	public static final int TYPE_POINTER_DOWN = 1;
	public static final int TYPE_POINTER_MOVE = 2;
	public static final int TYPE_POINTER_UP = 3;

	
	int type;
	int numPointers;
	PointF coords[];
	int actionIndex;
	long eventTime;
    /**
     * Static, so every instance shares it. Every MotionEvent of a gesture must pass through the
     * MotionEvent constructor in order, or the IDs go stale. It is cleared on ACTION_CANCEL and
     * pruned on up events.
     */
    static List<Integer> pointerIds = new ArrayList<Integer>();
    
	/*
	 * Constructor.
	 * 
	 * Note: pointerIds is a static member that we use to remember the IDs of pointers.
	 * This is necessary because on the second and subsequent finger down events, the event index
	 * does not correspond to the sequence of pointer IDs.  See the API docs for details.
	 * 
	 * @param int type
	 * 		one of TYPE_POINTER_CANCEL, TYPE_POINTER_DOWN, TYPE_POINTER_MOVE, or TYPE_POINTER_UP.
	 * @param PointF pointers[]
	 * 		One or two points to tell the caller the current location of fingers.
	 */
	public SSPointerEvent(int type, PointF pointers[]){
		
		if( type == TYPE_POINTER_CANCEL ){
			numPointers = 0;
			// Any points passed with a cancel are discarded.
			pointers = null;
		}else{
			SSAssert.Assert(pointers != null , "coords is null");
			SSAssert.Assert((pointers.length == 1)||(pointers.length == 2) , "coords must contain 1 or 2 points");
		}
		
		if( (type == TYPE_POINTER_CANCEL) || 
			(type == TYPE_POINTER_DOWN)   ||
			(type == TYPE_POINTER_MOVE)   ||
			(type == TYPE_POINTER_UP)   ){	
		}else{
			SSAssert.Assert( false, "unmatched type " + type);
		}
		
		numPointers = (pointers == null) ? 0 : pointers.length;
		this.coords = pointers;
		this.type = type;

		// This constructor leaves pointerIds alone, and eventTime stays 0 until setEventTime.
		this.actionIndex = 0;
	}
	
	/*
	 * Constructor.
	 * 
	 * Converts an Android touch event, tracking at most two pointers.
	 * 
	 * @param MotionEvent motionEvent
	 * 		The touch event to convert.
	 */
	public SSPointerEvent(MotionEvent motionEvent){
		int action = motionEvent.getAction();
		int type = action & MotionEvent.ACTION_MASK;
        // Example: getAction() 0x0105 gives type 5 (ACTION_POINTER_DOWN) and actionIndex 1.
        actionIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> 
				MotionEvent.ACTION_POINTER_ID_SHIFT;		

		if( type == MotionEvent.ACTION_CANCEL ){
			this.type = TYPE_POINTER_CANCEL;
			this.numPointers = 0;
			this.coords = null;
			eventTime = motionEvent.getEventTime();
			// Resets tracking so the next gesture starts with no remembered IDs.
			pointerIds.clear();
			return;
		}
		
		numPointers = motionEvent.getPointerCount();
		SSAssert.Assert(numPointers > 0 , "zero pointers in motionEvent: " + motionEvent.toString());
		
		// Only 2 pointers at most.
		if( numPointers > 2 ) numPointers = 2;

		switch(type){
		default:
			// Other action codes, such as ACTION_OUTSIDE, reach this assert.
			SSAssert.Assert(false, "unmatched actionCode " + type);
			break;
		case MotionEvent.ACTION_MOVE:
			this.type = TYPE_POINTER_MOVE;
			break;

		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
            this.type = TYPE_POINTER_DOWN;
            // When there are two fingers down, the 2nd ACTION_POINTER_DOWN event is the only
            // indication that the ID of the 2nd finger touching down. And this ACTION_POINTER_DOWN 
            // can be anywhere in the sequence of {ACTION_DOWN, ACTION_POINTER_DOWN} events.  
            // So we always remember the pointerIds in the order we get ACTION_DOWN and ACTION_POINTER_DOWN events.
			pointerIds.add(motionEvent.getPointerId(this.actionIndex));
			break;

			
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			this.type = TYPE_POINTER_UP;
			break;
		}
		
		// Points are looked up by remembered ID. After a finger lifts, event indices shift but the
		// first finger down stays coords[0].
		SSAssert.Assert(pointerIds.size() >= numPointers, 
				"Tracking " + pointerIds.size() + " pointer IDs, not enough for the data in " + motionEvent.toString());
		coords = new PointF[numPointers];
		for( int i = 0; i < numPointers; ++i ){
			int eventIndex = motionEvent.findPointerIndex(pointerIds.get(i));
			SSAssert.Assert(eventIndex >= 0, "Pointer ID " + String.valueOf(pointerIds.get(i)) + " not found in " + motionEvent.toString());
			this.coords[i] = new PointF(motionEvent.getX(eventIndex), motionEvent.getY(eventIndex));
		}

		this.eventTime = motionEvent.getEventTime();
		// The ID is removed only after coords are filled, so the lifting finger's last position is
		// still reported in this event.
		if( this.type == TYPE_POINTER_UP ){
			// Boxed so indexOf matches by value. remove(pidIndex) then removes by position.
			Integer pointerId = motionEvent.getPointerId(actionIndex);
            int pidIndex = pointerIds.indexOf(pointerId);
            if( pidIndex != -1 ) pointerIds.remove(pidIndex);
		}
	}
	
	public int getType(){
		return type;
	}
	
	public int getNumPointers(){
		return numPointers;
	}
	
	public PointF getPointer1Coords(){
		return ((numPointers < 1)? null : coords[0]);
	}
	
	public PointF getPointer2Coords(){
		return ((numPointers < 2)? null : coords[1]);
	}
	
	public void setActionIndex(int actionIndex){
		this.actionIndex = actionIndex;
	}
	
	public int getActionIndex(){
		return actionIndex;
	}

	public void setEventTime(long eventTime){
		this.eventTime = eventTime;
	}
	
	public long getEventTime(){
		return eventTime;
	}
}
