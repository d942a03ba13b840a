/*
 * Shows a consumer's energy usage as a combined chart, with units consumed drawn as bars and
 * balance drawn as a filled line over the same index-based x-axis. onCreateView wires the views,
 * adds three period chips, checks the first and starts the first fetch through loadSmartUnits
 * before attaching the chip listener. Network replies go to ResponseCallback2 objects tagged 1 for
 * units and 0 for balance. The shared lists unitEntries and balanceItems are read by updateChart,
 * which rebuilds the chart and then calls updateArrowVisibility to show or hide the scroll arrows.
 */
package app.billing;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.ArrayMap;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;

import app.ui.actions.ActivityHelper;

import chips.ChipCheckListener;

import handlers.IndexedListener;

import app.recharge.AmountEntry;

import app.util.AppUtils;

import java.util.ArrayList;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.ChartMarkerView;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.torviren.apdclportal.utility.LiveDataViewModel;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import retrofit2.Retrofit;

public class UnitConsumptionFragment extends Fragment {
    public CombinedChart usageChart;
    public ChipGroup filterChipGroup;
    public TextView latestUnitTextView, latestBalanceTextView, perDayTextView, perBalanceDayTextView, avgTextView;
    public ImageView leftArrow, rightArrow;
    public MaterialCardView detailCard;
    /**
     * smartPeriod is sent as the "smartPeriod" request value; it starts as "7", and the first
     * chip, labelled "7 Days", is the one checked at start.
     */
    public String consumerNumber, smartPeriod = "7", message;
    public static final int DEFAULT_INDEX = 0;
    public SharedPreferences prefs;

    public final String baseUrl = "https://portal.example/api/";
    public ProgressDialog progressDialog;
    /**
     * updateChart pairs this list with balanceItems by index, so balanceItems must hold at least
     * as many items as this list whenever the chart is rebuilt.
     */
    public final ArrayList<AmountEntry> unitEntries = new ArrayList<>();
    public final ArrayList<AmountHolder> balanceItems = new ArrayList<>();
    /**
     * Chip labels, cleared and refilled on every onCreateView so repeated view creation does not
     * duplicate them.
     */
    public final ArrayList<String> periodLabels = new ArrayList<>();
    /**
     * Obtained from a provider scoped to the host activity, so the same instance is shared with
     * anything else using that activity's view model store.
     */
    public LiveDataViewModel viewModel;


