/*
 * Creates daemon threads named "request", so pool threads never keep the process alive.
 */
package com.seldador.base;

import java.util.concurrent.ThreadFactory;

/**
 * RequestClient's threads: daemons named "request".
 */
final class RequestThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {
		Thread t = new Thread(r, "request");
		t.setDaemon(true);
		return t;
	}
}
