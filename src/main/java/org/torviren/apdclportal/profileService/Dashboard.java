/*
 * Drives the consumer dashboard screen. On creation it binds the layout's cards, buttons, chart
 * and slider, reads the consumer number from the launching intent and the stored mobile number,
 * then starts two FetchDataTask runs and a consumer-details request. Each request method obtains a
 * ServiceApi on one fixed base URL and passes the access token saved in preferences. Most
 * responses go to a DashboardCallback whose integer tells the handler which request it was. The
 * static chart and dialog helpers take the activity and work on the lists and views it keeps in
 * public fields, which callbacks and click listeners can also reach.
 */
package org.torviren.apdclportal.profileService;

import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smarteist.autoimageslider.SliderView;

import com.github.mikephil.charting.components.XAxis;

import app.recharge.AmountEntry;

import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import com.smarteist.autoimageslider.SliderAnimations;
import retrofit2.converter.gson.GsonConverterFactory;

import app.dashboard.DashboardSubmitListener;
import app.dashboard.DashboardTimerClickListener;
import app.dashboard.DashboardItemClickListener;
import app.dashboard.DashboardCallback;
import app.dashboard.UsageEntry;
import app.dashboard.DashboardDialogListener;
import app.dashboard.ResendCountdownTimer;
import app.dashboard.FetchDataTask;
import app.dashboard.ItemAdapter;

import app.callback.ApiCallback;

import app.ui.actions.ActivityHelper;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.android.material.snackbar.Snackbar;

import android.content.SharedPreferences;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.ChartMarkerView;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import refresh.DashboardRefreshListener;

import retrofit2.Retrofit;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import app.util.AppUtils;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Tiles, drawer items and dialog buttons do not act here directly: each gets a listener object
 * built with this activity and an integer action code. Network results come back through callback
 * objects that are handed the same activity.
 */
