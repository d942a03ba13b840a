/*
 * Immutable label and value pair; DashboardCallback fills unitsHistoryList with these.
 */
package app.dashboard;

public final class UsageEntry {
    public final String label;
    public final float value;

    public UsageEntry(String str, float f) {
        this.label = str;
        this.value = f;
    }
}
