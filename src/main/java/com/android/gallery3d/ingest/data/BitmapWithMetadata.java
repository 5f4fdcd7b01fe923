/*
 * Holds a bitmap together with a rotation angle in degrees; both fields are public and can be
 * changed after construction.
 */
package com.android.gallery3d.ingest.data;

import android.graphics.Bitmap;

public class BitmapWithMetadata {
	public Bitmap bitmap;
	public int rotationDegrees;
	
	public BitmapWithMetadata(Bitmap bitmap, int rotationDegrees) {
		this.bitmap = bitmap;
		this.rotationDegrees = rotationDegrees;
	}
}
