/*
 * Saved view state that adds one playing flag after the base state. The flag is written as the
 * byte 1 or 0 and read back as true for any positive byte, so the write and read order must match.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

final class PlayPauseSavedState extends View.BaseSavedState {
	public static final Parcelable.Creator CREATOR = new PlayPauseSavedStateCreator();
	boolean playing;

	private PlayPauseSavedState(Parcel parcel) { super(parcel); this.playing = parcel.readByte() > 0; }

	PlayPauseSavedState(Parcel parcel, byte b) { this(parcel); }

	PlayPauseSavedState(Parcelable parcelable) { super(parcelable); }

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		parcel.writeByte(this.playing?(byte) 1:0);
	}
}
