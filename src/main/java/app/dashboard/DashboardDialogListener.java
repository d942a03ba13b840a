/*
 * Reacts to dialog button presses on the dashboard by a fixed action code: 0 does nothing, 1 posts
 * work to the UI thread, 2 logs the user out, and any other code cancels the dialog.
 */
package app.dashboard;

import android.content.DialogInterface;
import android.content.Intent;

import app.callback.DialogActionRunnable;

import org.torviren.apdclportal.profileService.Dashboard;
import org.torviren.apdclportal.utility.ErrorPageActivity;

public final class DashboardDialogListener implements DialogInterface.OnClickListener{
    public final Dashboard host;
    public final int action;

    public DashboardDialogListener(Dashboard dashBoard, int val){
        this.action = val;
        this.host = dashBoard;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which){
        int subAction = action;
        Dashboard dashboard = host;

        switch(subAction){
            case 0:
                break;
            case 1:
                try{
                    // If posting the runnable throws, the dashboard is replaced by the error page
                    // with a server message and then finished.
                    dashboard.runOnUiThread(new DialogActionRunnable(27, this));
                } catch (Exception e) {
                    Intent intent = new Intent(dashboard, ErrorPageActivity.class);
                    intent.putExtra("title", "Dashboard");
                    intent.putExtra("msg", "server");
                    dashboard.startActivity(intent);
                    dashboard.finish();
                }
                break;
            case 2:
                dashboard.performLogout();
                break;
            default:
                dialog.cancel();
                break;
        }
    }
}
