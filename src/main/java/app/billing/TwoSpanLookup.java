package app.billing;

import adapters.ListItemBase;
import core.ArgumentBundle;

/**
 * List item whose span is always 2, whatever bundle it was built with.
 */
public final class TwoSpanLookup extends ListItemBase {
    public TwoSpanLookup(ArgumentBundle bundle) {
        super(bundle);
    }

    @Override
    public final int getSpanCount() {
        return 2;
    }
}
