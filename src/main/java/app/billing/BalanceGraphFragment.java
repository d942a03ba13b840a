/*
 * Drives a smart-meter balance screen with a balance line chart, a pie chart, collapsible cards
 * and a recharge history area. onCreateView binds the views, reads the consumer number and balance
 * from the host activity's intent, builds the period chips, and starts two Retrofit requests that
 * share consumerNumber and smartPeriod. It then registers click, switch, chip and LiveData
 * handlers, passing each of them this fragment. The static populate methods read and write the
 * fragment's public fields. toggleGroupVisibility and fadeOutGroup animate card groups in and out.
 */
package app.billing;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;

import app.dashboard.UsageEntry;

import app.ui.actions.ActivityHelper;

import java.util.ArrayList;

import app.view.CollapseAnimationListener;
import app.anim.AnimatorCallback;

import app.payment.CheckedChangeHandler;
import app.installation.PieSelectionListener;
import app.observers.ObserverDispatcher;
import app.chips.FilterCheckedListener;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.ChartMarkerView;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.torviren.apdclportal.utility.LiveDataViewModel;
import org.torviren.apdclportal.utility.PieChartMarkerView;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import app.util.AppUtils;

import retrofit2.Retrofit;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class BalanceGraphFragment extends Fragment {
    public LineChart lineChart;
    public PieChart pieChart;

    public ChipGroup filterChipGroup;
    public LinearLayout noRechargeView;
    public LinearLayout rechargeListView;
    public RecyclerView rechargeHistoryRecycler;
    public TextView labelDateText;
    public MaterialCardView outstandDetailsCard;
    public MaterialCardView showGraphCard;
    public MaterialCardView showGraphCard1;
    public MaterialCardView graphDetailCard;
    public MaterialCardView deductionCard;
    public MaterialCardView graphBodyCard;
    public MaterialCardView toggleGraphCard;
    public ImageView toggleGraphArrow;
    public MaterialCardView bottomSheetCard;
    public Switch viewSwitch;
    public String consumerNumber;
    public String balanceAmount;
    public TextView textView10;
    public TextView textView9;
    public TextView textView11;
    public TextView amountDeductedText;
    public TextView textView12;
    public TextView textView14;
    public TextView textView13;
    public TextView textView49;
    public TextView textView15;
    public TextView installmentLeftText;
    public MaterialCardView fullyPaidChip;
    public LiveDataViewModel balanceViewModel;
    public SharedPreferences preferences;
    public String balanceExtra;
    /**
     * Sent as the smartPeriod parameter of both requests and read at call time. It starts as "7",
     * and the first chip, "7 Days", is the one checked in onCreateView.
     */
    public String smartPeriod = "7";
    /**
     * Raw lists. populateLineChart casts each usageEntries element to UsageEntry, and onCreateView
     * casts each filterOptions element to String.
     */
    public final ArrayList usageEntries = new ArrayList<>();
    public final ArrayList rechargeEntries = new ArrayList<>();
    public final ArrayList filterOptions = new ArrayList<>();
    public ImageView imageView1;
    public ImageView imageView202;
    /**
     * The two views the switch (CheckedChangeHandler 2) swaps: the pie and the outstanding card.
     */
    public ViewGroup firstLayout;
    public ViewGroup secondLayout;
    public final String baseUrl = "https://www.utility-portal.example/myBijulee/";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view itself; the
        // container only supplies layout parameters.
        View view = inflater.inflate(
                R.layout.fragment_balance_update_graph,
                container,
                false
        );
        ActivityHelper.prepare();
        lineChart = view.findViewById(R.id.lineChartBalance);
           
        filterChipGroup = view.findViewById(R.id.filterChipGroupBalance);
        noRechargeView = view.findViewById(R.id.noRechargeView);
        rechargeListView = view.findViewById(R.id.rechargeListView);
        rechargeHistoryRecycler = view.findViewById(R.id.rcvRechargeHistory);
        TextView sheetHeadText = view.findViewById(R.id.bottomSheetHeadTxt);
        ConstraintLayout sheetHeadLayout = view.findViewById(R.id.bottomsheetHead);
        labelDateText = view.findViewById(R.id.labelDateTV);
        graphDetailCard = view.findViewById(R.id.graphDetCard);
        showGraphCard = view.findViewById(R.id.showGraphCard);
        showGraphCard1 = view.findViewById(R.id.showGraphCard1);
        deductionCard = view.findViewById(R.id.deductionCard);
        graphBodyCard = view.findViewById(R.id.graphBodyBalance);
        toggleGraphCard = view.findViewById(R.id.showGraphCard202);
        bottomSheetCard = view.findViewById(R.id.bottom_sheet);
        textView10 = view.findViewById(R.id.textView10);
        textView9 = view.findViewById(R.id.textView9);
        textView11 = view.findViewById(R.id.textView11);
        amountDeductedText = view.findViewById(R.id.amountDeductedTV);
        textView12 = view.findViewById(R.id.textView12);
        textView14 = view.findViewById(R.id.textView14);
        textView13 = view.findViewById(R.id.textView13);
        textView49 = view.findViewById(R.id.textView49);
        textView15 = view.findViewById(R.id.textView15);
        installmentLeftText = view.findViewById(R.id.installmentLeftTV);
        fullyPaidChip = view.findViewById(R.id.fullyPaidChip);
        pieChart = view.findViewById(R.id.pieChart);
        viewSwitch = view.findViewById(R.id.switchViews);
        outstandDetailsCard = view.findViewById(R.id.outstandDetailsCard);
        imageView1 = view.findViewById(R.id.imageView1);
        toggleGraphArrow = view.findViewById(R.id.toggleGraphArrow);
        imageView202 = view.findViewById(R.id.imageView202);
        firstLayout = pieChart;
        secondLayout = outstandDetailsCard;
        // Both values come from the host activity's intent rather than from fragment arguments,
        // and each is null when its extra is absent. A null consumerNumber still goes into both
        // request maps.
        Intent intent = requireActivity().getIntent();
		consumerNumber = intent.getStringExtra("consNo");
		balanceAmount = intent.getStringExtra("balance");
        // The cast requires the running Application to be a SharedEncryptedPreferences, otherwise
        // it throws ClassCastException. The access token for both requests is read from its prefs.
        SharedEncryptedPreferences sep = (SharedEncryptedPreferences) getActivity().getApplication();
        preferences = sep.prefs;
        balanceViewModel = (LiveDataViewModel) new ViewModelProvider(requireActivity()).get(LiveDataViewModel.class);
        filterOptions.add("7 Days");
        filterOptions.add("1 Month");
        // one checkable chip per filter option
        for (int i = 0; i < filterOptions.size(); i++) {
            String option = (String) filterOptions.get(i);
            Chip chip = new Chip(new ContextThemeWrapper(requireActivity(), R.style.CustomChipStyle), null, 0);
            chip.setPadding(10, 10, 10, 10);
            chip.setText(option);
            chip.setGravity(Gravity.CENTER);
            chip.setClickable(true);
            chip.setFocusable(true);
            chip.setCheckable(true);
            chip.setChipBackgroundColorResource(R.color.bg_chip_state_list);
            chip.setChipStrokeColorResource(R.color.selectedChipColor);
            chip.setChipStrokeWidth(4.0f);
            this.filterChipGroup.addView(chip);
        }
        // This selection happens before FilterCheckedListener is attached at the end of the
        // method, so the initial check does not reach it; only later changes do.
        this.filterChipGroup.check(filterChipGroup.getChildAt(0).getId());
        loadSmartBalance();
        loadRechargeHistory();
        // The integer given to each ClickHandler selects its action: 0 for the toggle card here,
        // and 1 and 2 for the two show-graph cards further down.
        toggleGraphCard.setOnClickListener(new ClickHandler(this,0));
        ObserverDispatcher balanceObserver = new ObserverDispatcher(15, this);
        // observe the balance graph data for as long as the fragment view's lifecycle is not destroyed
        balanceViewModel.liveData.observe(getViewLifecycleOwner(), balanceObserver);
        viewSwitch.setOnCheckedChangeListener(new CheckedChangeHandler(2,this));
        showGraphCard.setOnClickListener(new ClickHandler(this,1));
        showGraphCard1.setOnClickListener(new ClickHandler(this,2));
        this.filterChipGroup.setOnCheckedChangeListener(new FilterCheckedListener(this));
        return view;
    }

    public final void loadSmartBalance(){
        // Because cancelable is true, the user can dismiss this dialog with back. That does not
        // cancel the request, which keeps running.
        ProgressDialog dialog = ProgressDialog.show(requireActivity(), "Fetching Details...", "Please wait...", false, true);
        // The returned map carries the request fields. consNo is added here and smartPeriod by the
        // next call, which also returns the Gson passed to createService.
        ArrayMap params = AppUtils.createParams(dialog, 16, 16);
        params.put("consNo",consumerNumber);
		Gson gson = AppUtils.putParamAndCreateGson(params,"smartPeriod",smartPeriod);
        ServiceApi apiService = (ServiceApi) AppUtils.createService(new Retrofit.Builder(),baseUrl,gson);

        try {
            // The stored token is passed as it is, or null when none was saved. ResponseCallback
            // receives the fragment, the dialog and selector 0, which sets it apart from the
            // recharge history call.
            apiService.smartBalanceStatus(params,preferences.getString("accessToken",null)).enqueue(new ResponseCallback(this, dialog, 0));
        }
        catch (Exception e) {
            dialog.dismiss();

            e.printStackTrace();

            Intent intent = new Intent(requireActivity(), ErrorPageActivity.class);
            intent.putExtra("title", "Smart");
            intent.putExtra("msg", "server");
            // Start the new activity
            startActivity(intent);

            requireActivity().finish();
        }
    }
    
    /**
     * Mirrors loadSmartBalance step for step, differing only in the rechargeHistory endpoint and
     * ResponseCallback selector 1. A change to the request fields or to the error handling belongs
     * in both methods.
     */
    public final void loadRechargeHistory(){
        ProgressDialog dialog = ProgressDialog.show(requireActivity(), "Fetching Details...", "Please wait...", false, true);
        ArrayMap params = AppUtils.createParams(dialog, 16, 16);
        params.put("consNo",consumerNumber);
		Gson gson = AppUtils.putParamAndCreateGson(params,"smartPeriod",smartPeriod);
        ServiceApi apiService = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), baseUrl, gson);
            
         try {
            apiService.rechargeHistory(params,preferences.getString("accessToken",null)).enqueue(new ResponseCallback(this, dialog, 1));
        }
        catch (Exception e) {
            dialog.dismiss();

            e.printStackTrace();

            Intent intent = new Intent(requireActivity(), ErrorPageActivity.class);
            intent.putExtra("title", "Smart");
            intent.putExtra("msg", "server");
            // Start the new activity
            startActivity(intent);

            requireActivity().finish();
        }
    }

    // set line chart data
    
    public static void populateLineChart(BalanceGraphFragment fragment) {

        // Each usage entry's list index becomes its x value and its value the y value, and its
        // label is kept at the same index for the x axis. For example, entries (a, 12.5) and (b,
        // 9) give points (0, 12.5) and (1, 9) and labels [a, b].
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList labels = new ArrayList();
        ChartMarkerView marker = new ChartMarkerView(fragment.getActivity(),"Balance");
        ArrayList entries1 = fragment.usageEntries;
        // On empty input only the placeholder text is set, and any earlier data and styling are
        // left as they were. The placeholder therefore appears only if the chart never had data.
        if (entries1.isEmpty()) {
            fragment.lineChart.setNoDataText("No chart data available");
        } else {
            for (int index = 0; index < entries1.size(); index++) {
                String label = ((UsageEntry) entries1.get(index)).label;
                float value = ((UsageEntry) entries1.get(index)).value;

                entries.add(new BarEntry(index, value));
                labels.add(label);
            }

            LineDataSet dataSet;
            GradientDrawable drawable;
            
            dataSet = new LineDataSet(entries, "Units Consumed");

            dataSet.setColor(Color.parseColor("#FF5722"));
            dataSet.setLineWidth(2.0f);
            int circleColor = Color.parseColor("#b03812");
            dataSet.setCircleColor(circleColor);
            dataSet.setCircleRadius(5.0f);
            dataSet.setDrawCircleHole(true);
            dataSet.setValueTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            dataSet.setValueTextSize(12.0f);
            dataSet.setDrawFilled(true);
            // Values are not drawn on the points, so the ChartValueFormatter set next has no
            // visible effect unless value drawing is turned back on.
            dataSet.setDrawValues(false);
            dataSet.setValueFormatter(new ChartValueFormatter(2));

            int topColor = Color.parseColor("#FF5722");
            // The leading 45 is the alpha byte, so the fill fades from solid orange at the top to
            // mostly transparent white at the bottom.
            int bottomColor = Color.parseColor("#45FFFFFF");
            drawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{topColor, bottomColor}
            );
            drawable.setShape(GradientDrawable.RECTANGLE);

            dataSet.setFillDrawable(drawable);
            dataSet.setDrawFilled(true);

            LineData lineData = new LineData(dataSet);
            fragment.lineChart.setData(lineData);
           

         
            fragment.lineChart.setMarker(marker);
           
         
             //Y-AXIS
        YAxis yAxisLeft = fragment.lineChart.getAxisLeft();
        yAxisLeft.setDrawGridLines(true);
        yAxisLeft.setDrawAxisLine(false);
        yAxisLeft.setDrawLabels(true);

            YAxis yAxisRight = fragment.lineChart.getAxisRight();
           
yAxisRight.setDrawAxisLine(false);
yAxisRight.setDrawLabels(false);

            XAxis xAxis = fragment.lineChart.getXAxis();
            // labels.get(i) names the point at x = i. Granularity 1 keeps the axis from labelling
            // fractional positions, the label count asks for one label per point, and 270 degrees
            // turns the labels vertical.
            xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);
            xAxis.setGranularity(1f);
            xAxis.setLabelCount(labels.size());
            xAxis.setLabelRotationAngle(270f);

           
            // Only horizontal zooming is allowed, and minimum scales of 1 on both axes keep the
            // chart from starting zoomed in.
            fragment.lineChart.setScaleYEnabled(false);

          fragment.lineChart.getDescription().setEnabled(false);
            
          fragment.lineChart.setScaleMinima(1f, 1f);
            
            fragment.lineChart.setExtraBottomOffset(50f);
            fragment.lineChart.animateX(1200);

        AxisBase xAxis1 = fragment.lineChart.getXAxis();
        // Half a slot of padding before the first point.
        xAxis1.setAxisMinimum(-0.5f);

            fragment.lineChart.bringToFront();

            fragment.lineChart.getLegend().setEnabled(false);

        }

        fragment.lineChart.invalidate();
    }
    
    /**
     * values and labels are parallel lists, and each element of values must be a Float or the cast
     * below throws. labels and balanceAmnt are used only by the marker view.
     */
    public static void populatePieChart(BalanceGraphFragment fragment, ArrayList values, ArrayList labels, String balanceAmnt) {
        ArrayList entries = new ArrayList();

        for (int i = 0; i < values.size(); i++) {
            entries.add(new PieEntry(((Float) values.get(i)).floatValue()));
        }
        
        ArrayList pieColors = new ArrayList();

        // An entry whose value is not exactly 100.0 adds two colors, orange then blue. One equal to
        // 100.0 adds only blue. For example, [60, 40] yields four colors and [100] yields one.
        for (PieEntry entry : (ArrayList<PieEntry>) entries) {
            if (entry.getValue() != 100.0d) {
                pieColors.add(Integer.valueOf(Color.parseColor("#FF7F32")));
            }
            pieColors.add(Integer.valueOf(Color.parseColor("#6495ED")));
        }
     
        PieDataSet pieDataSet = new PieDataSet(entries, "");
        // Slice i takes color i, wrapping when there are fewer colors than slices. So the four
        // colors for [60, 40] make the first slice orange and the second blue.
        pieDataSet.setColors(pieColors);

       
        pieDataSet.setSliceSpace(2.0f);

        PieData pieData = new PieData(pieDataSet);
        
        //set value text size in pie chart
        // Every data set gets the same value text size, and its value colors are replaced by a
        // single dark grey.
        pieData.setValueTextSize(14.0f);
        // override value text colors
        pieData.setValueTextColor(Color.parseColor("#383838"));

        
        
        
        // Value drawing is switched off after the text size and color were set, so those two
        // settings have no visible effect while it stays off.
        pieDataSet.setDrawValues(false);

        fragment.pieChart.setData(pieData);
          
        
        // The marker receives the labels and the balance string, and setChartView ties it to this
        // pie chart so it can keep itself within the chart's bounds.
        MarkerView markerView = new PieChartMarkerView(fragment.requireActivity(), labels, balanceAmnt);
         markerView.setChartView(fragment.pieChart);
            fragment.pieChart.setMarker(markerView);
        
       fragment.pieChart.getLegend().setEnabled(false);


        fragment.pieChart.setHoleRadius(0f);
        fragment.pieChart.setTransparentCircleRadius(55f);
        fragment.pieChart.getDescription().setEnabled(false);
        fragment.pieChart.animateY(1000);
        fragment.pieChart.setExtraBottomOffset(3);
        fragment.pieChart.setRotationEnabled(false);
        // The listener receives the fragment, selector 14 and the same marker instance that is
        // attached to the chart above.
        fragment.pieChart.setOnChartValueSelectedListener(new PieSelectionListener(fragment, 14, markerView));
        fragment.pieChart.invalidate();
    }
    


    /**
     * Fades alpha from 1 to 0 over 400 ms and sets the group GONE from the update listener once
     * alpha falls below 0.1, slightly before the end. Alpha stays at 0, so anything that later
     * shows the group must restore it.
     */
    public static void fadeOutGroup(BalanceGraphFragment fragment, ViewGroup group) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(group, "alpha", 1f, 0f);
        fadeOut.setDuration(400);
        fadeOut.addUpdateListener(animation -> {
            float fadeOutValue = (float) animation.getAnimatedValue();
            if (fadeOutValue < 0.1f) {
                group.setVisibility(View.GONE);
            }
        });

        fadeOut.start();
    }

    //function to toggle chart view

    public final void toggleGroupVisibility(ViewGroup group, ImageView imageView) {
        // Any state other than VISIBLE, that is INVISIBLE or GONE, takes the expand path further
        // down.
        if (group.getVisibility() == View.VISIBLE) {
            // Collapse slides the group down by its own height while fading it out over 450 ms.
            // This path does not change visibility itself; CollapseAnimationListener receives the
            // group and the arrow image.
            ObjectAnimator slideUp = ObjectAnimator.ofFloat(group, "translationY", new float[]{0.0f, (float) group.getHeight()});
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(group, "alpha", new float[]{1.0f, 0.0f});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(new Animator[]{slideUp, fadeOut});
            animatorSet.setDuration(450);
            animatorSet.addListener(new CollapseAnimationListener(group, imageView));
            animatorSet.start();
            return;
        }
        // Visibility and the transparent, offset start state are set before the animators start. A
        // group never laid out has getHeight() of 0, so the slide covers no distance and only the
        // fade shows.
        group.setVisibility(View.VISIBLE);
        group.setTranslationY((float) group.getHeight());
        group.setAlpha(0.0f);
        ObjectAnimator slideDown = ObjectAnimator.ofFloat(group, "translationY", new float[]{(float) group.getHeight(), 0.0f});
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(group, "alpha", new float[]{0.0f, 1.0f});
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(new Animator[]{slideDown, fadeIn});
        animatorSet2.setDuration(450);
        animatorSet2.addListener(new AnimatorCallback(this, 3, imageView));
        animatorSet2.start();
    }
}
