/*
 * Consumer loop for queued find-and-replace requests. Each request is first marked status 1 and
 * persisted. This consumer then registers as the request's observer before the shared editor runs
 * the replacement, so status changes made during it are persisted through update.
 */
package com.selmevia.orion.editor.jobs;

import com.selmevia.inscribe.domain.FindReplace;
import com.selmevia.inscribe.service.FindReplaceLogService;
import com.selmevia.insight.core.domain.User;
import com.selmevia.orion.editor.domain.service.Editor;

import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Logger;

public class FindReplaceService implements Runnable, Observer {
	private static final Logger logger = Logger.getLogger(FindReplaceService.class);
	
	private FindReplaceQueue findReplaceQueue;
	/**
	 * Static, so setInscribe on any instance sets the editor for every consumer, including those
	 * created by FindReplaceManager.
	 */
	private static Editor inscribe;
	
	public FindReplaceService(FindReplaceQueue taskQueue) {
		this.findReplaceQueue = taskQueue;
	}
	
	/**
	 * Leaves the queue unset, so run needs the other constructor.
	 */
	public FindReplaceService() {
		
	}
	
	@Override
	public void run() {
		try {
			while(findReplaceQueue.continueProducing || !findReplaceQueue.isEmpty()) {
				FindReplace data = this.findReplaceQueue.get();
				if(data!= null) {
					retreiveData(data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void update(Observable o, Object arg) {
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
	
	public void retreiveData(FindReplace entity) throws Exception {
		User user = new User();
		user.setId((int)entity.getUserId());
		// Update status before processing
		entity.setStatus(1);
		FindReplaceLogService.updateFindReplaceStatus(entity);
		logger.error("*********** Total Observers for Find replace task = "+entity.countObservers());
		// Observable ignores an observer that is already registered, so this adds no second entry
		// when FindReplaceManager.add already attached this same consumer.
		entity.addObserver(this);
		logger.error("*********** Total Observers for Find replace task = "+entity.countObservers());
		
		inscribe.findAndReplace(entity, user);
	}

	public Editor getInscribe() {
		return inscribe;
	}

	public void setInscribe(Editor inscribe) {
		FindReplaceService.inscribe = inscribe;
	}

	
}
