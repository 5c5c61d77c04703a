// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.util.internal;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** An unmodifiable copy of a list. */
public class ReadOnlyList<T> extends AbstractList<T> {
    private final List<T> items;

    public ReadOnlyList() {
        items = new ArrayList<>(0);
    }

    public ReadOnlyList(Collection<? extends T> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