public class Dashboard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static final int NO_FLAG = 0;
    /**
     * Taken from the application object in onCreate. Keys read here are mobileNo, nCount,
     * accessToken and netMeterFlag, and a missing key yields null, or "0" for netMeterFlag.
     */
    public SharedPreferences preferences;
    /**
     * Created once in onCreate and reused by setupFeedbackDialog, which sets its content view
     * again on each call.
     */
    public Dialog feedbackDialog;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public MaterialCardView complaintCard, billViewCard, contactUsCard, billDueNotifyCard,
            detailsCard, smartPrepaidStatementCard, graphCard, graphHeaderCard, graphBodyCard, solarCard, billPayCard,
            rechargeCard, viewSmartBalanceCard, voucherCard, clearDueCard, changeProcessButton, updateHoldingCard,
            smartConsumptionHistoryCard, justAContentCard, receiptButton, prepaidRechargeButton;
    public ImageView notificationImage, billDueCancelImage, youtubeImage, facebookImage, twitterImage, telephoneImage,
            unitConsumptionToggle;
    public TextView billDueNotifyText, statusText, balanceText, solarRebateText, solarRebateLabelText, loadText,
            meterNoText, consNoText, consTypeText, categoryNameText, graphHeaderText, navConsNameText,
            navConsNumberText;
    public View rectangleView, lineView;
    public LottieAnimationView greenLottie, bulbLottie, graphLottie;
    public BarChart unitsChart;
    public MaterialButton eximButton;
    /**
     * Reused by showEximDialog, which inflates its layout again on every call, so each showing
     * starts from fresh views.
     */
    public Dialog eximDialog;
    /**
     * Replaced by each request method that shows a progress dialog; performLogout uses its own
     * local dialog instead.
     */
    public ProgressDialog progressDialog;
    /**
     * Data for showUnitsChart: each entry supplies one bar's label and value. Nothing in this
     * class adds to it.
     */
    public final ArrayList<UsageEntry> unitsHistoryList = new ArrayList<>();
    /**
     * Data for showSmartUnitsChart: each entry's label and amount become one bar.
     */
    public final ArrayList<AmountEntry> smartUnitsList = new ArrayList<>();
    /**
     * Axis labels for the smart-meter chart. showSmartUnitsChart appends one label for each bar it
     * builds.
     */
    public final ArrayList<String> chartLabelList = new ArrayList<>();
    public Toolbar toolbar;
    /**
     * consNo comes from the intent extra "cons_no". mobileNo and notificationCount come from
     * preferences. Any of them is null when its source lacks the key.
     */
    public String consNo, baseUrl = "", mobileNo, notificationCount, lastNotificationCount;
    public String loadUnit;
    /**
     * Base URL handed to every Retrofit service built in this class.
     */
    public final String baseUrlConst = "https://www.portal.example/api/";
    /**
     * Filled in onCreate with seventeen three-character codes, in a fixed order.
     */
    public final ArrayList<String> serviceCodes = new ArrayList<>();
    public ShimmerFrameLayout menuShimmer, contentCardShimmer;
    public CardView alertCard;
    public View navHeaderView;
    public SwipeRefreshLayout pullToRefresh;
    public MaterialButton feedbackNoButton, feedbackYesButton, feedbackSubmitButton, feedbackOkayButton;
    public ImageView cancelDialogImage;
    public TextView feedbackHeadlineText, countdownText;
    public final ArrayList<String> pendingList = new ArrayList<>();
    public TextInputLayout otherIssueLayout;
    public TextInputEditText otherIssueInput;
    /**
     * savedMail and savedSubDivision are forwarded to the profile screen as the extras "email" and
     * "voter_ID".
     */
    public String savedReceiptNo, savedBillMonth, savedAmount, savedDueDate, savedLastPayment, savedMeterSerial,
            savedCategory, savedTariff, savedLoad, savedRemarks, savedBillId, savedConnectionType, savedEmail,
            savedAddress, savedSubDivision, savedStatus, savedMail;
    public final ArrayList sliderImages = new ArrayList<>();
    public ItemAdapter sliderAdapter;
    public SliderView imageSlider;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The superclass call comes first. The layout must be set before any findViewById below,
        // or those lookups find nothing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        ActivityHelper.applyTheme();

        // Cast to SharedEncryptedPreferences, so the application object must be of that type or
        // this line throws ClassCastException.
        preferences = ((SharedEncryptedPreferences) getApplication()).prefs;
        // Built before any request starts, so setupFeedbackDialog always has a dialog to fill.
        feedbackDialog = new Dialog(this);

        // Card Views
        drawerLayout = findViewById(R.id.mainDashLayout);
        navigationView = findViewById(R.id.navigationView);
        detailsCard = findViewById(R.id.detailsCard);
        complaintCard = findViewById(R.id.complaint);
        billViewCard = findViewById(R.id.BillView);
        contactUsCard = findViewById(R.id.contactUs);
        notificationImage = findViewById(R.id.notificationImg);
        billDueNotifyCard = findViewById(R.id.billDueNotifyCard);
        billDueNotifyText = findViewById(R.id.BillDueNotifyTxt);
        statusText = findViewById(R.id.statusTV);
        smartPrepaidStatementCard = findViewById(R.id.smartPrepaidStmView);
        billDueCancelImage = findViewById(R.id.billDueNotifyCancelLottie);
        graphCard = findViewById(R.id.graphCard);
        graphHeaderCard = findViewById(R.id.graphHeader);
        graphBodyCard = findViewById(R.id.graphBody);
        solarCard = findViewById(R.id.solarCard);
        ImageView solarImageVIew = findViewById(R.id.solarImage);
        rectangleView = findViewById(R.id.rectangle_6);
        lineView = findViewById(R.id.line_12);
        eximButton = findViewById(R.id.eximTV);
        greenLottie = findViewById(R.id.greenLottie);
        bulbLottie = findViewById(R.id.dashlottieBulb);
        unitsChart = findViewById(R.id.barChart);
        balanceText = findViewById(R.id.textView3);
        solarRebateText = findViewById(R.id.solarRebateTV);
        solarRebateLabelText = findViewById(R.id.solarRebateLblTV);
        graphLottie = findViewById(R.id.graphLottie);
        graphHeaderText = findViewById(R.id.graphHeaderTxt);
        voucherCard = findViewById(R.id.VoucherView);
        alertCard = findViewById(R.id.alertCard);
        viewSmartBalanceCard = findViewById(R.id.viewSmartBalance);
        clearDueCard = findViewById(R.id.clearDueView);
        rechargeCard = findViewById(R.id.rechargeView);
        unitConsumptionToggle = findViewById(R.id.unitConsumptionToggle);

        // Small changes in UI
        detailsCard.setVisibility(View.INVISIBLE);
        updateHoldingCard = findViewById(R.id.updateHoldingTv);
        menuShimmer = findViewById(R.id.hMenuShimmer);
        justAContentCard = findViewById(R.id.justAContentCard);
        pullToRefresh = findViewById(R.id.pullToRefresh);
        smartConsumptionHistoryCard = findViewById(R.id.smartConsumptionHistory);
        contentCardShimmer = findViewById(R.id.contentCardShimmer);
        imageSlider = findViewById(R.id.imageSlider);

        // Both shimmer placeholders start animating here, before any data arrives.
        contentCardShimmer.startShimmer();
        menuShimmer.startShimmer();

        // Initialize TextViews for consumer names
        navHeaderView = navigationView.getHeaderView(0);
        navConsNumberText = navHeaderView.findViewById(R.id.navConsName1);
        navConsNameText = navHeaderView.findViewById(R.id.navConsName);

        // Configure the refresh spinner's position
        SwipeRefreshLayout layout = pullToRefresh;
        // The spinner scales while it appears and settles 250 pixels below the top of the layout.
        layout.setProgressViewOffset(true, 0, 250);
        mobileNo = preferences.getString("mobileNo", null);

        // Seventeen codes, added in this order; whatever reads the list later sees them in this
        // sequence.
        serviceCodes.add("001");
        serviceCodes.add("002");
        serviceCodes.add("003");
        serviceCodes.add("004");
        serviceCodes.add("005");
        serviceCodes.add("006");
        serviceCodes.add("009");
        serviceCodes.add("010");
        serviceCodes.add("011");
        serviceCodes.add("013");
        serviceCodes.add("014");
        serviceCodes.add("015");
        serviceCodes.add("016");
        serviceCodes.add("017");
        serviceCodes.add("023");
        serviceCodes.add("025");
        serviceCodes.add("030");

        // The first of two FetchDataTask runs, with first argument 1. The second run, below, uses
        // 0 and starts after the slider adapter is created.
        new FetchDataTask(this, 1, 0).execute();

        eximDialog = new Dialog(this);

        // The adapter is given the sliderImages field itself.
        sliderAdapter = new ItemAdapter(this, sliderImages);

        new FetchDataTask(this, 0, 0).execute();

        // The adapter and the transform animation are set before auto-cycling starts, so the first
        // automatic slide already uses both.
        imageSlider.setSliderAdapter(sliderAdapter);
        imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        // Re-post the slider's own runnable after its delay
        SliderView slider = imageSlider;
        // Removing any pending post of the slider runnable before posting it again keeps at most
        // one post scheduled, so repeated calls do not stack callbacks.
        slider.startAutoCycle();

        // SOCIAL MEDIA LINKS
        youtubeImage = findViewById(R.id.youtubeImg);
        facebookImage = findViewById(R.id.facebookImg);
        twitterImage = findViewById(R.id.twitterImg);
        telephoneImage = findViewById(R.id.telephoneImg);

        // CHANGE PROCESS
        changeProcessButton = findViewById(R.id.changeProcessBtn);

        prepaidRechargeButton = findViewById(R.id.prepaidRechargeBtn);

        receiptButton = findViewById(R.id.ReceiptBtn);

        billPayCard = findViewById(R.id.billPayCard);

        consNoText = findViewById(R.id.dashConsNoTV);
        consTypeText = findViewById(R.id.dashConsTypeTV);
        meterNoText = findViewById(R.id.dashMeterNoTV);
        loadText = findViewById(R.id.dashLoadTV);
        categoryNameText = findViewById(R.id.dashCatNameTV);

        notificationCount = preferences.getString("nCount", null);

        toolbar = findViewById(R.id.toolbarBill);

        // The consumer number must have at least three characters, because substring(0, 3) throws
        // StringIndexOutOfBoundsException on a shorter string and NullPointerException when the
        // extra is absent.
        consNo = getIntent().getStringExtra("cons_no");
        // Seventeen three-character prefixes. A consumer number starting with one of them hides
        // the change-process button; for example, a number beginning "025" gives subString "025",
        // the list contains it, and the button goes GONE.
        List<String> billDeskLookupSearch = Arrays.asList("006", "025", "037", "057", "063", "080", "086", "099", "125", "144", "152", "158", "175", "196", "210", "226", "230");
        String subString = consNo.substring(0, 3);

        if (billDeskLookupSearch.contains(subString))
            changeProcessButton.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        // Raises the drawer above its siblings in the drawer layout, so it draws on top and
        // receives the touches made over it.
        navigationView.bringToFront();
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // The toggle's position and description follow the start drawer's current state, so the
        // indicator matches the drawer at creation.
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);
        // Bill Pay starts as the checked drawer item.
        navigationView.setCheckedItem(R.id.navBillPay);
        navigationView.getMenu();

        // Starts the consumer-details request. Its reply goes to DashboardCallback with code 3.
        fetchConsDetails();

        // Animate the balance text and solar rebate text
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(balanceText, "scaleX", (float) 1.01);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(balanceText, "scaleY", (float) 1.01);
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(solarRebateText, "scaleX", (float) 1.01);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(solarRebateText, "scaleY", (float) 1.01);
        ObjectAnimator translateY1 = ObjectAnimator.ofFloat(balanceText, "translationY", 0, -50);
        ObjectAnimator translateY3 = ObjectAnimator.ofFloat(solarRebateLabelText, "translationY", 0, -25);
        ObjectAnimator translateY2 = ObjectAnimator.ofFloat(solarRebateText, "translationY", 0, -25);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX1, scaleY1, translateY1, scaleX2, scaleY2, translateY3, translateY2);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(880);
        animatorSet.start();

        // ClickListeners
        graphHeaderCard.setOnClickListener(new DashboardItemClickListener(this, 10));

        updateHoldingCard.setOnClickListener(new DashboardItemClickListener(this, 11));

        smartPrepaidStatementCard.setOnClickListener(new DashboardItemClickListener(this, 13));

        notificationImage.setOnClickListener(new DashboardItemClickListener(this, 14));

        smartConsumptionHistoryCard.setOnClickListener(new DashboardItemClickListener(this, 15));

        eximButton.setOnClickListener(new DashboardItemClickListener(this, 16));

        receiptButton.setOnClickListener(new DashboardItemClickListener(this, 17));

        prepaidRechargeButton.setOnClickListener(new DashboardItemClickListener(this, 18));

        // A swipe-down refresh is handled by DashboardRefreshListener, which receives this
        // activity.
        pullToRefresh.setOnRefreshListener(new DashboardRefreshListener(this));

        changeProcessButton.setOnClickListener(new DashboardItemClickListener(this, 0));

        complaintCard.setOnClickListener(new DashboardItemClickListener(this, 1));

        voucherCard.setOnClickListener(new DashboardItemClickListener(this, 2));

        rechargeCard.setOnClickListener(new DashboardItemClickListener(this, 3));

        billViewCard.setOnClickListener(new DashboardItemClickListener(this, 4));

        billPayCard.setOnClickListener(new DashboardItemClickListener(this, 5));

        // Social media Click listeners
        youtubeImage.setOnClickListener(new DashboardItemClickListener(this, 6));

        facebookImage.setOnClickListener(new DashboardItemClickListener(this, 7));

        twitterImage.setOnClickListener(new DashboardItemClickListener(this, 8));

        telephoneImage.setOnClickListener(new DashboardItemClickListener(this, 9));

    }

    /**
     * Builds a view intent for baseUrl followed by "?id=" and this app's package name; for a
     * package p.q and base B the URI is B?id=p.q. NO_HISTORY keeps the launched activity out of
     * the back stack. NEW_DOCUMENT with MULTIPLE_TASK opens it as a new document task each time.
     */
    public final Intent buildAppIntent(String baseUrl) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", baseUrl, getPackageName())));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return intent;
    }

    /**
     * Drawer items do what the dashboard tile of the same service does; profile, rating and
     * logout have no tile.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Tile-backed items construct a fresh listener with the tile's action code and pass the
        // matching tile as the clicked view. Every branch falls through to closing the drawer, and
        // returning true marks the item as selected.
        int id = item.getItemId();
        if (id == R.id.navBillPay)
            new DashboardItemClickListener(this, 5).onClick(billPayCard);
        else if (id == R.id.navBillView)
            new DashboardItemClickListener(this, 4).onClick(billViewCard);
        else if (id == R.id.navGetReceipt)
            new DashboardItemClickListener(this, 17).onClick(receiptButton);
        else if (id == R.id.navPrepaid)
            new DashboardItemClickListener(this, 18).onClick(prepaidRechargeButton);
        else if (id == R.id.navGetVoucher)
            new DashboardItemClickListener(this, 2).onClick(voucherCard);
        else if (id == R.id.rechargeHistory)
            new DashboardItemClickListener(this, 3).onClick(rechargeCard);
        else if (id == R.id.navUpdateHolding)
            new DashboardItemClickListener(this, 11).onClick(updateHoldingCard);
        else if (id == R.id.navProfile) {
            // The profile screen receives the mobile number, saved mail, consumer number and saved
            // sub-division, under the extra names shown.
            Intent intent = new Intent(this, UpdateProfileActivity.class);
            intent.putExtra("mobileNo", mobileNo);
            intent.putExtra("email", savedMail);
            intent.putExtra("consNo", consNo);
            intent.putExtra("voter_ID", savedSubDivision);
            startActivity(intent);
        } else if (id == R.id.navRate)
            startActivity(buildAppIntent("https://play.google.com/store/apps/details"));
        else if (id == R.id.navLogout) {
            // The logout confirmation uses code 2 for OK and code 0 for Cancel. Exit confirmation
            // in onBackPressed uses 1 and 0.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AlertDialog);
            dialog.setTitle("Logout");
            dialog.setMessage("Are you sure you want to logout?");
            dialog.setPositiveButton(android.R.string.ok, new DashboardDialogListener(this, 2));
            dialog.setNegativeButton(android.R.string.cancel, new DashboardDialogListener(this, 0));
            dialog.show();
        }
        // Runs for every item, including logout, so the drawer closes while the confirmation
        // dialog is on screen.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Sends the consumer number with the stored token. A progress dialog stays up until the reply
     * reaches DashboardCallback with code 0. Only exceptions thrown while building or enqueueing
     * the call reach the catch; network failures arrive through the callback.
     */
    public final void fetchNetMeterDetails() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("consNo", consNo);

        progressDialog = new ProgressDialog(this);
        // The final true makes the dialog cancelable, so the back key can close it.
        progressDialog = ProgressDialog.show(Dashboard.this, "Fetching Details...", "Please wait...", false, true);
        // With FLAG_NOT_TOUCHABLE the dialog window takes no touch events, so taps pass to the
        // window behind it.
        progressDialog.getWindow().setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);
        progressDialog.show();

        Gson gson = new Gson();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrlConst);
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        Retrofit adapter = builder.build();
        ServiceApi requestInterface = adapter.create(ServiceApi.class);

        try {
            // enqueue returns at once; Retrofit runs the call in the background and delivers the
            // result to the callback on Android's main thread.
            requestInterface.getNetMeterDetails(params, preferences.getString("accessToken", null))
                    .enqueue(new DashboardCallback(this, 0));
        } catch (Exception exception) {
            // The catch dismisses the dialog it opened and shows a short toast. The activity stays
            // open.
            progressDialog.dismiss();
            exception.printStackTrace();
            Toast.makeText(this, "Unable to fetch data. Please try again later ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for smart-meter consumption with smartPeriod "5" and passes the reply to
     * DashboardCallback with code 1. No progress dialog is shown, and a failure while enqueueing
     * is only printed.
     */
    public final void fetchSmartUnitsConsumed() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("consNo", consNo);
        params.put("smartPeriod", "5");

        // The lenient Gson lets the converter accept JSON that does not strictly follow the
        // standard.
        final Gson gson = new GsonBuilder().setLenient().create();
        final Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrlConst);
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        final Retrofit adapter = builder.build();
        final ServiceApi requestInterface = adapter.create(ServiceApi.class);
        try {
            requestInterface.smartUnitsConsumed(params, preferences.getString("accessToken", null))
                    .enqueue(new DashboardCallback(this, 1));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // Show units chart
    public static void showUnitsChart(Dashboard activity) {

        final ArrayList<BarEntry> entries = new ArrayList<>(); // Units Values
        final ArrayList<String> dateList = new ArrayList<>();
        final ArrayList<Integer> colors = new ArrayList<>();

        if (activity.unitsHistoryList != null && !activity.unitsHistoryList.isEmpty()) {
            // Find Min and Max values
            float minValue = Float.MAX_VALUE; // Initialize with max float value
            float maxValue = Float.MIN_VALUE; // Initialize with min float value

            // Get Min and Max values in unitsList
            for (int counter = 0; counter < activity.unitsHistoryList.size(); counter++) {
                float value = activity.unitsHistoryList.get(counter).value;
                if (value < minValue)
                    minValue = value;

                if (value > maxValue)
                    maxValue = value;
            }

            // Define ranges and corresponding colors
            float range = (maxValue - minValue) / 5f; // Divide range into 5 parts

            // arrays for color combinations
            String[] colorRanges_greenTheme = {"#74c69d", "#40916c", "#2d6a4f", "#2d6a4f", "#1b4332"};
            String[] colorRanges_blueTheme = {"#2196f3", "#1e88e5", "#1976d2", "#1565c0", "#0d47a1"};

            // Net meter flag check
            boolean flag = activity.preferences.getString("netMeterFlag", "0")
                    .equals("1");

            for (int counter = 0; counter < activity.unitsHistoryList
                    .size(); counter++) {
                String dateLabel = activity.unitsHistoryList.get(counter).label;
                float value = activity.unitsHistoryList.get(counter).value;

                // Add entries
                entries.add(new BarEntry(counter, value));
                dateList.add(dateLabel);

                // Find appropriate color range
                int colorIndex = (int) ((value - minValue) / range);
                // Ensure colorIndex is within bounds
                if (colorIndex >= 5)
                    colorIndex = 4;

                if (flag) {
                    // Assign the color name at colorIndex position to mBarColor
                    String mBarColor = colorRanges_greenTheme[colorIndex];
                    colors.add(Color.parseColor(mBarColor)); // Add corresponding color
                } else {
                    // Assign the color name at colorIndex position to mBarColor
                    String mBarColor = colorRanges_blueTheme[colorIndex];
                    colors.add(Color.parseColor(mBarColor)); // Add corresponding color
                }

            }

            // Create BarDataSet with values from entries
            BarDataSet barDataSet = new BarDataSet(entries, "Units Consumed");

            // colors has one entry per bar, in the same order as entries, so bar i is drawn in
            // colors[i].
            barDataSet.setColors(colors); // Set the initial colors for bars

            // Custom marker view for the bar chart
            ChartMarkerView marker = new ChartMarkerView(activity, "Units");

            // Highlight Color
            int highlightColor = Color.parseColor("#2f2fa2");

            // Set the highlight color
            barDataSet.setValueTextColor(highlightColor);

            // Text size
            barDataSet.setValueTextSize(12f);

            // Create BarData object
            BarData barData = new BarData(barDataSet);

            // Set Bar Data to chart
            activity.unitsChart.setFitBars(true);
            activity.unitsChart.setData(barData);

            // Hide graph units color legend
            activity.unitsChart.getLegend().setEnabled(false);

            // X-Axis attributes
            activity.unitsChart.setVisibleXRangeMaximum(7); // Limit Visibility
            activity.unitsChart.setVisibleXRangeMinimum(1); // Limit Visibility

            // Set the marker view
            activity.unitsChart.setMarker(marker);

            // Set X-axis labels and tick marks
            XAxis xAxis = activity.unitsChart.getXAxis();
            xAxis.setValueFormatter(new IndexAxisValueFormatter(dateList));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);

            // Granularity 1 with one label per date keeps the axis on whole indexes, so each bar
            // gets exactly its own date.
            xAxis.setGranularity(1f);
            xAxis.setLabelCount(dateList.size());

            xAxis.setLabelRotationAngle(270f); // Set the label rotation in degrees

            activity.unitsChart.getDescription().setEnabled(false); // Remove graph description
            activity.unitsChart.setExtraBottomOffset(5); // Bottom offset

            // disable scaling in Y axis
            activity.unitsChart.setScaleYEnabled(false);

            // Animation and invalidating chart for change
            activity.unitsChart.animateY(1300);
            // invalidate redraws the chart with the new data.
            activity.unitsChart.invalidate(); // Refresh chart
        } else
            Toast.makeText(activity, "No data available", Toast.LENGTH_SHORT).show();
    }

    /**
     * Requests the consumption history for the consumer number and passes the reply to
     * DashboardCallback with code 2. A failure while enqueueing is only printed.
     */
    public final void fetchUnitsConsumed() {
        ArrayMap<String, String> params = new ArrayMap<>();
        final Gson gson = AppUtils.putAndCreateGson(params, "consNo", consNo);
        final ServiceApi requestInterface = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), baseUrlConst, gson);
        try {
            requestInterface.unitsConsumed(params, preferences.getString("accessToken", null))
                    .enqueue(new DashboardCallback(this, 2));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // Chart for smart meter units
    public static void showSmartUnitsChart(Dashboard activity) {
        // Builds one bar per smartUnitsList entry from its label and amount. All bars share one
        // color chosen by netMeterFlag. With an empty list the chart shows its no-data text
        // instead.
        final ArrayList<BarEntry> entries = new ArrayList<>();

        if (!activity.smartUnitsList.isEmpty()) {
            for (int counter = 0; counter < activity.smartUnitsList.size(); counter++) {
                String label = activity.smartUnitsList.get(counter).label;
                float value = activity.smartUnitsList.get(counter).amount;

                entries.add(new BarEntry(counter, value));
                // Labels are appended to the shared chartLabelList, and the axis formatter below
                // reads that list.
                activity.chartLabelList.add(label);
            }

            // for chart colors
            final ArrayList<Integer> colors = new ArrayList<>();

            // Chart colors
            boolean flag = activity.preferences.getString("netMeterFlag", "0")
                    .equals("1");

            // One color per bar is added, so the color list has the same length as the bar list.
            if (flag)
                for (int counter1 = 0; counter1 < activity.smartUnitsList.size(); counter1++)
                    colors.add(Color.parseColor("#588157"));
            else
                for (int counter1 = 0; counter1 < activity.smartUnitsList.size(); counter1++)
                    colors.add(Color.parseColor("#0d47a1"));

            // Create BarDataSet with values from entries
            BarDataSet barDataSet = new BarDataSet(entries, "Units Consumed");

            // set bar colors
            barDataSet.setColors(colors);

            // Custom marker view for the bar chart
            ChartMarkerView marker = new ChartMarkerView(activity, "Units");

            // Highlight Color
            int highlightColor = Color.parseColor("#2f2fa2");

            // Set the highlight color
            barDataSet.setValueTextColor(highlightColor);

            // Text size
            barDataSet.setValueTextSize(12f);

            // Create BarData object
            BarData barData = new BarData(barDataSet);

            // Set Bar Data to chart
            activity.unitsChart.setFitBars(true);
            activity.unitsChart.setData(barData);

            // Hide graph units color legend
            activity.unitsChart.getLegend().setEnabled(false);

            // X-Axis attributes
            activity.unitsChart.setVisibleXRangeMaximum(7); // Limit Visibility
            // As in the history chart, at most seven bars are in view and the rest scroll.
            activity.unitsChart.setVisibleXRangeMinimum(1); // Limit Visibility

            // Set the marker view
            activity.unitsChart.setMarker(marker);

            // Set X-axis labels and tick marks
            XAxis xAxis = activity.unitsChart.getXAxis();
            // The label for bar i is item i of chartLabelList.
            xAxis.setValueFormatter(new IndexAxisValueFormatter(activity.chartLabelList));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);

            xAxis.setGranularity(1f);
            xAxis.setLabelCount(activity.chartLabelList.size());

            // disable scaling in Y axis
            activity.unitsChart.setScaleYEnabled(false);

            // Set the label rotation in degrees
            xAxis.setLabelRotationAngle(270f);

            // Remove graph description
            activity.unitsChart.getDescription().setEnabled(false);

            // Bottom offset
            activity.unitsChart.setExtraBottomOffset(5);

            // Animation
            activity.unitsChart.animateY(1300);
        } else
            activity.unitsChart.setNoDataText("No chart data available");

        // Refresh chart
        activity.unitsChart.invalidate();
    }

    /**
     * Shows a blocking progress dialog and sends the token to the logout endpoint. The dialog goes
     * to ApiCallback with code 12, which receives the reply. If building or enqueueing throws, it
     * dismisses the dialog, opens the error page with title "Dashboard" and message "server", and
     * finishes this activity.
     */
    public final void performLogout() {
        // A local dialog, separate from the progressDialog field, so it is the one the logout
        // callback receives.
        ProgressDialog progressDialog = ProgressDialog.show(Dashboard.this, "Logging out...", "Please wait...", false, true);
        progressDialog.getWindow().setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);
        progressDialog.show();

        final Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        ServiceApi requestInterface = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), baseUrlConst, gson);

        try {
            requestInterface.logout(preferences.getString("accessToken", null))
                    .enqueue(new ApiCallback(Dashboard.this, progressDialog, 12));
        } catch (Exception exception) {
            progressDialog.dismiss();
            exception.printStackTrace();

            Intent errIntent = new Intent(Dashboard.this, ErrorPageActivity.class);
            errIntent.putExtra("title", "Dashboard");
            errIntent.putExtra("msg", "server");
            Dashboard.this.startActivity(errIntent);
            Dashboard.this.finish();
        }
    }

    /**
     * Requests the consumer details and passes the reply to DashboardCallback with code 3. Because
     * onCreate calls it, an exception here sends the user to the error page and closes the
     * dashboard before it is used.
     */
    public final void fetchConsDetails() {
        ArrayMap<String, String> params = new ArrayMap<>();
        final Gson gson = AppUtils.putAndCreateGson(params, "consNo", consNo);
        final ServiceApi requestInterface = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), baseUrlConst, gson);

        try {
            requestInterface.ConsDetails(params, preferences.getString("accessToken", null))
                    .enqueue(new DashboardCallback(this, 3));
        } catch (Exception e) {
            e.printStackTrace();
            Intent errIntent = new Intent(Dashboard.this, ErrorPageActivity.class);
            errIntent.putExtra("title", "Dashboard");
            errIntent.putExtra("msg", "server");
            Dashboard.this.startActivity(errIntent);
            Dashboard.this.finish();
        }
    }

    /**
     * Requests the postpaid outstanding amount under a non-touchable progress dialog, and the
     * reply goes to DashboardCallback with code 4. If building or enqueueing throws, it dismisses
     * the dialog, opens the error page and finishes the activity.
     */
    public final void fetchPostpaidOutstanding() {
        ArrayMap<String, String> params = new ArrayMap<>();

        progressDialog = new ProgressDialog(this);
        // ProgressDialog.show already displays the dialog, so no separate show call is needed
        // here.
        progressDialog = ProgressDialog.show(Dashboard.this, "Fetching Details...", "Please wait...", false, true);
        progressDialog.getWindow().setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);

        final Gson gson = AppUtils.putAndCreateGson(params, "consNo", consNo);
        final ServiceApi requestInterface = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), baseUrlConst, gson);

        try {
            requestInterface.getPostpaidOutStanding(params, preferences.getString("accessToken", null))
                    .enqueue(new DashboardCallback(this, 4));
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();

            Intent errIntent = new Intent(Dashboard.this, ErrorPageActivity.class);
            errIntent.putExtra("title", "Dashboard");
            errIntent.putExtra("msg", "server");
            Dashboard.this.startActivity(errIntent);
            Dashboard.this.finish();
        }
    }

    /**
     * Sends the consumer number, the chosen answer as is_satisfied, an empty feedbackReason and
     * the remarks. A progress dialog stays up until DashboardCallback with code 5 handles the
     * reply. If building or enqueueing throws, a snackbar on the main layout reports it and the
     * screen stays open.
     */
    public final void submitFeedback(String selectedBtn, String remarks) {
        ArrayMap<String, String> params = new ArrayMap<>();

        progressDialog = new ProgressDialog(this);
        progressDialog = ProgressDialog.show(Dashboard.this, "Please wait...", "Submitting your feedback...", false, true);
        progressDialog.getWindow().setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);
        params.put("consNo", consNo);
        params.put("is_satisfied", selectedBtn);
        params.put("feedbackReason", "");
        params.put("feedbackRemarks", remarks);

        Gson gson = new Gson();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrlConst);
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        Retrofit adapter = builder.build();
        ServiceApi requestInterface = adapter.create(ServiceApi.class);

        try {
            requestInterface.submitFeedback(params, preferences.getString("accessToken", null))
                    .enqueue(new DashboardCallback(Dashboard.this, 5));
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
            String text = "Something went wrong. Please try again later";
            AppUtils.showSnackbar("#100963", Snackbar.make(findViewById(R.id.mainDashLayout), text, Snackbar.LENGTH_SHORT));
        }
    }

    /**
     * Loads the export layout into the reused dialog and fills three text views from the
     * arguments, prefixing the rebate date with a fixed phrase. It then wires the retry button to
     * action code 12 and shows the dialog. The transparent window background lets the layout's own
     * shape show.
     */
    public static void showEximDialog(Dashboard activity, String exportUnit, String unitSaved, String rebateDate) {
        activity.eximDialog.setContentView(R.layout.exim_dialog_box);
        activity.eximDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.eximDialog.setCancelable(true);

        MaterialButton tryAgainBtn = activity.eximDialog.findViewById(R.id.tryAgainBtn);
        TextView exportUnitTV = activity.eximDialog.findViewById(R.id.exportUnitTV);
        TextView unitSavedTV = activity.eximDialog.findViewById(R.id.unitSavedTV);
        TextView rebateDateTV = activity.eximDialog.findViewById(R.id.textView25);

        exportUnitTV.setText(exportUnit);
        rebateDateTV.setText("Solar Rebate as on " + rebateDate);
        unitSavedTV.setText(unitSaved);

        tryAgainBtn.setOnClickListener(new DashboardItemClickListener(activity, 12));
        activity.eximDialog.show();
    }

    @Override
    public final void onBackPressed() {
        // Closes an open drawer, then always asks for exit confirmation in the same press. OK uses
        // dialog code 1 and Cancel uses code 0.
        final DrawerLayout drawerLayout1 = drawerLayout;
        if (drawerLayout1.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        try {
            // Ask the user to confirm exit
            AlertDialog.Builder dialog = new AlertDialog.Builder(Dashboard.this, R.style.AlertDialog);
            dialog.setTitle("Confirm Exit");
            dialog.setMessage("Are you sure you want to Exit?");
            dialog.setPositiveButton(android.R.string.ok, new DashboardDialogListener(this, 1));
            dialog.setNegativeButton(android.R.string.cancel, new DashboardDialogListener(this, 0));
            dialog.setIcon(android.R.drawable.ic_dialog_alert);
            dialog.show();
        } catch (Exception e) {
            // If building or showing the confirmation throws, the user is sent to the error page
            // and this activity finishes.
            Intent errIntent = new Intent(Dashboard.this, ErrorPageActivity.class);
            errIntent.putExtra("title", "Dashboard");
            errIntent.putExtra("msg", "server");
            Dashboard.this.startActivity(errIntent);
            Dashboard.this.finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Nothing changes while lastNotificationCount is still null. Once it is set, the alert
        // card is hidden when the stored count read now equals it.
        if (lastNotificationCount != null) {
            notificationCount = preferences.getString("nCount", null);
            if (notificationCount.equals(lastNotificationCount))
                alertCard.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the countdown first, because the yes and no buttons each receive that running timer.
     * The dialog is not cancelable, so only its own buttons and close image can close it. Every
     * view lookup must come after setContentView, or it returns null.
     */
    public static void setupFeedbackDialog(Dashboard activity) {
        CountDownTimer feedbackMessageBarTimer = new ResendCountdownTimer(activity).start();

        activity.feedbackDialog.setContentView(R.layout.custom_smart_feedback);

        Window window = activity.feedbackDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        activity.feedbackDialog.setCancelable(false);
        activity.feedbackYesButton = activity.feedbackDialog.findViewById(R.id.feedbackYesBtn);
        activity.feedbackNoButton = activity.feedbackDialog.findViewById(R.id.feedbackNoBtn);
        activity.feedbackOkayButton = activity.feedbackDialog.findViewById(R.id.feedbackOkayBtn);
        activity.feedbackSubmitButton = activity.feedbackDialog.findViewById(R.id.feedbackSubmitBtn);
        activity.cancelDialogImage = activity.feedbackDialog.findViewById(R.id.cancelDialogImg);
        activity.feedbackHeadlineText = activity.feedbackDialog.findViewById(R.id.feedbackHeadline);
        activity.countdownText = activity.feedbackDialog.findViewById(R.id.countdownTimer);
        activity.otherIssueLayout = activity.feedbackDialog.findViewById(R.id.text_input_layout_other_issue);
        activity.otherIssueInput = activity.feedbackDialog.findViewById(R.id.text_input_other_issue);

        // The okay button, close image and submit button go to DashboardSubmitListener with codes
        // 0, 1 and 2. The yes and no buttons go to DashboardTimerClickListener with codes 0 and 1.
        activity.feedbackOkayButton.setOnClickListener(new DashboardSubmitListener(activity, 0));
        activity.cancelDialogImage.setOnClickListener(new DashboardSubmitListener(activity, 1));
        activity.feedbackYesButton.setOnClickListener(new DashboardTimerClickListener(activity, feedbackMessageBarTimer, 0));
        activity.feedbackNoButton.setOnClickListener(new DashboardTimerClickListener(activity, feedbackMessageBarTimer, 1));
        activity.feedbackSubmitButton.setOnClickListener(new DashboardSubmitListener(activity, 2));

        activity.feedbackDialog.show();
    }
}
