/*
 * Marker interface that adds no members to Parcelable.
 */
package app.payment;

import android.os.Parcelable;

public interface ParcelableItem extends Parcelable {}
