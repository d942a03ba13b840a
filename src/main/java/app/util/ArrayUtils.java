/*
 * Copies a range of array elements with System.arraycopy.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

public abstract class ArrayUtils {

    public static final void copyRange(int destinationOffset, int startIndex, int endIndex, Object[] source, Object[] destination) {
        Intrinsics.checkNotNullParameter(source, "<this>");
        Intrinsics.checkNotNullParameter(destination, "destination");
        // The length is endIndex minus startIndex, so the end is exclusive: start 2 and end 5 copy
        // three elements.
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }
}
