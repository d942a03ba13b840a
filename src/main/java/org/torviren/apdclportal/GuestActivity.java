/*
 * Guest menu screen whose buttons open other screens. Four of them show a "Loading..." progress
 * dialog, wait 2 or 3 seconds on a main-thread Handler, start their screen and then dismiss the
 * dialog that tap showed. The prepaid button opens its screen at once. The exit button shows an
 * "Exiting" dialog and finishes the activity after 3 seconds. Pressing back asks for confirmation
 * through logoout1 instead of closing directly.
 */
package org.torviren.apdclportal;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.torviren.apdclportal.postpaidService.ReceiptActivity;
import org.torviren.apdclportal.prepaidService.VoucherActivity;
import org.torviren.apdclportal.utility.WebViewActivity;

public class GuestActivity extends AppCompatActivity {
    /**
     * Shared by all buttons. It always holds the most recently shown dialog, and each delayed
     * runnable dismisses the dialog that its own tap showed.
     */
    ProgressDialog progressDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest);


        Button quickPay = (Button)findViewById(R.id.btn_quick_pay);

        quickPay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Cancelable is true, so back can close the dialog early, but the posted runnable
                // still starts the next screen.
                progressDialog =ProgressDialog.show(GuestActivity.this,"Loading...","Please wait...",false,true);
                final ProgressDialog shownDialog = progressDialog;
                progressDialog.getWindow().setGravity(Gravity.CENTER);
                progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // The Handler is created on the UI thread inside onClick, so run executes there
                // after 3000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // creating intent receiver class
                        startActivity(new Intent(GuestActivity.this, WebViewActivity.class)
                                .putExtra("url", "https://www.utility-portal.example/website/PayBillMb"));
                   // Dismissed only after startActivity, so the dialog stays up until the next
                   // screen has been requested.
                   shownDialog.dismiss();
                    }
                }, 3000);

            }
        });

        Button viewBill = (Button)findViewById(R.id.btn_view_bill);

        viewBill.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                progressDialog =ProgressDialog.show(GuestActivity.this,"Loading...","Please wait...",false,true);
                final ProgressDialog shownDialog = progressDialog;
                progressDialog.getWindow().setGravity(Gravity.CENTER);
                progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // Same flow as quick pay, with a 2000 ms delay and no extras.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // creating intent receiver class
                        startActivity(new Intent(GuestActivity.this, QuickViewBillActivity.class));
                       shownDialog.dismiss();
                    }
                }, 2000);

            }
        });


        Button receipt = (Button)findViewById(R.id.btn_receipt);

        receipt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                progressDialog =ProgressDialog.show(GuestActivity.this,"Loading...","Please wait...",false,true);
                final ProgressDialog shownDialog = progressDialog;
                progressDialog.getWindow().setGravity(Gravity.CENTER);
                progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // Same 2000 ms flow, opening ReceiptActivity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // creating intent receiver class
                        startActivity(new Intent(GuestActivity.this, ReceiptActivity.class));

                        shownDialog.dismiss();

                    }
                }, 2000);



            }
        });

        Button prepaid = (Button)findViewById(R.id.btn_prepaid);


        prepaid.setOnClickListener(new View.OnClickListener() {
            // There is no dialog or delay here; PrepaidActivity starts on the tap itself.
            public void onClick(View v) {

                // creating intent receiver class
                startActivity(new Intent(GuestActivity.this, PrepaidActivity.class));




            }
        });

        Button guestVoucher = (Button)findViewById(R.id.btn_voucher);

        guestVoucher.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                progressDialog =ProgressDialog.show(GuestActivity.this,"Loading...","Please wait...",false,true);
                final ProgressDialog shownDialog = progressDialog;
                progressDialog.getWindow().setGravity(Gravity.CENTER);
                progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // Uses the same 3000 ms delay as quick pay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // creating intent receiver class
                        startActivity(new Intent(GuestActivity.this, VoucherActivity.class));

                        shownDialog.dismiss();
                    }
                }, 3000);

            }
        });
        Button exit = (Button)findViewById(R.id.btn_exit);

        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                progressDialog =ProgressDialog.show(GuestActivity.this,"Exiting app...","Exiting...",false,true);
                final ProgressDialog shownDialog = progressDialog;
                progressDialog.getWindow().setGravity(Gravity.CENTER);
                progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // finish only schedules the activity's teardown, so the dialog can still
                        // be dismissed on the next line.
                        finish();
                        shownDialog.dismiss();
                    }
                }, 3000);


            }
        });
    }


    @Override
    public void onBackPressed() {


        // super is not called, so back alone never closes the screen; only the dialog's positive
        // button does.
        logoout1() ;



    }


    public void logoout1() {
        // Shows a yes/no dialog with the app's AlertDialog style; yes finishes the activity and no
        // leaves it open.
        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle("Exit myBijulee")
                .setMessage("Do you want to exit myBijulee?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        try {

                            finish();


                        } catch (SQLiteException exc) {
                            Log.d("What", exc.toString());

                          // The SQLiteException handler also calls finish, so yes ends the
                          // activity on both paths.
                          finish();

                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    // Empty handler; the dialog closes by default and the activity stays open.
                    public void onClick(DialogInterface arg0,int arg1) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

}
