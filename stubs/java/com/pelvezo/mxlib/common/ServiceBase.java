// Stands in for the native mxlib library (com.pelvezo.mxlib), which can't be had: plain Java,
// written from the project's callers.
package com.pelvezo.mxlib.common;

import java.util.concurrent.CopyOnWriteArrayList;

public interface ServiceBase {

	/**
	 * Keeps the handlers of one event and hands each sent event to every one of them, in the
	 * order they were added. A handler added twice is kept once.
	 */
	abstract class EventBase<H, E> {
		private final CopyOnWriteArrayList<H> handlers = new CopyOnWriteArrayList<H>();

		public void addHandler(H h) {
			handlers.addIfAbsent(h);
		}

		public void removeHandler(H h) {
			handlers.remove(h);
		}

		public void send(E evt) {
			for (H h : handlers) {
				invokeEvent(h, evt);
			}
		}

		public abstract void invokeEvent(H h, E evt);
	}
}
