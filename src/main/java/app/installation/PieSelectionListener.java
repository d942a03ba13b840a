package app.installation;

/**
 * Kind 14 of what the app had inside InstallationStore: the selection listener of the smart
 * balance pie.
 */
public final class PieSelectionListener implements com.github.mikephil.charting.listener.OnChartValueSelectedListener {
    public int kind;
    public Object state;
    public Object holder;

    public PieSelectionListener(Object holder, int kind, Object state) {
        this.kind = kind;
        this.holder = holder;
        this.state = state;
    }

    /**
     * Kind 14: the balance pie (BalanceGraphFragment, holder) with its PieChartMarkerView (state).
     * A selected slice refreshes the marker with that slice's figures and redraws the pie.
     */
    @Override
    public final void onValueSelected(com.github.mikephil.charting.data.Entry e,
                                      com.github.mikephil.charting.highlight.Highlight h) {
        app.billing.BalanceGraphFragment fragment = (app.billing.BalanceGraphFragment) this.holder;
        ((org.torviren.apdclportal.utility.PieChartMarkerView) this.state).refreshContent(e, h);
        fragment.pieChart.invalidate();
    }

    /**
     * Kind 14: a tap outside the slices leaves the marker as it was.
     */
    @Override
    public final void onNothingSelected() {
    }
}
