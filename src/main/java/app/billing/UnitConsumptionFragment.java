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

import b1.t_2;

import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;

import app.ui.actions.b0_2;
import app.ui.actions.l_2;

import chips.ChipCheckListener;

import handlers.IndexedListener;

import app.recharge.AmountEntry;

import util.AppUtils;

import java.util.ArrayList;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.ChartMarkerView;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.torviren.apdclportal.utility.LiveDataViewModel;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import retrofit2.Retrofit;

public class UnitConsumptionFragment extends t_2 {
    public CombinedChart usageChart;
    public ChipGroup filterChipGroup;
    public TextView latestUnitTextView, latestBalanceTextView, perDayTextView, perBalanceDayTextView, avgTextView;
    public ImageView leftArrow, rightArrow;
    public MaterialCardView detailCard;
    public String consumerNumber, smartPeriod = "7", message;
    public static final int DEFAULT_INDEX = 0;
    public n1.b_2 prefs;

    public final String baseUrl = "https://portal.example/api/";
    public ProgressDialog progressDialog;
    public final ArrayList<AmountEntry> unitEntries = new ArrayList<>();
    public final ArrayList<AmountHolder> balanceItems = new ArrayList<>();
    public final ArrayList<String> periodLabels = new ArrayList<>();
    public LiveDataViewModel viewModel;


