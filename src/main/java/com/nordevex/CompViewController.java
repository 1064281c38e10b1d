/*
 * Passes touch events on the room view to a room view controller. setRoomView makes this object
 * the view's touch listener, and onTouch forwards each event and returns the room controller's
 * result. setRoomViewController must therefore run before the first touch arrives.
 */
package com.nordevex;

import android.view.MotionEvent;
import android.view.View;

public class CompViewController implements View.OnTouchListener {
  
  // model is in view
  CompView view;
  RoomViewController roomViewController;
  RoomView roomView;
  
  // View events
  
  public boolean onTouch(View v, MotionEvent event) {
    // Tell room controller to process event
    return this.roomViewController.onTouch(v, event);
  }

  // Room view controller
  
  public void setRoomViewController(RoomViewController roomViewController) {
    SSAssert.Assert(roomViewController != null, "roomViewController is null");
    this.roomViewController = roomViewController;
  }
  
  public RoomViewController getRoomViewController() {
    return this.roomViewController;
  }

  public void setRoomView(RoomView roomView) {
    SSAssert.Assert(roomView != null, "roomView is null");
    this.roomView = roomView;
    roomView.setOnTouchListener(this);
  }

  public RoomView getRoomView() {
    return this.roomView;
  }
 
}
