package app.util;

import androidx.datastore.preferences.protobuf.w1_2;

import functions.Mapper;
import sequences.SourceSequence;
import transforms.ElementTransform;

import java.util.Iterator;

public final class SequenceWrapper implements Sequence {
    public final Sequence source;
    public final Mapper transform;

    /**
     * Both references are kept as given, and every iterator() call builds a new iterator object
     * over this wrapper.
     */
    public SequenceWrapper(SourceSequence source, ElementTransform transform) {
        this.source = source;
        this.transform = transform;
    }

    @Override
    public final Iterator iterator() {
        return new w1_2(this);
    }
}