    @Override
    public final View y(LayoutInflater inflater, ViewGroup container) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_unit_consumption, container, false);

        b0_2.n();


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

        // A missing "consNo" extra leaves consumerNumber null, and it is sent as-is in both
        // requests.
        consumerNumber = L().getIntent().getStringExtra("consNo");
        prefs = ((SharedEncryptedPreferences) j().getApplication()).prefs;
        viewModel = new l_2(L()).w(LiveDataViewModel.class);

        periodLabels.add("7 Days");
        periodLabels.add("1 Month");
        periodLabels.add("1 Year");

        for (int i = 0; i < periodLabels.size(); i++) {
            String label = periodLabels.get(i);

            Chip chip = new Chip(new ContextThemeWrapper(L(), R.style.CustomChipStyle), null, 0);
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
        // The first chip, "7 Days", matches the default smartPeriod of "7". It is checked before
        // the listener is attached, so this initial check does not trigger the listener, and the
        // first load is started directly below.
        filterChipGroup.b(filterChipGroup.getChildAt(0).getId());

        loadSmartUnits();

        filterChipGroup.setOnCheckedChangeListener(new ChipCheckListener(this));


        return v;
    }

    /**
     * Requests balance figures for the current smartPeriod. The catch block dismisses
     * progressDialog, so loadSmartUnits must have created it before this runs.
     */
    public final void loadBalanceConsumed() {
        ArrayMap<String, String> m = new ArrayMap<>();
        m.put("consNo", consumerNumber);

        Gson g = AppUtils.putAndCreateGson(m, "smartPeriod", smartPeriod);

        ServiceApi a = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), baseUrl, g);

        try {
            String cookie = prefs.getString("accessToken", null);

            // A missing token is passed as null rather than stopping the request.
            a.balanceConsumed(m, cookie).s(new ConsumptionCallback(this, 0));
        } catch (Exception e) {
            // On failure the error page is opened and the host activity is finished, so the user
            // leaves this screen.
            progressDialog.dismiss();

            e.printStackTrace();
            Intent i = new Intent(L(), ErrorPageActivity.class);
            i.putExtra("title", "Smart");
            i.putExtra("msg", "server");
            T(i);
            L().finish();
        }
    }

    /**
     * Shows a blocking progress dialog, then requests unit consumption for the current
     * smartPeriod.
     */
    public final void loadSmartUnits() {
        // Show progress dialog with message
        progressDialog = ProgressDialog.show(L(), "Fetching Details...", "Please wait...", false, true);
        // The dialog window ignores touches and cannot be cancelled, so the user cannot dismiss it
        // while the request is in flight. The cancelable argument passed to show() is overridden
        // by setCancelable(false).
        progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressDialog.setCancelable(false);
        progressDialog.show();

        ArrayMap<String, String> m = new ArrayMap<>();
        m.put("consNo", consumerNumber);

        Gson g = AppUtils.putAndCreateGson(m, "smartPeriod", smartPeriod);

        ServiceApi a = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), baseUrl, g);

        try {
            String cookie = prefs.getString("accessToken", null);

            a.smartUnitsConsumed(m, cookie).s(new ConsumptionCallback(this, 1));
        } catch (Exception e) {
            // The dialog is dismissed before the error page opens, so it does not outlive the
            // finished activity.
            progressDialog.dismiss();

            e.printStackTrace();
            Intent i = new Intent(L(), ErrorPageActivity.class);
            i.putExtra("title", "Smart");
            i.putExtra("msg", "server");
            T(i);
            L().finish();
        }
    }

    /**
     * Builds the combined bar and line chart from unitEntries and balanceItems. balanceItems is
     * read at the same index as unitEntries, so it must hold at least as many items as unitEntries
     * or the loop throws IndexOutOfBoundsException.
     */
    public static void updateChart(UnitConsumptionFragment ins) {
        ArrayList<v3.c_2> barEntries = new ArrayList<>();
        ArrayList<v3.l_2> lineEntries = new ArrayList<>();

        // List of x-axis labels (period/date)
        ArrayList<String> labels = new ArrayList<>();

        // With no unit entries the chart only shows the no-data text. The invalidate, gesture
        // listener and arrow update below still run, and the arrow update returns at once.
        if (ins.unitEntries.isEmpty()) {
            ins.usageChart.setNoDataText("No chart data available");
        } else {
            // The x value of both bar and line is the list index, so bar i, line point i and label
            // i share one slot.
            for (int i = 0; i < ins.unitEntries.size(); i++) {

                String label = ins.unitEntries.get(i).label;
                float value = ins.unitEntries.get(i).amount;

                float amount = ins.balanceItems.get(i).amount;

                // Bar entry: x = index, y = units consumed //
                barEntries.add(new v3.c_2(i, value));
                lineEntries.add(new v3.l_2(i, amount));
                // Add label //
                labels.add(label);
            }

            // Create bar dataset //
            v3.b_2 barDataSet = new v3.b_2(
                    "Units",
                    barEntries
            );
            barDataSet.l(Color.parseColor("#2f2fa2"));
            barDataSet.d = 1;
            barDataSet.k = true;

            // Line dataset //
            v3.n_2 lineDataSet = new v3.n_2("Balance", lineEntries);

            // Line appearance //
            int colorStart = Color.parseColor("#FF5722");  // Bright orange-red
            int colorEnd = Color.parseColor("#45FFFFFF");    // Semi-transparent white

            GradientDrawable fillDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{colorStart, colorEnd}
            );
            fillDrawable.setShape(GradientDrawable.RECTANGLE);

            lineDataSet.z = fillDrawable;
            lineDataSet.C = true;

            lineDataSet.d = 1;
            lineDataSet.k = true;

            lineDataSet.n = d4.g_2.c(9f);     // text size
            lineDataSet.g = Typeface.defaultFromStyle(Typeface.BOLD);    // text style


            // Value text color
            int valueColor = Color.parseColor("#c2360a");

            // After this step the value text color list holds exactly one color, so every line
            // value is drawn in it.
            if (lineDataSet.E == null) {
                lineDataSet.E = new ArrayList<Integer>();
            }
            lineDataSet.E.clear();
            lineDataSet.E.add(valueColor);


            lineDataSet.l(Color.parseColor("#c2360a"));
            lineDataSet.B = d4.g_2.c(3f);

            // Value formatter
            lineDataSet.f = new ChartValueFormatter(0);


            // PREPARE data for bar
            v3.a_2 barData = new v3.a_2(barDataSet);
            barData.j = 0.35f;
            for (z3.b_2 dataSet : barData.i) {
                v3.k_2 set = (v3.k_2) dataSet;
                set.n = d4.g_2.c(9f);
            }

            // Set font style
            Typeface userBarFont = Typeface.defaultFromStyle(Typeface.BOLD);
            for (z3.b_2 dataSet : barData.i) {
                ((v3.k_2) dataSet).g = userBarFont;
            }

            // Set custom formatter
            ChartValueFormatter userBarFormatter = new ChartValueFormatter(1);
            for (z3.b_2 dataSet : barData.i) {
                ((v3.k_2) dataSet).f = userBarFormatter;
            }



            // PREPARE data for line
            v3.m_2 lineData = new v3.m_2(lineDataSet);

            // Combine bar + line //
            v3.j_2 combinedData = new v3.j_2();
            combinedData.k = barData;
            combinedData.h();
            combinedData.j = lineData;
            combinedData.h();

            ins.usageChart.setData(combinedData);


            ChartMarkerView mv = new ChartMarkerView(ins.j(), "");
            ins.usageChart.setMarker(mv);


            ins.usageChart.getDescription().a = false;

            // Optional //
            t3.b_2 c = ins.usageChart;
            c.setExtraLeftOffset(0f);
            c.setExtraTopOffset(0f);
            c.setExtraRightOffset(0f);
            // Only the last bottom offset set, 35, takes effect.
            c.setExtraBottomOffset(30f);


            int value = 35;
            ins.usageChart.setExtraBottomOffset(value);

            c.c(1000);

            // Configure X-axis
            u3.a_2 leftAxis = ins.usageChart.getXAxis();
            leftAxis.x = true;
            // Half a slot of padding on each side keeps the first and last bars fully inside the
            // axis. For 7 labels the range is -0.5 to 6.5, a width of 7.
            leftAxis.A = -0.5f;
            leftAxis.B = Math.abs(leftAxis.z - leftAxis.A);

            // This is the same x-axis object as leftAxis. The range width is computed again once
            // the maximum is set.
            u3.a_2 rightAxis = ins.usageChart.getXAxis();
            rightAxis.y = true;
            rightAxis.z = labels.size() - 0.5f;
            rightAxis.B = Math.abs(rightAxis.z - rightAxis.A);
            u3.e_2 l = ins.usageChart.getLegend();
            l.a = true;


            // ============================
            // X Axis (Period)
            // ============================
            u3.h_2 xAxis = ins.usageChart.getXAxis();
            xAxis.f = new w3.b_2(labels);
            xAxis.E = 2;
            xAxis.q = false;
            xAxis.r = true;
            xAxis.o = 1f;
            xAxis.p = true;
            xAxis.c(labels.size());
            xAxis.D = 270;

            // Y Axis
            u3.a_2 yLeft = ins.usageChart.getAxisLeft();
            yLeft.q = true;
            yLeft.r = false;
            yLeft.s = true;

            u3.a_2 yRight = ins.usageChart.getAxisRight();
            yRight.r = false;
            yRight.s = false;
            yRight.q = false;

            l.m = 4;
            l.n = 10f;
            l.d = d4.g_2.c(12f);
            l.i = 3;
            l.h = 1;
            l.j = 1;
            l.k = false;

            l.p = 30f;
            l.q = 300f;
            l.x = true;

            // build and assign legend entries
            ArrayList<u3.f_2> legendEntries = new ArrayList<>();

            u3.f_2 lineLegend = new u3.f_2();
            // The "Units" entry uses the bar color and the "Balance deducted" entry uses the
            // line's gradient start color, so the legend matches the drawn datasets.
            lineLegend.f = Color.parseColor("#2f2fa2");
            lineLegend.a = "Units";
            legendEntries.add(lineLegend);

            u3.f_2 barLegend = new u3.f_2();
            barLegend.f = Color.parseColor("#FF5722");
            barLegend.a = "Balance deducted";
            legendEntries.add(barLegend);

            if (labels.size() != 0) {
                l.f = legendEntries.toArray(new u3.f_2[legendEntries.size()]);
                l.g = true;
            }


            ins.usageChart.setScaleXEnabled(true);
            ins.usageChart.setScaleYEnabled(true);

            // Optional: restrict visible range
            ins.usageChart.setVisibleXRangeMaximum(8);
            ins.usageChart.setVisibleXRangeMinimum(4);


            labels.size();
            // These later calls decide the result. The visible window ends up both at most and at
            // least 8 x units wide.
            ins.usageChart.setVisibleXRangeMaximum(8);
            ins.usageChart.setVisibleXRangeMinimum(8);

            // Move the viewport to x = 25, now if the chart is laid out, otherwise once it is
            CombinedChart chart = ins.usageChart;
            d4.f_2 transformer = chart.o(1);
            a4.b_2 moveJob = (a4.a_2) a4.a_2.w.b();
            d4.h_2 viewPortHandler = chart.I;
            moveJob.r = viewPortHandler;
            moveJob.s = 25f;
            moveJob.t = 0f;
            moveJob.u = transformer;
            moveJob.v = chart;
            // A viewport with zero width or height means the chart is not laid out yet, so the
            // move is queued on the chart instead of posted.
            if (viewPortHandler.d > 0f && viewPortHandler.c > 0f) {
                chart.post(moveJob);
            } else {
                chart.T.add(moveJob);
            }

        }

        ins.usageChart.invalidate();

        ins.usageChart.setOnChartGestureListener(new IndexedListener(16, ins));

        ins.updateArrowVisibility();
    }

    /**
     * Shows each arrow only when there is data hidden past that edge of the visible window.
     */
    public final void updateArrowVisibility() {
        // With no entries the arrows keep whatever visibility they already had.
        if (unitEntries.isEmpty()) return;

        float lowestVisibleX = usageChart.getLowestVisibleX();
        float highestVisibleX = usageChart.getHighestVisibleX();

        // Check if left arrow should be visible
        if (lowestVisibleX > 0) {
            leftArrow.setVisibility(View.VISIBLE);
        } else {
            leftArrow.setVisibility(View.GONE);
        }

        // Check if right arrow should be visible
        if (highestVisibleX < usageChart.getData().c) {
            rightArrow.setVisibility(View.VISIBLE);
        } else {
            rightArrow.setVisibility(View.GONE);
        }


    }
}
