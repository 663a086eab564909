/*
 * Head and tail of a doubly linked chain of Nodes; each Node holds its object only through a
 * WeakReference, so the chain does not keep that object alive.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory;

import java.lang.ref.WeakReference;

public final class NodeList {
    public Node head;
    public Node tail;

    public static final class Node {
        public Node next;
        public Node previous;
        public final WeakReference<Object> reference;

        public Node(Object reference) {
            this.reference = new WeakReference<>(reference);
        }
    }
}
