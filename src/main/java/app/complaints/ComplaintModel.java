/*
 * Immutable record of one complaint row, holding the docket ID, current state, complaint type and
 * last-modified text exactly as given. toString prints all four fields quoted. No field is
 * checked, so nulls pass through to whatever displays them.
 */
package app.complaints;

import androidx.annotation.NonNull;

public final class ComplaintModel {

    public final String docketId;
    public final String currentState;
    public final String complaintType;
    public final String lastModifiedAt;

    public ComplaintModel(String docketId,
                          String currentState,
                          String complaintType,
                          String lastModifiedAt) {
        this.docketId = docketId;
        this.currentState = currentState;
        this.complaintType = complaintType;
        this.lastModifiedAt = lastModifiedAt;
    }

    @NonNull
    @Override
    public String toString() {
        return "ClosedComplaintModel{" +
                "docketId='" + docketId + '\'' +
                ", currentState='" + currentState + '\'' +
                ", complainType='" + complaintType + '\'' +
                ", lastModifiedAt='" + lastModifiedAt + '\'' +
                '}';
    }
}
