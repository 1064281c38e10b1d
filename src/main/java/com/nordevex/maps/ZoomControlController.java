/*
 * Keeps the map's zoom-in and zoom-out buttons enabled only while a step in that direction is
 * possible. init wires each button to zoom the map with id mapView in the given activity and then
 * recompute both buttons. initButtonsState can also be called alone when the zoom level changes
 * elsewhere.
 */
package com.nordevex.maps;

import android.app.Activity;
import android.view.View;

import com.google.android.maps.MapView;
import com.nordevex.R;

/**
 * The controller for control zoom state of Google Map.
 *
 */
public class ZoomControlController
{

	private Activity activity;
	private final int MIN_ZOOM_LEVEL = 1;
	
	public ZoomControlController(Activity activity)
	{
		this.activity = activity;
	}
	/**
	 * Initial settings of zoom control controller. 
	 */
	public void init() 
	{
		initButtonsState();

		final MapView mapView = (MapView) activity.findViewById(R.id.mapView);
		
		UIHelper.setActionToView(activity.findViewById(R.id.zoomIn), new ClickAction() {
			@Override
			public boolean actionPerformed(View view) {
				mapView.getController().zoomIn();
				initButtonsState();
				return true;
			}
		});
		
		UIHelper.setActionToView(activity.findViewById(R.id.zoomOut), new ClickAction() {
			@Override
			public boolean actionPerformed(View view) {
				mapView.getController().zoomOut();
				initButtonsState();
				return true;
			}
		});
	}
	
	public void initButtonsState()
	{
		MapView mapView = (MapView) activity.findViewById(R.id.mapView);
		int zoomLevel = mapView.getZoomLevel();
		activity.findViewById(R.id.zoomIn).setEnabled(zoomLevel < mapView.getMaxZoomLevel());
		// Zoom-out is disabled at level 1, the lowest level this class allows.
		activity.findViewById(R.id.zoomOut).setEnabled(zoomLevel > MIN_ZOOM_LEVEL);
	}

}
