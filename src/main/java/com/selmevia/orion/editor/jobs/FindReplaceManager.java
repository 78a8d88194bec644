/*
 * Runs find-and-replace requests through a shared queue that a pool of consumer threads works on.
 * initialize must run first: it starts totalConsumerThreads FindReplaceService loops on the queue
 * and keeps the last one it creates in findRepService. add then logs each request, registers that
 * consumer as the request's observer and queues it, so later status changes reach
 * FindReplaceLogService through the consumer's update. shutdown stops production, and the loops
 * exit once the queue is empty.
 */
package com.selmevia.orion.editor.jobs;

import com.selmevia.inscribe.domain.FindReplace;
import com.selmevia.inscribe.service.FindReplaceLogService;
import com.selmevia.insight.core.domain.User;
import com.selmevia.orion.editor.domain.service.Editor;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * Thread Manager for producer consumer thread strategy for Find Replace Task
 */
public class FindReplaceManager implements Observer {
	private static final Logger logger = Logger.getLogger(FindReplaceManager.class);
	
	public static final int TASK_NOT_RUNNING = 0;
	public static final int TASK_RUNNING = 1;
	
	private int totalConsumerThreads = 5;
	
	ExecutorService threadPool = null;
	private FindReplaceQueue findReplaceQueue = new FindReplaceQueue();

	private FindReplaceService findRepService = null;
	
	private Editor inscribe;
	
	private int state = TASK_NOT_RUNNING;
	
	public void initialize() {
		
		// The pool has one more thread than the consumers started below.
		threadPool = Executors.newFixedThreadPool(totalConsumerThreads + 1);
		
		//Initialize all consumer Threads and Start
		for( int i = 0; i < totalConsumerThreads; i++) {
			// Each pass overwrites this field, so afterwards it holds only the last consumer
			// created, and add attaches that one to every request.
			findRepService = new FindReplaceService(findReplaceQueue);
			threadPool.execute(findRepService);
		}
		
	}
	
	public synchronized boolean add(FindReplace findRep) throws Exception {
		/*
		 * Save find replace object before adding to queue
		 * And attach observer
		 */
		FindReplaceLogService.createFindReplaceLog(findRep);
		// Observable.addObserver throws NullPointerException on null, so add needs initialize to
		// have run first.
		findRep.addObserver(findRepService);
		return findReplaceQueue.add(findRep);
	}

	public void run() {
		try{
			// Keeps taking items until production is stopped and the queue is drained; a null item
			// is skipped.
			while(findReplaceQueue.continueProducing || !findReplaceQueue.isEmpty()) {
				FindReplace data = this.findReplaceQueue.get();
				if(data!= null) {
					state = TASK_RUNNING;
					retreiveData(data);
					state = TASK_NOT_RUNNING;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void retreiveData(FindReplace entity) throws Exception {
		User user = new User();
		user.setId((int)entity.getUserId());
		logger.error("*********** Total Obeservers for Find replace task = "+entity.countObservers());
		inscribe.findAndReplace(entity, user);
		logger.error("*********** Total Obeservers for Find replace task = "+entity.countObservers());
	}

	public Editor getInscribe() {
		return inscribe;
	}

	public void setInscribe(Editor inscribe) {
		this.inscribe = inscribe;
	}

	public void shutdown() {
		// Clearing the flag lets each consumer loop end once the queue is empty;
		// ExecutorService.shutdown lets those loops finish rather than interrupting them.
		findReplaceQueue.continueProducing = false;
		threadPool.shutdown();
	}

	@Override
	public void update(Observable o, Object arg) {
		// Throws ClassCastException if this observer is registered on anything but a FindReplace;
		// log failures are printed, not rethrown.
		FindReplace findRepObj = (FindReplace) o;
		try {
			/*
			 * Update Status Change 
			 */
			FindReplaceLogService.updateFindReplaceStatus(findRepObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getTotalConsumerThreads() {
		return totalConsumerThreads;
	}

	/**
	 * Read only by initialize, so a change made after it leaves the running pool as it is.
	 */
	public void setTotalConsumerThreads(int totalConsumerThreads) {
		this.totalConsumerThreads = totalConsumerThreads;
	}

}
