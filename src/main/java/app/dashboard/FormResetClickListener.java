/*
 * Responds to clicks on RegisterTabFragment controls by actionType. 0 hides the result card and
 * create-account button and re-enables the consumer number search with an empty field, 1 dismisses
 * the register dialog, and any other value posts a PendingActionRunnable on the UI thread.
 */
package app.dashboard;

import android.view.View;

    public final class FormResetClickListener implements View.OnClickListener {
        public final RegisterTabFragment host;


        public final int actionType;

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            switch (actionType) {
                case 0: {
                    host.cardView.setVisibility(View.GONE);
                    host.createAccountButton.setVisibility(View.GONE);
                    // Input and search button are re-enabled here because a successful lookup
                    // disables them.
                    host.consNoInput.setEnabled(true);
                    host.searchButton.setEnabled(true);
                    host.consNoInput.setText("");
                    break;
                }
                case 1: {
                    host.registerDialog.dismiss();
                    break;
                }

                default:
                    host.requireActivity().runOnUiThread(new PendingActionRunnable(4, this));
                    break;
            }
        }

        public FormResetClickListener(RegisterTabFragment context, int actionType) {
            this.actionType = actionType;
            this.host = context;
        }

    }
