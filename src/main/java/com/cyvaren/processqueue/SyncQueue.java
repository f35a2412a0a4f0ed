/*
 * Lets caller threads enqueue and remove while a worker thread dequeues, with null items rejected
 * and empty dequeues returning null.
 */
package com.cyvaren.processqueue;

import com.cyvaren.mobile.sdk.cb.a;

import java.util.LinkedList;
import java.util.Queue;

/**
 * FIFO queue. Every method synchronizes on this instance.
 */
public class SyncQueue<E> {

    public Queue<E> items = new LinkedList<E>();

    public synchronized void enqueue(E x) throws NullPointerException {
        if (x == null) {
            throw new NullPointerException(a.bQI);
        }
        items.add(x);
    }

    /**
     * poll returns null on an empty queue instead of throwing.
     */
    public synchronized E dequeue() {
        return items.poll();
    }

    /**
     * Removes only the first item equal to x under its equals method.
     */
    public synchronized boolean remove(E x){
        if(items != null && items.contains(x)){
            return items.remove(x);
        }
        return false;
    }

    public synchronized void removeAll(){
        if(items != null && !items.isEmpty()){
            items.clear();
        }

    }

    /**
     * Returns 0 when items is null instead of throwing.
     */
    public synchronized int count(){
        if(items != null){
            return items.size();
        }
        return 0;
    }

    public synchronized boolean contains(E x){
        if(items != null){
            return items.contains(x);
        }
        return false;
    }
}
