/*
 * Map built on j_2 that adds bulk insertion and the three standard views. Each view is created
 * lazily through one CompactMapCollections helper of kind 0 that points back at this map, then
 * cached so repeated calls return the same object.
 */
package app.collections;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import k.d_2;
import app.collections.g_2;
import app.collections.i_2;
import app.collections.j_2;

public final class CompactMap extends j_2 implements Map {
    /**
     * Stays null until the first view request; all three view methods then reuse this one helper.
     */
    public CompactMapCollections collections; public CompactMap() { super(); }
    public CompactMap(CompactMap map) { super(); if (map != null) {
            i(map);
        } }
    public CompactMap(int size) { super(size); }
    @Override
    public final void putAll(Map map) {
        int size = r;
        // b gets r plus the incoming entry count before any put runs; r of 3 and a 4-entry map
        // pass 7.
        b(size + map.size());
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }
    @Override
    public final Set entrySet() {
        if (collections == null) {
            collections = new CompactMapCollections(0, this);
        }
        d_2 views = collections;
        // Each view is built once and kept in the helper: a for entries, b for keys, c for values.
        if (views.a == null) {
            views.a = new g_2(views, 0);
        }
        return (g_2) views.a;
    }
    @Override
    public final Set keySet() {
        if (collections == null) {
            collections = new CompactMapCollections(0, this);
        }
        d_2 views = collections;
        if (views.b == null) {
            views.b = new g_2(views, 1);
        }
        return (g_2) views.b;
    }
    @Override
    public final Collection values() {
        if (collections == null) {
            collections = new CompactMapCollections(0, this);
        }
        d_2 views = collections;
        if (views.c == null) {
            views.c = new i_2(views);
        }
        return (i_2) views.c;
    }
}
