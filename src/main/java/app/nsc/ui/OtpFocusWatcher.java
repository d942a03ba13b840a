/*
 * Moves focus to the EditText given at construction once the watched field holds non-blank text.
 * The mode is stored, but every branch behaves the same, and the before and after callbacks do
 * nothing.
 */
package app.nsc.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class OtpFocusWatcher implements TextWatcher {
    public final int mode;
    public final EditText view;

    @Override
    public final void afterTextChanged(Editable editable) {
    }
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Typing "7" trims to "7" and moves focus. A lone space trims to empty, and deleting the
        // last character leaves empty text, so in both cases focus stays where it is.
        switch (mode) {
            case 0:
                if(!charSequence.toString().trim().isEmpty()){
                    view.requestFocus();
                }
                break;
            case 1:
                if(!charSequence.toString().trim().isEmpty()){
                    view.requestFocus();
                }
                break;
            case 2:
                if(!charSequence.toString().trim().isEmpty()){
                    view.requestFocus();
                }
                break;
            case 3:
                if(!charSequence.toString().trim().isEmpty()){
                    view.requestFocus();
                }
                break;
            default:
                if(!charSequence.toString().trim().isEmpty()){
                    view.requestFocus();
                }
        }
    }
    public OtpFocusWatcher(EditText view, int mode) {
        this.mode = mode;
        this.view = view;
    }
}
