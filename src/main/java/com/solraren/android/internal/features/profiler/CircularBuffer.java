/*
 * Keeps the most recent profiler samples in a fixed-size ring that overwrites its oldest entry
 * once full. add and snapshot both synchronize on the buffer, so a snapshot never sees a
 * half-finished write.
 */
package com.solraren.android.internal.features.profiler;

import java.util.ArrayList;

public final class CircularBuffer {

    public int size;
    /**
     * Stays 0 while the buffer fills, then marks the oldest slot and advances after each
     * overwrite.
     */
    public int head;
    public final int capacity;
    public final ArrayList items;

    public CircularBuffer(int capacity) {
        this.capacity = capacity;
        this.items = new ArrayList(capacity);
        for (int i = 0; i < capacity; i++) {
            this.items.add(null);
        }
    }

    public final synchronized void add(Profiler.Sample sample) {
        if (size < capacity) {
            this.items.set(this.size++, sample);
        } else {
            // Buffer is full: overwrite the oldest entry
            this.items.set(head, sample);
            head = (head + 1) % capacity;
        }
    }

    /**
     * Copies the ring oldest first, walking count slots from head with wraparound and skipping
     * null slots. Example with capacity 3: after a, b, c then d, the slots hold d, b, c with head
     * 1, so the copy is b, c, d.
     */
    public final synchronized ArrayList snapshot() {
        ArrayList arrayList = new ArrayList();
        int i = head;
        int count = Math.min(this.size, capacity);
        for (int n = 0; n < count; n++) {
            Object obj = this.items.get(i);
            if (obj != null) {
                arrayList.add(obj);
            }
            i = (i + 1) % capacity;
        }
        return arrayList;
    }
}
