package com.belsatec.control.center.ios11.iphonex.view;

import android.view.GestureDetector;

/**
 * Keeps every default, so the detector never reports a gesture as handled.
 */
final class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {

	private ImageGestureListener(ImageViewClickAnimation imageViewClickAnimation) { }

	ImageGestureListener(ImageViewClickAnimation imageViewClickAnimation, byte b) { this(imageViewClickAnimation); }
}
