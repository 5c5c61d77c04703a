/*
 * Keeps the most recent entries up to a fixed capacity in first-in, first-out order, and passes
 * each entry that add pushes out to an optional listener.
 */
package com.quavador.common;

import java.util.LinkedList;
import java.util.Queue;

public final class BoundedQueue<E> {

    public interface EvictionListener<E> {

        void onEvicted(E object);
    }

    private int capacity;

    private Queue<E> queue;

    private EvictionListener<E> listener;

    public BoundedQueue(int capacity, EvictionListener<E> listener) {
        this.capacity = capacity;
        this.queue = new LinkedList<E>();
        this.listener = listener;
    }

    public final void clear() {
        if (queue != null) {
            queue.clear();
        }
    }

    public final boolean add(E packet) {
        // Drop the oldest entry once full; the listener, if any, is told of the dropped entry.
        if (queue.size() == capacity) {
            E evicted = queue.poll();
            if (listener != null) {
                listener.onEvicted(evicted);
            }
        }
        
        // Removing one entry before offering keeps a queue with a positive capacity at exactly
        // that capacity once it is full; LinkedList.offer always returns true.
        return queue.offer(packet);
    }
}
