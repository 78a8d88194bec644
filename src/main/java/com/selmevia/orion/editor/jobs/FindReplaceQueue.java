package com.selmevia.orion.editor.jobs;

import com.selmevia.inscribe.domain.FindReplace;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The queue the find-replace consumers share. continueProducing stays true until the manager shuts
 * down.
 */
public class FindReplaceQueue {
	public volatile boolean continueProducing = true;

	private LinkedBlockingQueue<FindReplace> queue = new LinkedBlockingQueue<FindReplace>();

	public boolean add(FindReplace findRep) {
		return queue.add(findRep);
	}

	/**
	 * Waits up to a second, and gives null when nothing came.
	 */
	public FindReplace get() throws InterruptedException {
		return queue.poll(1, TimeUnit.SECONDS);
	}

	public boolean isEmpty() {
		return queue.isEmpty();
	}
}
