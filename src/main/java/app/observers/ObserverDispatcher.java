package app.observers;

import androidx.lifecycle.Observer;

import app.billing.BalanceGraphFragment;

/**
 * Kind 15: the balance page hears the average consumption the units page publishes through
 * LiveDataViewModel and shows it in its date label.
 */
public final class ObserverDispatcher implements Observer<Object> {
    public final int kind;
    public final BalanceGraphFragment fragment;

    public ObserverDispatcher(int kind, BalanceGraphFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        if (value != null) {
            fragment.labelDateText.setText("Avg. consumption: " + value);
        }
    }
}
