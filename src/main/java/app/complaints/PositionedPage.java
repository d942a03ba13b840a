package app.complaints;

import b1.p0_2;
import b1.t0_2;

public final class PositionedPage extends t0_2 {
    public final int extraIndex;
    public final int position;
    public PositionedPage(p0_2 owner, int index, int extra) {
        super(owner, index);

        this.extraIndex = extra;
        this.position = index;
    }

    /**
     * Reports the index given at construction, not extraIndex.
     */
    @Override
    public final int c() {
        return this.position;
    }
}
