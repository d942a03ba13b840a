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
import androidx.lifecycle.a0_2;
import androidx.lifecycle.y_2;
import androidx.lifecycle.z_2;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.base.ViewLifecycleOwner;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;

import app.dashboard.UsageEntry;

import app.ui.actions.UiActions;
import app.ui.actions.ViewModelResolver;

import java.util.ArrayList;

import app.view.CollapseAnimationListener;
import app.anim.AnimatorCallback;

import app.payment.CheckedChangeHandler;
import app.installation.InstallationStore;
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
import app.prefs.PreferenceStore;

import retrofit2.Retrofit;

import v3.p_2;
import v3.q_2;
import v3.r_2;

/**
 * Shows a consumer's balance as a line chart, a pie chart and a recharge history. The consumer
 * number and balance are read from the host activity's intent.
 */
public class BalanceGraphFragment extends BaseFragment {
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
    public PreferenceStore preferences;
    public String balanceExtra;
    /**
     * Sent as "smartPeriod" by both requests. It starts at "7" to match the "7 Days" chip, which
     * is checked first below.
     */
    public String smartPeriod = "7";
    public final ArrayList usageEntries = new ArrayList<>();
    public final ArrayList rechargeEntries = new ArrayList<>();
    public final ArrayList filterOptions = new ArrayList<>();
    public ImageView imageView1;
    public ImageView imageView202;
    public final String baseUrl = "https://www.utility-portal.example/myBijulee/";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(
                R.layout.fragment_balance_update_graph,
                container,
                false
        );
        UiActions.prepare();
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
        Intent intent = requireActivity().getIntent();
		// Both extras are null when the launching intent does not carry them. The null consumer
		// number is then sent as "consNo".
		consumerNumber = intent.getStringExtra("consNo");
		balanceAmount = intent.getStringExtra("balance");
        // The application object must be a SharedEncryptedPreferences, otherwise this cast throws.
        SharedEncryptedPreferences sep = (SharedEncryptedPreferences) getActivity().getApplication();
        preferences = sep.prefs;
        balanceViewModel = (LiveDataViewModel) new ViewModelResolver(requireActivity()).resolve(LiveDataViewModel.class);
        // Order matters: the chip at index 0 is checked at startup. It must stay the option that
        // matches the initial smartPeriod.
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
        // This runs before the chip listener is attached further down, so the initial check fires
        // no callback. That is why both loads are started explicitly right after. It also needs at
        // least one option in filterOptions, or getChildAt(0) returns null.
        this.filterChipGroup.check(filterChipGroup.getChildAt(0).getId());
        // Each load opens its own progress dialog, so two dialogs are shown at once during
        // startup.
        loadSmartBalance();
        loadRechargeHistory();
        toggleGraphCard.setOnClickListener(new ClickHandler(this,0));
        a0_2 balanceGraphLiveData = balanceViewModel.liveData;
        ViewLifecycleOwner lifecycleOwner = this.viewLifecycleOwner;
        if (lifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        ObserverDispatcher balanceObserver = new ObserverDispatcher(15, this);
        // observe the balance graph data for as long as the fragment view's lifecycle is not destroyed
        a0_2.a("observe");
        lifecycleOwner.initialize();
        if (lifecycleOwner.lifecycleRegistry.h != androidx.lifecycle.o_2.DESTROYED) {
            y_2 boundObserver = new y_2(balanceGraphLiveData, lifecycleOwner, balanceObserver);
            m.g_2 observers = balanceGraphLiveData.b;
            // A new entry is appended at the tail of the observer list and the count is
            // incremented. A repeat registration keeps the entry that is already there.
            m.c_2 existing = observers.a(balanceObserver);
            Object previous = null;
            if (existing != null) {
                previous = existing.q;
            } else {
                m.c_2 added = new m.c_2(balanceObserver, boundObserver);
                observers.s++;
                m.c_2 last = observers.q;
                if (last == null) {
                    observers.p = added;
                } else {
                    last.r = added;
                    added.s = last;
                }
                observers.q = added;
            }
            z_2 previousWrapper = (z_2) previous;
            // The same observer may not be bound to two different lifecycle owners.
            if (previousWrapper != null && !previousWrapper.d(lifecycleOwner)) {
                throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
            }
            // Only a newly added wrapper is registered with the lifecycle, so observing twice does
            // not register twice.
            if (previousWrapper == null) {
                lifecycleOwner.initialize();
                lifecycleOwner.lifecycleRegistry.a(boundObserver);
            }
        }
        viewSwitch.setOnCheckedChangeListener(new CheckedChangeHandler(2,this));
        showGraphCard.setOnClickListener(new ClickHandler(this,1));
        showGraphCard1.setOnClickListener(new ClickHandler(this,2));
        this.filterChipGroup.setOnCheckedChangeListener(new FilterCheckedListener(this));
        return view;
    }

