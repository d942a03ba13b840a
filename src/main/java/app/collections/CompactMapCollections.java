/*
 * Adapter that answers d_2's callback methods for one owner, choosing on every call by kind how to
 * reach it. For kind 0 the owner's q array is read as interleaved pairs, with the key at twice the
 * index and the value right after it. For other kinds q is read at the index directly. e and k
 * throw UnsupportedOperationException unless kind is 0.
 */
package app.collections;

import k.d_2;
import app.collections.c_2;
import app.collections.j_2;

// Kind 0 backs a CompactMap; any other kind backs a c_2 set
public final class CompactMapCollections extends d_2 {
    /**
     * Cast on each call to the type that kind implies; a mismatched owner fails with
     * ClassCastException.
     */
    public final Object owner;
    public final int kind;
    @Override
    public final void i(Object key, Object value) {
        switch (kind) {
            case 0:
                ((CompactMap) owner)
                        .put(key, value);
                break;
            default:
                ((c_2) owner).add(key);
                break;
        }
    }
    @Override
    public final void j(int index) {
        switch (kind) {
            case 0:
                ((CompactMap) owner)
                        .j(index);
                break;
            default:
                ((c_2) owner)
                        .k(index);
                break;
        }
    }
    @Override
    public final int g(Object key) {
        int _result;
        switch (kind) {
            case 0:
                _result = ((CompactMap) owner)
                        .e(key);
                break;
            default:
                _result = ((c_2) owner)
                        .indexOf(key);
                break;
        }
        return _result;
    }
    @Override
    public final int h(Object key) {
        int _result;
        switch (kind) {
            case 0:
                _result = ((CompactMap) owner)
                        .g(key);
                break;
            default:
                _result = ((c_2) owner)
                        .indexOf(key);
                break;
        }
        return _result;
    }
    @Override
    public final CompactMap e() { switch (kind) {
            case 0: {
                CompactMap _tmp = (CompactMap) owner;
                return _tmp;
            }
            default: {
                throw new UnsupportedOperationException("not a map");
            }
        }
    }
    @Override
    public final int f() { switch (kind) {
            case 0: {
                int _tmp = ((CompactMap) owner).r;
                return _tmp;
            }
            default: {
                int _tmp = ((c_2) owner).r;
                return _tmp;
            }
        }
    }
    @Override
    public final Object d(int index, int offset) { switch (kind) {
            case 0: {
                Object _tmp = ((CompactMap) owner).q[(index << 1) + offset];
                return _tmp;
            }
            default: {
                Object _tmp = ((c_2) owner).q[index];
                return _tmp;
            }
        }
    }
    @Override
    public final Object k(int index, Object value) {
        switch (kind) {
            case 0: {
                // Values sit at the odd slots of the interleaved key/value array
                j_2 map = (CompactMap) owner;
                // Index 2 writes slot 5; the old value is read first so the previous mapping can
                // be returned.
                int valueIndex = (index << 1) + 1;
                Object[] array = map.q;
                Object oldValue = array[valueIndex];
                array[valueIndex] = value;
                return oldValue;
            }
            default:
                throw new UnsupportedOperationException("not a map");
        }
    }
    @Override
    public final void c() {
        switch (kind) {
            case 0:
                ((CompactMap) owner)
                        .clear();
                break;
            default:
                ((c_2) owner).clear();
                break;
        }
    }
    /**
     * The first argument, named index, becomes kind; CompactMap passes 0.
     */
    public CompactMapCollections(int index, Object owner) { super(); this.kind = index; this.owner = owner; }
}
