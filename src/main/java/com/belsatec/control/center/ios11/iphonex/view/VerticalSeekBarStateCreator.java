/*
 * Rebuilds VerticalSeekBarSavedState by handing the parcel to its byte-taking constructor, and
 * newArray returns an empty array of the requested size.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.os.Parcel;
import android.os.Parcelable;

final class VerticalSeekBarStateCreator implements Parcelable.Creator<VerticalSeekBarSavedState> {

	@Override
	public final VerticalSeekBarSavedState createFromParcel(Parcel parcel) { return new VerticalSeekBarSavedState(parcel, (byte) 0); }
	@Override
	public final VerticalSeekBarSavedState[] newArray(int i) { return new VerticalSeekBarSavedState[i]; }
}
