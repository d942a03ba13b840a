/*
 * Handles clicks on the load-change screen, with the tag choosing the action. Tag 0 fetches
 * consumer details, tag 1 opens a fixed PDF form address in a browsable activity, and any other
 * tag opens the category description screen. Each action first checks the network and, when
 * offline, shows a snackbar on the changeLcCl layout instead.
 */
package app.callback;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.changeProcessService.ChangeLSActivity;
import org.torviren.apdclportal.nscService.CatDescriptionActivity;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;

public final class ChangeLsClickListener implements View.OnClickListener {
    public final int tag;
    public final ChangeLSActivity instance;

    public ChangeLsClickListener(ChangeLSActivity instance, int tag) {
        this.tag = tag;
        this.instance = instance;
    }

    @Override
    public void onClick(View view) {
        switch (tag) {
            case 0:
                if (!GetSubDivisionActivity.isNetworkAvailable(instance)) {
                    AppUtils.showWithBackground("#100963", Snackbar.make(instance.findViewById(R.id.changeLcCl), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    // The lookup starts only after the connectivity check passes.
                    instance.fetchConsumerDetails();
                }
                return;
            case 1:
                if (!GetSubDivisionActivity.isNetworkAvailable(instance)) {
                    AppUtils.showWithBackground("#100963", Snackbar.make(instance.findViewById(R.id.changeLcCl), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    // The VIEW action with the BROWSABLE category lets a browser or PDF viewer
                    // open the form's web address.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setData(Uri.parse("https://www.power-utility.example/website/docs/documents/form/Test_Report_Format_for_3rd_party_certification.pdf"));
                    instance.startActivity(intent);
                }
                return;
            default:
                if (!GetSubDivisionActivity.isNetworkAvailable(instance)) {
                    AppUtils.showWithBackground("#100963", Snackbar.make(instance.findViewById(R.id.changeLcCl), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    // The description screen is started without extras.
                    instance.startActivity(new Intent(instance, CatDescriptionActivity.class));
                }
                return;
        }
    }
}
