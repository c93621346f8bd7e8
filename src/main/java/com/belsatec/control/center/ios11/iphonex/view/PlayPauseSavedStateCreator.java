/*
 * Rebuilds PlayPauseSavedState from a parcel through its byte-taking constructor, and newArray
 * allocates an empty array of the requested size.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.os.Parcel;
import android.os.Parcelable;

final class PlayPauseSavedStateCreator implements Parcelable.Creator<PlayPauseSavedState> {

	@Override
	public final PlayPauseSavedState createFromParcel(Parcel parcel) { return new PlayPauseSavedState(parcel, (byte) 0); }
	@Override
	public final PlayPauseSavedState[] newArray(int i) { return new PlayPauseSavedState[i]; }
}
