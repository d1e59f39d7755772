/* Stand-in for Google Maps v1's Overlay: something drawn over a MapView (no map tiles here). */
package com.google.android.maps;

public abstract class Overlay {
}
