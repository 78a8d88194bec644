/*
 * Runs the publish log's modified-timestamp population once on a thread, telling observers
 * TASK_RUNNING before it and TASK_NOT_RUNNING after it.
 */
package com.selmevia.orion.editor.jobs;

import com.selmevia.inscribe.service.PublishLogService;

import java.util.Observable;

import org.apache.log4j.Logger;

public class PopulateTimestampThread extends Observable implements Runnable {
    private static final Logger logger = Logger.getLogger(PopulateTimestampThread.class);
    public static final int TASK_NOT_RUNNING = 0;
    public static final int TASK_RUNNING = 1;
    private int state = PopulateTimestampThread.TASK_NOT_RUNNING;
    
    @Override
    public void run() {
        try {
            
            state = TASK_RUNNING;
            stateChanged();
            
            PublishLogService publishService = new PublishLogService();
            
            publishService.populateModfiedTimestamps();
            
            state = TASK_NOT_RUNNING;
            stateChanged();
            
        } catch (Exception e) {
            // If population fails, observers never receive TASK_NOT_RUNNING; the error is only
            // logged.
            logger.error("Encountered error in PopulateTimestampThread()", e);
        }
    }
    
    private void stateChanged() {
        // notifyObservers does nothing unless the changed flag is set, and it clears the flag
        // again afterwards.
        setChanged();
        this.notifyObservers(state);
    }
}
