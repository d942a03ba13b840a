/*
 * Bottom sheet that displays one property holding: onCreateView inflates the sheet layout, reads
 * twelve string arguments from the fragment's Bundle and copies each into its matching TextView.
 * Callers must set the arguments before the sheet is shown, because every value is read from
 * getArguments() without a null check. Closing is delegated to ClickDispatcher, which receives
 * code 25 and this sheet.
 */
package app.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import app.ui.actions.ClickDispatcher;
import org.torviren.apdclportal.R;

public class HoldingDetailsSheet extends BottomSheetDialogFragment {

    /**
     * Only the holding number is kept in a field after creation; the other argument values live in
     * locals of onCreateView.
     */
    public String holdingNo;
    public ImageView closeImage;
    public TextView wardView;
    public TextView roadNameView;
    public TextView roadNoView;
    public TextView dateOfAssessmentView;
    public TextView qtaxPaidUptoView;
    public TextView buildingUsageView;
    public TextView ownerNameView;
    public TextView locationNameView;
    public TextView houseNoView;
    public TextView zoneView;
    public TextView holdingNoView;
    public TextView assessmentKeyView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_holding_no_bottom_sheet, container, false);
        // Bundle.getString returns null for a key that was not supplied, so a missing argument
        // reaches its TextView as null rather than failing here.
        holdingNo = getArguments().getString("holdingNo");
        String assessmentKey = getArguments().getString("assessmentKey");
        String zone = getArguments().getString("zone");
        String houseNo = getArguments().getString("houseNo");
        String locationName = getArguments().getString("locationName");
        String ownerName = getArguments().getString("ownerName");
        String buildingUsage = getArguments().getString("buildingUsage");
        String qtaxPaidUpto = getArguments().getString("qtaxPaidUpto");
        String dateOfAssessment = getArguments().getString("dateOfAssessment");
        String roadNo = getArguments().getString("roadNo");
        String roadName = getArguments().getString("roadName");
        String ward = getArguments().getString("ward");

        // Each id must exist in fragment_holding_no_bottom_sheet, or findViewById returns null and
        // the matching setText below throws.
        wardView = (TextView) view.findViewById(R.id.Ward);
        roadNameView = (TextView) view.findViewById(R.id.RoadName);
        roadNoView = (TextView) view.findViewById(R.id.RoadNo);
        dateOfAssessmentView = (TextView) view.findViewById(R.id.DateOfAssessment);
        qtaxPaidUptoView = (TextView) view.findViewById(R.id.QtaxPaidUpto);
        buildingUsageView = (TextView) view.findViewById(R.id.BuildingUsage);
        ownerNameView = (TextView) view.findViewById(R.id.OwnerName);
        locationNameView = (TextView) view.findViewById(R.id.LocationName);
        houseNoView = (TextView) view.findViewById(R.id.HouseNo);
        zoneView = (TextView) view.findViewById(R.id.Zone);
        holdingNoView = (TextView) view.findViewById(R.id.HoldingNo);
        assessmentKeyView = (TextView) view.findViewById(R.id.AssessmentKey);
        closeImage = (ImageView) view.findViewById(R.id.closeSheetImg);

        LottieAnimationView noResultAnimation = (LottieAnimationView) view.findViewById(R.id.noresultLottie);
        LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.mainLinearLayout);

        // Values are shown exactly as received, with no formatting or defaults.
        assessmentKeyView.setText(assessmentKey);
        holdingNoView.setText(holdingNo );
        zoneView.setText(zone);
        houseNoView.setText(houseNo);
        locationNameView.setText(locationName );
        ownerNameView.setText(ownerName);
        buildingUsageView.setText(buildingUsage);
        qtaxPaidUptoView.setText(qtaxPaidUpto);
        dateOfAssessmentView.setText(dateOfAssessment);
        roadNoView.setText(roadNo );
        roadNameView.setText(roadName);
        wardView.setText(ward);

        closeImage.setOnClickListener(new ClickDispatcher(25, this));

        return view;
    }
}
