package app.util;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.TransformingSequence;

public final class SequenceWrapper implements Sequence {
    public final Sequence source;
    public final Function1 transform;

    /**
     * Both references are kept as given, and every iterator() call builds a new iterator object
     * over the source, mapped by the transform.
     */
    public SequenceWrapper(Sequence source, Function1 transform) {
        this.source = source;
        this.transform = transform;
    }

    @Override
    public final Iterator iterator() {
        return new TransformingSequence(source, transform).iterator();
    }
}
