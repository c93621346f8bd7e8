/*
 * Builds a DotsDrawable from the def_colors resource array, or from an array passed to setColors,
 * which returns the builder for chaining.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.belsatec.control.center.ios11.iphonex.R;

public class ProgressDrawableBuilder {
	private int[] colors;

	public ProgressDrawableBuilder(Context context) {
		this.colors = context.getResources().getIntArray(R.array.def_colors);
	}

	public final Drawable build() {
		return new DotsDrawable(this.colors);
	}

	public final ProgressDrawableBuilder setColors(int[] colors) {
		// DotsDrawable reads indices 0 to 3, hence the minimum of four; extra entries are ignored,
		// and the array is kept by reference.
		if (colors == null || colors.length < 4) {
			throw new IllegalArgumentException("Your color array must contains at least 4 values");
		} else {
			this.colors = colors;
			return this;
		}
	}
}
