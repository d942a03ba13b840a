/*
 * Opens UpdateRegisteredConsumer for a consumer number that is already registered, passing the
 * consumer number, name, type and email given to the constructor as extras. actionType tells which
 * host the Fragment is: 0 for RegisterTabFragment, any other value for SearchNewConsumerSheet.
 * After starting the activity it dismisses the host's registerDialog.
 */
package app.dashboard;

import android.content.Intent;
import android.view.View;

import org.torviren.apdclportal.profileService.UpdateRegisteredConsumer;

import androidx.fragment.app.Fragment;

    public final class UpdateConsumerClickListener implements View.OnClickListener {

        public final Fragment host;
        public final String consNo;
        public final String consName;
        public final String consType;
        public final String email;
        public final int actionType;

        @Override
        public final void onClick(View view) {
            switch (actionType) {
                case 0: {
                    // The host must match actionType, or this cast throws ClassCastException.
                    RegisterTabFragment self = (RegisterTabFragment) host;
                    Intent intent = new Intent(self.requireActivity(), UpdateRegisteredConsumer.class);
                    intent.putExtra("consNo", consNo);
                    intent.putExtra("consName", consName);
                    intent.putExtra("consType", consType);
                    intent.putExtra("email", email);
                    self.startActivity(intent);
                    self.registerDialog.dismiss();
                    // The fragment's consumer number field is also cleared, so the form is empty
                    // when the user comes back.
                    self.consNoInput.getText().clear();
                    break;
                }
                default: {
                    SearchNewConsumerSheet self = (SearchNewConsumerSheet) host;
                    Intent intent = new Intent(self.requireActivity(), UpdateRegisteredConsumer.class);
                    intent.putExtra("consNo", consNo);
                    intent.putExtra("consName", consName);
                    intent.putExtra("consType", consType);
                    intent.putExtra("email", email);
                    self.startActivity(intent);
                    // This branch only dismisses the dialog; the sheet's fields are left as they
                    // are.
                    self.registerDialog.dismiss();
                    break;
                }
            }
        }

        public UpdateConsumerClickListener(Fragment host, String consNo, String consName, String consType, String email, int actionType) {
            this.actionType = actionType;
            this.host = host;
            this.consNo = consNo;
            this.consName = consName;
            this.consType = consType;
            this.email = email;
        }

    }
