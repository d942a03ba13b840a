package app.util;

import checks.AppConfig;
import d5.a_2;

public abstract class ArrayUtils extends a_2 {

    /**
     * Copies source[startIndex, endIndex) into destination starting at destinationOffset; for
     * example, start 2 and end 5 copy three elements.
     */
    public static final void copyRange(int destinationOffset, int startIndex, int endIndex, Object[] source, Object[] destination) {
        AppConfig.checkParameter(source, "<this>");
        AppConfig.checkParameter(destination, "destination");
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }
}
