/*
 * Keeps a seek bar's progress across view state saving and restoring, as one int parceled after
 * the base view state.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

final class VerticalSeekBarSavedState extends View.BaseSavedState {
	public static final Parcelable.Creator CREATOR = new VerticalSeekBarStateCreator();
	int progress;

	private VerticalSeekBarSavedState(Parcel parcel) { super(parcel); this.progress = parcel.readInt(); }

	VerticalSeekBarSavedState(Parcel parcel, byte b) { this(parcel); }

	VerticalSeekBarSavedState(Parcelable parcelable) { super(parcelable); }

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		// Written after the base state because the Parcel constructor calls super before reading
		// progress, and both sides must use the same order.
		parcel.writeInt(this.progress);
	}
}
