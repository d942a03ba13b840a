package app.util;

import collect.Lists;
import constants.EmptyCollections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CollectionUtils extends ArrayUtils {

    /**
     * Collects the sequence in iteration order; zero elements return the shared empty list, and
     * exactly one returns a single-element list from Lists.of.
     */
    public static final List toList(Sequence sequence) {
        ArrayList arrayList = new ArrayList();
        Iterator it = sequence.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        int size = arrayList.size();
        if (size == 0) {
            return EmptyCollections.LIST;
        }
        if (size != 1) {
            return arrayList;
        }
        return Lists.of(arrayList.get(0));
    }
}
