/*
 * Appends text to one log file and flushes after each write, so readers see it before close.
 * Editor.loadDataFile calls close once it has logged.
 */
package com.selmevia.orion.editor.jobs;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;

/**
 * Appends to &lt;logPath&gt;/&lt;name&gt;.log, in the working folder when logPath is null.
 */
public class LogObject {
	private PrintWriter writer;

	public LogObject(String logPath, String name) {
		File dir = new File(logPath == null ? "." : logPath);
		dir.mkdirs();
		try {
			// The true flag opens the file in append mode, so a second log with the same name adds
			// to the file.
			writer = new PrintWriter(new FileWriter(new File(dir, name + ".log"), true));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void log(String text) {
		writer.print(text);
		writer.flush();
	}

	public void close() {
		writer.close();
	}
}
