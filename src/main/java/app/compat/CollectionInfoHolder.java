/*
 * Wraps Android accessibility CollectionInfo and CollectionItemInfo objects in one holder that
 * keeps the framework object as a plain Object, returned unchanged by both unwrap() and get().
 */
package app.compat;

import android.view.accessibility.AccessibilityNodeInfo;

public final class CollectionInfoHolder {
    public final Object value;

    public CollectionInfoHolder(Object obj) {
        this.value = obj;
    }

    /**
     * Passes false for the hierarchical flag, so every collection built here is reported as flat.
     */
    public static CollectionInfoHolder obtainCollectionInfo(int rowCount, int columnCount, int selectionMode) {
        return new CollectionInfoHolder(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode));
    }

    /**
     * Passes false for heading, so no item built here is announced as a heading.
     */
    public static CollectionInfoHolder obtainCollectionItemInfo(int rowIndex, int rowSpan, int columnIndex, int columnSpan, boolean selected) {
        return new CollectionInfoHolder(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected));
    }

    public Object unwrap() {
        return this.value;
    }

    public void recycle() {
    }

    public Object get() {
        return this.value;
    }

}
