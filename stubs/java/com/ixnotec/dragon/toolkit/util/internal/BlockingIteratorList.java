// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.util.internal;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A list filled by one thread while others read it: its iterator waits for the next item until
 * the item added with last=true has been read.
 */
public class BlockingIteratorList<T> extends AbstractList<T> {
    private final List<T> items;
    private boolean complete;

    public BlockingIteratorList(int expectedSize) {
        items = new ArrayList<>(Math.max(0, expectedSize));
    }

    public synchronized void add(T item, boolean last) {
        items.add(item);
        if (last) complete = true;
        notifyAll();
    }

    @Override
    public synchronized T get(int index) {
        return items.get(index);
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            private int next;

            @Override
            public boolean hasNext() {
                synchronized (BlockingIteratorList.this) {
                    while (next >= items.size() && !complete) {
                        try {
                            BlockingIteratorList.this.wait();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            return false;
                        }
                    }
                    return next < items.size();
                }
            }

            @Override
            public T next() {
                if (!hasNext()) throw new NoSuchElementException();
                synchronized (BlockingIteratorList.this) {
                    return items.get(next++);
                }
            }
        };
    }
}