    /**
     * Creating the view also triggers the first data load, so the progress dialog appears as soon
     * as the fragment's view is built.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_unit_consumption, container, false);

        ActivityHelper.applyTheme();


        usageChart = v.findViewById(R.id.lineChartSmart);

        filterChipGroup = v.findViewById(R.id.filterChipGroup);

        latestUnitTextView = v.findViewById(R.id.latestUnitTV);
        detailCard = v.findViewById(R.id.detCard);

        avgTextView = v.findViewById(R.id.avgTxtView);

        TextView latestUnitDateTextView = v.findViewById(R.id.latestDateLabelTV);
        latestBalanceTextView = v.findViewById(R.id.latestBalTV);
        perDayTextView = v.findViewById(R.id.perDayTV);
        perBalanceDayTextView = v.findViewById(R.id.perBalanceDayTV);
        leftArrow = v.findViewById(R.id.leftArrow);
        avgTextView = v.findViewById(R.id.avgTxtView);
        rightArrow = v.findViewById(R.id.rightArrow);

        // The consumer number comes from the host activity's intent extra "consNo" and is sent
        // with every request built in this class.
        consumerNumber = requireActivity().getIntent().getStringExtra("consNo");
        // The cast requires the application object to be a SharedEncryptedPreferences; any other
        // application class fails here with a ClassCastException.
        prefs = ((SharedEncryptedPreferences) getActivity().getApplication()).prefs;
        viewModel = new ViewModelProvider(requireActivity()).get(LiveDataViewModel.class);

        periodLabels.clear();
        periodLabels.add("7 Days");
        periodLabels.add("1 Month");
        periodLabels.add("1 Year");

        for (int i = 0; i < periodLabels.size(); i++) {
            String label = periodLabels.get(i);

            // Wrapping the activity in a ContextThemeWrapper is what makes CustomChipStyle apply
            // to chips created in code rather than from layout XML.
            Chip chip = new Chip(new ContextThemeWrapper(requireActivity(), R.style.CustomChipStyle), null, 0);
            chip.setPadding(20, 15, 15, 20);
            chip.setText(label);
            chip.setGravity(Gravity.CENTER);
            chip.setClickable(true);
            chip.setFocusable(true);
            chip.setCheckable(true);
            chip.setCheckedIconVisible(false);
            chip.setChipBackgroundColorResource(R.color.bg_chip_state_list);
            chip.setChipStrokeColorResource(R.color.selectedChipColor);
            chip.setChipStrokeWidth(4f);
            filterChipGroup.addView(chip);
        }
        // The first chip is checked before the listener is attached, so this initial selection
        // does not go through ChipCheckListener; the explicit loadSmartUnits call below performs
        // the first fetch instead.
        filterChipGroup.check(filterChipGroup.getChildAt(0).getId());

        loadSmartUnits();

        // Attached last so later chip changes are handled by the listener, which receives this
        // fragment.
        filterChipGroup.setOnCheckedChangeListener(new ChipCheckListener(this));


        return v;
    }

    /**
     * Requests balance data for the current consumer and period; the reply is handled by
     * ResponseCallback2 with tag 0.
     */
    public final void loadBalanceConsumed() {
        ArrayMap<String, String> m = new ArrayMap<>();
        m.put("consNo", consumerNumber);

        Gson g = AppUtils.putAndCreateGson(m, "smartPeriod", smartPeriod);

        ServiceApi a = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), baseUrl, g);

        // Only exceptions thrown while building or enqueuing the call land in the catch; failures
        // of the asynchronous call itself are reported to the callback.
        try {
            // The stored access token, or null if none was saved, is passed to the API call
            // alongside the request map.
            String cookie = prefs.getString("accessToken", null);

            a.balanceConsumed(m, cookie).enqueue(new ResponseCallback2(this, 0));
        } catch (Exception e) {
            // progressDialog is assigned only in loadSmartUnits, so this dismiss depends on that
            // method having run earlier.
            progressDialog.dismiss();

            e.printStackTrace();
            // On any synchronous failure the user is sent to the error page with title "Smart" and
            // message key "server", and the current activity is finished.
            Intent i = new Intent(requireActivity(), ErrorPageActivity.class);
            i.putExtra("title", "Smart");
            i.putExtra("msg", "server");
            startActivity(i);
            requireActivity().finish();
        }
    }

    /**
     * Shows a blocking progress dialog and then requests unit-consumption data for the current
     * consumer and period, handled by ResponseCallback2 with tag 1.
     */
    public final void loadSmartUnits() {
        // Show progress dialog with message
        progressDialog = ProgressDialog.show(requireActivity(), "Fetching Details...", "Please wait...", false, true);
        // With FLAG_NOT_TOUCHABLE the dialog window receives no touch events.
        progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Turns off cancelling even though show() was passed true, so the back button cannot
        // dismiss the dialog.
        progressDialog.setCancelable(false);
        progressDialog.show();

        ArrayMap<String, String> m = new ArrayMap<>();
        m.put("consNo", consumerNumber);

        Gson g = AppUtils.putAndCreateGson(m, "smartPeriod", smartPeriod);

        ServiceApi a = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), baseUrl, g);

        try {
            String cookie = prefs.getString("accessToken", null);

            a.smartUnitsConsumed(m, cookie).enqueue(new ResponseCallback2(this, 1));
        } catch (Exception e) {
            progressDialog.dismiss();

            e.printStackTrace();
            Intent i = new Intent(requireActivity(), ErrorPageActivity.class);
            i.putExtra("title", "Smart");
            i.putExtra("msg", "server");
            startActivity(i);
            requireActivity().finish();
        }
    }

    /**
     * Rebuilds the whole chart from the fragment's shared lists; x values are list indices, so
     * index i carries both the bar for unitEntries[i] and the line point for balanceItems[i].
     */
    public static void updateChart(UnitConsumptionFragment ins) {
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<Entry> lineEntries = new ArrayList<>();

        // List of x-axis labels (period/date)
        ArrayList<String> labels = new ArrayList<>();

        // With no unit entries the earlier period's data is cleared and the chart shows the
        // no-data text. The invalidate, gesture listener and arrow update below still run, and the
        // arrow update hides both arrows.
        if (ins.unitEntries.isEmpty()) {
            ins.usageChart.clear();
            ins.usageChart.setNoDataText("No chart data available");
        } else {
            for (int i = 0; i < ins.unitEntries.size(); i++) {

                String label = ins.unitEntries.get(i).label;
                float value = ins.unitEntries.get(i).amount;

                // Reading balanceItems at the same index throws IndexOutOfBoundsException if it is
                // shorter than unitEntries.
                float amount = ins.balanceItems.get(i).amount;

                // Bar entry: x = index, y = units consumed //
                barEntries.add(new BarEntry(i, value));
                lineEntries.add(new Entry(i, amount));
                // Add label //
                labels.add(label);
            }

            // Create bar dataset //
            BarDataSet barDataSet = new BarDataSet(
                    barEntries,
                    "Units"
            );
            barDataSet.setColor(Color.parseColor("#2f2fa2"));
            barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            barDataSet.setDrawValues(true);

            // Line dataset //
            LineDataSet lineDataSet = new LineDataSet(lineEntries, "Balance");

            // Line appearance //
            int colorStart = Color.parseColor("#FF5722");  // Bright orange-red
            int colorEnd = Color.parseColor("#45FFFFFF");    // Semi-transparent white

            GradientDrawable fillDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{colorStart, colorEnd}
            );
            fillDrawable.setShape(GradientDrawable.RECTANGLE);

            lineDataSet.setFillDrawable(fillDrawable);
            lineDataSet.setDrawFilled(true);

            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            lineDataSet.setDrawValues(true);

            lineDataSet.setValueTextSize(9f);     // text size
            lineDataSet.setValueTypeface(Typeface.defaultFromStyle(Typeface.BOLD));    // text style


            // Value text color
            int valueColor = Color.parseColor("#c2360a");

            // After this step the circle color list holds exactly one color, so every line
            // point is drawn in it.
            lineDataSet.setCircleColor(valueColor);


            lineDataSet.setColor(Color.parseColor("#c2360a"));
            lineDataSet.setLineWidth(3f);

            // Value formatter
            lineDataSet.setValueFormatter(new ChartValueFormatter(0));


            // PREPARE data for bar
            BarData barData = new BarData(barDataSet);
            // A width of 0.35 on a one-unit x spacing leaves about 65 percent of each slot empty
            // between bars.
            barData.setBarWidth(0.35f);
            barData.setValueTextSize(9f);

            // Set font style
            Typeface userBarFont = Typeface.defaultFromStyle(Typeface.BOLD);
            barData.setValueTypeface(userBarFont);

            // Set custom formatter
            ChartValueFormatter userBarFormatter = new ChartValueFormatter(1);
            barData.setValueFormatter(userBarFormatter);



            // PREPARE data for line
            LineData lineData = new LineData(lineDataSet);

            // Combine bar + line //
            CombinedData combinedData = new CombinedData();
            // Bar and line data share one CombinedData, and both datasets depend on the left axis,
            // so units and balance are plotted against a single scale.
            combinedData.setData(barData);
            combinedData.setData(lineData);

            ins.usageChart.setData(combinedData);


            ChartMarkerView mv = new ChartMarkerView(ins.getActivity(), "");
            ins.usageChart.setMarker(mv);


            ins.usageChart.getDescription().setEnabled(false);

            // Optional //
            BarLineChartBase c = ins.usageChart;
            c.setExtraLeftOffset(0f);
            c.setExtraTopOffset(0f);
            c.setExtraRightOffset(0f);
            c.setExtraBottomOffset(30f);


            int value = 35;
            // This value replaces the 30f set just above, so the final bottom offset is 35.
            ins.usageChart.setExtraBottomOffset(value);

            c.animateX(1000);

            // Configure X-axis
            AxisBase leftAxis = ins.usageChart.getXAxis();
            // With minimum -0.5 and maximum size-0.5, each index gets a full slot centred on it;
            // for 7 entries the axis runs from -0.5 to 6.5, so the first and last bars are not cut
            // in half.
            leftAxis.setAxisMinimum(-0.5f);

            // This is the same x-axis object as leftAxis.
            AxisBase rightAxis = ins.usageChart.getXAxis();
            rightAxis.setAxisMaximum(labels.size() - 0.5f);
            Legend l = ins.usageChart.getLegend();
            l.setEnabled(true);


            // ============================
            // X Axis (Period)
            // ============================
            XAxis xAxis = ins.usageChart.getXAxis();
            // IndexAxisValueFormatter maps an x value to the label at that index, so x = 2 shows
            // labels.get(2).
            xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(true);
            xAxis.setGranularity(1f);
            // Together with granularity 1 this asks for one label per entry, and the 270-degree
            // rotation draws them vertically so longer period labels fit.
            xAxis.setLabelCount(labels.size());
            xAxis.setLabelRotationAngle(270);

            // Y Axis
            AxisBase yLeft = ins.usageChart.getAxisLeft();
            yLeft.setDrawGridLines(true);
            yLeft.setDrawAxisLine(false);
            yLeft.setDrawLabels(true);

            AxisBase yRight = ins.usageChart.getAxisRight();
            yRight.setDrawAxisLine(false);
            yRight.setDrawLabels(false);
            yRight.setDrawGridLines(false);

            l.setForm(Legend.LegendForm.SQUARE);
            l.setFormSize(10f);
            l.setTextSize(12f);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);

            l.setXEntrySpace(30f);
            l.setYEntrySpace(300f);
            l.setWordWrapEnabled(true);

            // build and assign legend entries
            ArrayList<LegendEntry> legendEntries = new ArrayList<>();

            LegendEntry lineLegend = new LegendEntry();
            // The custom legend replaces the entries the library would build from the dataset
            // names: the first uses the bar color with "Units", the second uses the line's fill
            // start color with "Balance deducted".
            lineLegend.formColor = Color.parseColor("#2f2fa2");
            lineLegend.label = "Units";
            legendEntries.add(lineLegend);

            LegendEntry barLegend = new LegendEntry();
            barLegend.formColor = Color.parseColor("#FF5722");
            barLegend.label = "Balance deducted";
            legendEntries.add(barLegend);

            if (labels.size() != 0) {
                l.setCustom(legendEntries.toArray(new LegendEntry[legendEntries.size()]));
            }


            ins.usageChart.setScaleXEnabled(true);
            ins.usageChart.setScaleYEnabled(true);

            // Optional: restrict visible range
            ins.usageChart.setVisibleXRangeMaximum(8);
            ins.usageChart.setVisibleXRangeMinimum(4);


            labels.size();
            ins.usageChart.setVisibleXRangeMaximum(8);
            // Equal minimum and maximum fix the visible window at 8 x units, so with more than 8
            // entries the chart scrolls rather than showing all of them.
            ins.usageChart.setVisibleXRangeMinimum(8);

            // Move the viewport to x = 25, now if the chart is laid out, otherwise once it is
            CombinedChart chart = ins.usageChart;
            chart.moveViewToX(25f);

        }

        // Runs in both branches so the chart redraws whether it was just cleared or just filled.
        ins.usageChart.invalidate();

        // A new gesture listener is set on each rebuild, replacing any earlier one.
        ins.usageChart.setOnChartGestureListener(new IndexedListener(16, ins));

        // Called after the data and viewport are set, because the arrow check reads the current
        // visible x range.
        ins.updateArrowVisibility();
    }

    /**
     * The early return on empty data also keeps getData() from being read after clear() has
     * removed the chart's data.
     */
    public final void updateArrowVisibility() {
        // With no entries both arrows are hidden.
        if (unitEntries.isEmpty()) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
            return;
        }

        // Example with 30 entries and an 8-unit window at the start: the lowest visible x is -0.5,
        // so the left arrow is hidden, and the highest is 7.5.
        float lowestVisibleX = usageChart.getLowestVisibleX();
        float highestVisibleX = usageChart.getHighestVisibleX();

        // Check if left arrow should be visible
        if (lowestVisibleX > 0) {
            leftArrow.setVisibility(View.VISIBLE);
        } else {
            leftArrow.setVisibility(View.GONE);
        }

        // Check if right arrow should be visible
        if (highestVisibleX < usageChart.getData().getXMax()) {
            rightArrow.setVisibility(View.VISIBLE);
        } else {
            rightArrow.setVisibility(View.GONE);
        }


    }
}
