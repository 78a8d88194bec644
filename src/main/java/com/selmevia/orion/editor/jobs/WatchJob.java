/*
 * Quartz job that loads data files dropped into the editor's watch directory. Each run resolves
 * the application context, takes the editor bean, and reads the log path from the job data map. It
 * then walks the watch directory: each top-level entry names a collection whose schema is looked
 * up. Files under that entry, either directly or inside a folder with a numeric name, go to
 * processFile. Names starting with a dot are skipped at every level, and a JOB COMPLETED line is
 * logged only if some file was visited.
 */
package com.selmevia.orion.editor.jobs;

import com.selmevia.insight.core.domain.User;
import com.selmevia.insight.core.utils.FileUtils;
import com.selmevia.orion.editor.domain.Schema;
import com.selmevia.orion.editor.domain.Template;
import com.selmevia.orion.editor.domain.service.Editor;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.SchedulerException;
import org.springframework.context.ApplicationContext;

public class WatchJob implements Job {
	private static final Logger logger = Logger.getLogger(WatchJob.class);

	public static final String APPLICATION_CONTEXT_KEY = "applicationContext";
	public static final String LOGPATH_KEY = "LOGPATH";

	private ApplicationContext appCtx;
	private Editor inscribe;
	private JobDetail detail;
	private JobDataMap data;
	/**
	 * Replaced in init by the editor's watch directory.
	 */
	private String watchPath = "C:/Documents and Settings//Desktop/luna/watch";
	private String logPath;

	/**
	 * Set by processFile for every file visited, whether or not that file is loaded or deleted.
	 */
	private boolean didSomething = false;
	

	protected void init(JobExecutionContext context) throws JobExecutionException, SchedulerException {
		appCtx = getApplicationContext(context);
			inscribe = (Editor)appCtx.getBean("inscribe");
			detail = context.getJobDetail();
			data = detail.getJobDataMap();
			watchPath = inscribe.getWatchDir();
			logPath = (String) data.get(LOGPATH_KEY);
			
	}

	public void execute(JobExecutionContext context) throws JobExecutionException {
		try {
			init(context);
		} catch (SchedulerException ex) {
			logger.error("init failed", ex);
		}

		LogObject logObj = new LogObject(logPath, "process");

		File f = new File(watchPath);
		if (!f.exists()) {
			f.mkdirs();
		}

		File[] fileList = f.listFiles();

		if (fileList != null) {
			for (File collection : fileList) {
				if (!collection.getName().startsWith(".")) {
					try {
						logger.debug("Collection name = " + collection.getName());
						Schema s = this.inscribe.getSchema(collection.getName());
						logger.debug("processing files for:" + s.getLunaCollectionId());
						for (File file : collection.listFiles()) {
							if (!file.getName().startsWith(".")) {
								if (file.isDirectory() && StringUtils.isNumeric(file.getName())) {
									// A folder name too large for an int makes parseInt throw; the
									// per-collection catch logs it and moves on to the next
									// collection.
									int batch = Integer.parseInt(file.getName());
									for (File subFile : file.listFiles()) {
										if (!subFile.getName().startsWith(".")) {
											processFile(s, subFile, batch);
										}
									}
								} else {
									processFile(s, file, -1);
								}
							}
						}
					} catch (Exception ex) {
						logger.error("execute", ex);
					}
				}
			}
		}

		if (didSomething) {
			logObj.log("JOB COMPLETED\r\n");

		}

		logObj.close();

	}

	private ApplicationContext getApplicationContext(JobExecutionContext context) throws JobExecutionException,
			SchedulerException {

		// Looks first in the scheduler context, then in the job execution context, then in the
		// editor's static context, and fails only if all three give null.
		ApplicationContext appCtx = (ApplicationContext) context.getScheduler().getContext().get(APPLICATION_CONTEXT_KEY);
		if (appCtx == null) {
			// retry with the job execution context
			appCtx = (ApplicationContext) context.get(APPLICATION_CONTEXT_KEY);
		}
		if (appCtx == null) {
			// try again using static context
			appCtx = Editor.getApplicationContext();

		}

		if (appCtx == null) {
			throw new JobExecutionException("No application context available in scheduler context for key \""
				+ APPLICATION_CONTEXT_KEY + "\"");
		}
		return appCtx;
	}

	private void processFile(Schema s, File file, int batch) {
		didSomething = true;
		logger.info("processing file:" + file.getAbsolutePath());

		String ext = FileUtils.getFileExtension(file.getName());

		if (this.inscribe.isValidDataFileExtension(ext)) {
			this.inscribe.getFileManager().saveFile(s.getLunaCollectionId(), file);

			try {
				this.inscribe.loadDataFile(s, Template.entityType.Record, null, file.getName(), new User(), new LogObject(logPath, file.getName()));
			} catch (Exception e) {
				logger.error("could not load file:" + file.getAbsolutePath(), e);
			}

			// The file is deleted even when loading fails, so the next run does not see it again.
			// A file with any other extension stays in place unless the editor can process media.
			file.delete();

		} else if (this.inscribe.canProcessMedia()) {
			file.delete();
		}
	}

}
