package com.seldador.base;

/**
 * A unit of work that a RequestClient runs off the UI thread; subclasses put it in run() and post
 * their result to their owner's handler.
 */
public abstract class BackgroundTask implements Runnable {
}
