package app.nsc.ui;

/**
 * One row of ApplicationList: the application number, the second value the server lists for it
 * (its change type), the sub-division and the application type ("NSC" or "CPS") to look it up with.
 */
public final class ApplicationItem {
    public final String applicationNo;
    public final String consumerNo;
    public final String subDivision;
    public final String applicationType;

    public ApplicationItem(String applicationNo, String consumerNo, String subDivision, String applicationType) {
        this.applicationNo = applicationNo;
        this.consumerNo = consumerNo;
        this.subDivision = subDivision;
        this.applicationType = applicationType;
    }
}
