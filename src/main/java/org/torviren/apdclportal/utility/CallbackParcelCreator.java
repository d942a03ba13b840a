/*
 * Parcel creator that logs each call and ignores the parcel's contents, always building new
 * PaymentCallback(0); newArray returns a PaymentCallback array of the requested size with every
 * slot null.
 */
package org.torviren.apdclportal.utility;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public final class CallbackParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        Log.v("Callback --- Parcelable.Creator ::: > ", "CallBackActivity createFromParcel(Parcel in)....");
        return new PaymentCallback(0);
    }
    @Override
    public final Object[] newArray(int size) {
        Log.v("Callback --- Parcelable.Creator ::: > ", "Object[] newArray(int size)....");
        return new PaymentCallback[size];
    }
}
