package com.selmevia.orion.editor;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts the back end: the watch job on its interval and the find-replace consumers. Ctrl-C stops it.
 */
public class Main {

	public static void main(String[] args) {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");
		context.registerShutdownHook();
	}
}
