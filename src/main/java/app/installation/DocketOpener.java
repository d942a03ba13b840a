package app.installation;

import android.os.Bundle;

import java.util.List;

import app.callback.ApiCallback;
import app.complaints.ClosedComplaintFragment;
import app.complaints.ComplaintBottomSheet;
import app.complaints.ComplaintModel;
import app.complaints.OpenComplaintFragment;

/**
 * Opens a complaint's docket sheet from its row (kept by kind, as the app had it inside
 * InstallationStore): kind 11 from the closed complaints, 12 from the open ones. holder is the
 * ApiCallback of the list, state the list of complaints.
 */
public final class DocketOpener {
    public int kind;
    public Object state;
    public Object holder;

    public DocketOpener(Object holder, int kind, Object state) {
        this.kind = kind;
        this.holder = holder;
        this.state = state;
    }

    /**
     * Kind 11 opens the sheet from the closed-complaints fragment, every other kind from the open
     * one; position must index state's list.
     */
    public final void showDocket(int position) {
        switch(kind){
            case 11:
                Bundle bundle = new Bundle();
                bundle.putString("docketId", ((List<ComplaintModel>) state).get(position).docketId);
                ComplaintBottomSheet bottomSheet = new ComplaintBottomSheet();
                bottomSheet.setArguments(bundle);
                bottomSheet.show(((ClosedComplaintFragment)(((ApiCallback) holder).target)).requireActivity().getSupportFragmentManager(), bottomSheet.getTag());
                break;
            default:
                bundle = new Bundle();
                bundle.putString("docketId", ((List<ComplaintModel>) state).get(position).docketId);
                bottomSheet = new ComplaintBottomSheet();
                bottomSheet.setArguments(bundle);
                bottomSheet.show(((OpenComplaintFragment)(((ApiCallback) holder).target)).requireActivity().getSupportFragmentManager(), bottomSheet.getTag());
        }
    }
}
