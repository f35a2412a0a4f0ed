/*
 * Extends the raw SyncQueue, so dequeue returns Object and callers cast.
 */
package com.cyvaren.processqueue;

public class RequestQueue<E> extends SyncQueue {}