    public final void loadSmartBalance(){
        // The dialog is cancelable by the user. It is handed to the response callback and is
        // dismissed here only when the call throws.
        ProgressDialog dialog = ProgressDialog.show(requireActivity(), "Fetching Details...", "Please wait...", false, true);
        ArrayMap params = AppUtils.createParams(dialog, 16, 16);
        params.put("consNo",consumerNumber);
		Gson gson = AppUtils.putParamAndCreateGson(params,"smartPeriod",smartPeriod);
        ServiceApi apiService = (ServiceApi) AppUtils.createService(new Retrofit.Builder(),baseUrl,gson);

        try {
            // The access token is null if it was never stored. Callback index 0 marks this
            // response as smart balance data, and 1 marks recharge history.
            apiService.smartBalanceStatus(params,preferences.getString("accessToken",null)).s(new ResponseCallback(this, dialog, 0));
        }
        catch (Exception e) {
            dialog.dismiss();

            e.printStackTrace();

            // On failure, the error page is opened with "Smart" and "server", and the host
            // activity is finished. The user never returns to a half-loaded screen.
            Intent intent = new Intent(requireActivity(), ErrorPageActivity.class);
            intent.putExtra("title", "Smart");
            intent.putExtra("msg", "server");
            // Start the new activity
            startActivity(intent);

            requireActivity().finish();
        }
    }
    
