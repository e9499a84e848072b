// Stand-in for Google Maps' GoogleMap: keeps the markers added and the camera target, and lists
// the marker titles in the view of its MapFragment.
package com.google.android.gms.maps;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

	public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	public CameraUpdate camera = null;
	TextView view = null;

	public void addMarker(MarkerOptions marker) {
		markers.add(marker);
		if (view != null) {
			view.append(marker.title + "\n");
		}
	}

	public void animateCamera(CameraUpdate update) {
		camera = update;
	}
}
