// Stand-in for Google Maps' MarkerOptions: position, title and icon of a marker.
package com.google.android.gms.maps.model;

public class MarkerOptions {

	public LatLng position = null;
	public String title = null;
	public BitmapDescriptor icon = null;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