    /**
     * Same as loadSmartBalance, with the same params and error page, but it calls rechargeHistory
     * with callback index 1.
     */
    public final void loadRechargeHistory(){
        ProgressDialog dialog = ProgressDialog.show(requireActivity(), "Fetching Details...", "Please wait...", false, true);
        ArrayMap params = AppUtils.createParams(dialog, 16, 16);
        params.put("consNo",consumerNumber);
		Gson gson = AppUtils.putParamAndCreateGson(params,"smartPeriod",smartPeriod);
        ServiceApi apiService = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), baseUrl, gson);
            
         try {
            apiService.rechargeHistory(params,preferences.getString("accessToken",null)).s(new ResponseCallback(this, dialog, 1));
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

        // Reads fragment.usageEntries. When that list is empty, only the no-data text is set, and
        // the chart is still invalidated at the end so the text gets drawn.
        ArrayList<v3.c_2> entries = new ArrayList<>();
        ArrayList labels = new ArrayList();
        ChartMarkerView marker = new ChartMarkerView(fragment.getActivity(),"Balance");
        ArrayList entries1 = fragment.usageEntries;
        if (entries1.isEmpty()) {
            fragment.lineChart.setNoDataText("No chart data available");
        } else {
            for (int index = 0; index < entries1.size(); index++) {
                String label = ((UsageEntry) entries1.get(index)).label;
                float value = ((UsageEntry) entries1.get(index)).value;

                // Each entry's x value is its position, so x and label stay paired. For example,
                // the third entry gets x = 2 and is labelled labels.get(2).
                entries.add(new v3.c_2(index, value));
                labels.add(label);
            }

            v3.n_2 dataSet;
            GradientDrawable drawable;
            
            dataSet = new v3.n_2("Units Consumed", entries);

            dataSet.l(Color.parseColor("#FF5722"));
            dataSet.B = d4.g_2.c(2.0f);
            int circleColor = Color.parseColor("#b03812");
            if (dataSet.E == null) {
                dataSet.E = new ArrayList<>();
            }
            dataSet.E.clear();
            dataSet.E.add(Integer.valueOf(circleColor));
            dataSet.G = d4.g_2.c(5.0f);
            dataSet.L = true;
            dataSet.g = Typeface.defaultFromStyle(Typeface.BOLD);
            dataSet.n = d4.g_2.c(12.0f);
            dataSet.C = true;
            dataSet.k = false;
            dataSet.f = new ChartValueFormatter(2);

            int topColor = Color.parseColor("#FF5722");
            // Eight-digit hex is #AARRGGBB: alpha 0x45 is 69/255, about 27% opaque white. The fill
            // fades from solid orange at the top to this.
            int bottomColor = Color.parseColor("#45FFFFFF");
            drawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{topColor, bottomColor}
            );
            drawable.setShape(GradientDrawable.RECTANGLE);

            dataSet.z = drawable;
            dataSet.C = true;

            v3.m_2 lineData = new v3.m_2(dataSet);
            fragment.lineChart.setData(lineData);
           

         
            fragment.lineChart.setMarker(marker);
           
         
             //Y-AXIS
        u3.a_2 yAxisLeft = fragment.lineChart.getAxisLeft();
        yAxisLeft.q = true;
        yAxisLeft.r = false;
        yAxisLeft.s = true;

            u3.a_2 yAxisRight = fragment.lineChart.getAxisRight();
           
yAxisRight.r = false;
yAxisRight.s = false;

            u3.h_2 xAxis = fragment.lineChart.getXAxis();
            // The labels list must stay in the same order as the entries built above.
            xAxis.f = new w3.b_2(labels);
            xAxis.E = 2;
            xAxis.q = false;
            xAxis.r = false;
            xAxis.o = 1f;
            xAxis.p = true;
            xAxis.c(labels.size());
            xAxis.D = 270f;

           
            fragment.lineChart.setScaleYEnabled(false);

          fragment.lineChart.getDescription().a = false;
            
          d4.h_2 viewPort = fragment.lineChart.I;
            viewPort.g = 1f;
            viewPort.e(viewPort.a, viewPort.b);
            viewPort.e = 1f;
            viewPort.e(viewPort.a, viewPort.b);
            
            fragment.lineChart.setExtraBottomOffset(50f);
            fragment.lineChart.c(1200);

        u3.a_2 xAxis1 = fragment.lineChart.getXAxis();
        xAxis1.x = true;
        // The second value is recomputed from the other two after the first one moves to -0.5. For
        // example, with z = 6 it becomes |6 - (-0.5)| = 6.5.
        xAxis1.A = -0.5f;
        xAxis1.B = Math.abs(xAxis1.z - xAxis1.A);

            fragment.lineChart.bringToFront();

            fragment.lineChart.getLegend().a = false;

        }

        // Runs in both branches, so the chart redraws with either data or the no-data text.
        fragment.lineChart.invalidate();
    }
    
    public static void populatePieChart(BalanceGraphFragment fragment, ArrayList values, ArrayList labels, String balanceAmnt) {
        ArrayList entries = new ArrayList();

        for (int i = 0; i < values.size(); i++) {
            // Every element of values must be a Float, otherwise this cast throws.
            entries.add(new r_2(((Float) values.get(i)).floatValue()));
        }
        
        ArrayList pieColors = new ArrayList();

        // An entry whose p is not exactly 100.0 adds two colors, orange then blue. One equal to
        // 100.0 adds only blue. For example, [60, 40] yields four colors and [100] yields one.
        for (r_2 entry : (ArrayList<r_2>) entries) {
            if (entry.p != 100.0d) {
                pieColors.add(Integer.valueOf(Color.parseColor("#FF7F32")));
            }
            pieColors.add(Integer.valueOf(Color.parseColor("#6495ED")));
        }
     
        q_2 pieDataSet = new q_2(entries);
        pieDataSet.a = pieColors;

       
        pieDataSet.u = d4.g_2.c(2.0f);

        v3.i_2 pieData = new p_2(pieDataSet);
        
        //set value text size in pie chart
        for (z3.b_2 set : (ArrayList<z3.b_2>) pieData.i) {
            v3.k_2 dataSet;
            ArrayList valueColors;
           
            dataSet = (v3.k_2) set;
            // Every data set gets the same value text size, and its value colors are replaced by a
            // single dark grey.
            dataSet.n = d4.g_2.c(14.0f);
        
      

            // override value text colors
            valueColors = dataSet.b;
            valueColors.clear();
            valueColors.add(Integer.valueOf(Color.parseColor("#383838")));
           
        }

        
        
        
        pieDataSet.k = false;

        fragment.pieChart.setData(pieData);
          
        
        u3.g_2 markerView = new PieChartMarkerView(fragment.requireActivity(), labels, balanceAmnt);
         markerView.setChartView(fragment.pieChart);
            fragment.pieChart.setMarker(markerView);
        
       fragment.pieChart.getLegend().a = false;


        // A hole radius of 0 draws a solid pie.
        fragment.pieChart.setHoleRadius(0f);
        fragment.pieChart.setTransparentCircleRadius(55f);
        fragment.pieChart.getDescription().a = false;
        fragment.pieChart.c(1000);
        fragment.pieChart.setExtraBottomOffset(3);
        fragment.pieChart.setRotationEnabled(false);
        // The selection listener receives the same marker view that the chart displays.
        fragment.pieChart.setOnChartValueSelectedListener(new InstallationStore(fragment, 14, markerView));
        fragment.pieChart.invalidate();
    }
    


    /**
     * Fades the group from 1 to 0 over 400 ms. Alpha stays 0 afterwards, so a later reveal must
     * reset it.
     */
    public static void fadeOutGroup(BalanceGraphFragment fragment, ViewGroup group) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(group, "alpha", 1f, 0f);
        fadeOut.setDuration(400);
        fadeOut.addUpdateListener(animation -> {
            float fadeOutValue = (float) animation.getAnimatedValue();
            // The group is made GONE once alpha falls below 0.1. The final frame at 0 always
            // passes this check, so the group ends GONE.
            if (fadeOutValue < 0.1f) {
                group.setVisibility(View.GONE);
            }
        });

        fadeOut.start();
    }

    //function to toggle chart view

    public final void toggleGroupVisibility(ViewGroup group, ImageView imageView) {
        // Only VISIBLE counts as shown. INVISIBLE and GONE both take the reveal path below.
        if (group.getVisibility() == View.VISIBLE) {
            // The group slides down by its own height while it fades out. The end state is left to
            // the listener.
            ObjectAnimator slideUp = ObjectAnimator.ofFloat(group, "translationY", new float[]{0.0f, (float) group.getHeight()});
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(group, "alpha", new float[]{1.0f, 0.0f});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(new Animator[]{slideUp, fadeOut});
            animatorSet.setDuration(450);
            animatorSet.addListener(new CollapseAnimationListener(group, imageView));
            animatorSet.start();
            return;
        }
        group.setVisibility(View.VISIBLE);
        // The start position and transparency are set before the animation starts, so the group
        // does not appear at full opacity for a frame. If the group has never been laid out, its
        // height is 0 and it only fades.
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
