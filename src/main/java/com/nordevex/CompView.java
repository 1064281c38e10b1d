/*
 * Stacks a live view, a room view and an optional overlay in a frame layout, with overlay on top
 * and live view at the bottom, whatever order they are set in. Each setter adds its child and then
 * calls orderViews to restore that stacking. The overlay is also handed to the room view.
 */
package com.nordevex;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

// views from top to bottom:
// overlay 
// room view
// live view

public class CompView extends FrameLayout {

  CompModel compModel;
  View liveView;
  RoomView roomView;
  View overlay;
  
  public CompView(Context context) {
    super(context);
  }

  public void setCompModel(CompModel inCompModel) {
    this.compModel = inCompModel;
  }
  
  public CompModel getCompModel() {
    return this.compModel;
  }

  // Overlay View
  
  public void setOverlayView(View inOverlay) {
    // remove overlay
    if (this.overlay != null) {
      // Removes the previous overlay first, so at most one overlay set through this method is a
      // child.
      this.removeView(this.overlay);
    }
    if (inOverlay == null) {
      this.overlay = null;
    } else { // set overlay
      this.addView(inOverlay);
      this.overlay = inOverlay;
      orderViews();
    }
    // Called even when inOverlay is null, so clearing the overlay also reaches the room view.
    if (this.roomView != null) {
      this.roomView.setOverlay(inOverlay);
    }
  }

  // roomView

  public RoomView getRoomView() {
    return this.roomView;
  }
  
  public void setRoomView(RoomView roomView){
    this.addView(roomView);
    this.roomView = roomView;
    orderViews();
  }

  // liveView
  
  public void setLiveView(View liveView){
    this.addView(liveView);
    this.liveView = liveView;
    orderViews();
  }

  // order views to keep proper top to bottom order
  
  void orderViews() {
    if (this.liveView != null) {
      bringChildToFront(this.liveView);
    }
    if (this.roomView != null) {
      bringChildToFront(this.roomView);
    }
    if (this.overlay != null) {
      bringChildToFront(this.overlay);
    }
  }
  
  /**
   * Also invalidates roomView explicitly, so invalidating the container always redraws the room
   * view too.
   */
  @Override
  public void invalidate() {
    super.invalidate();
    if (this.roomView != null) {
      this.roomView.invalidate();
    }
  }
  
}
