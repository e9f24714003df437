package org.lansalio.scripture.tools;

import java.io.File;
import java.io.IOException;
import java.lang.instrument.Instrumentation;
import java.util.jar.JarFile;

/**
 * Adds the .jar files of a folder to the class path of the running program.
 * The program jar's manifest names this class as its Launcher-Agent-Class,
 * so that the JVM hands it the Instrumentation before main starts.
 */
public class AddToClasspath {

	/**
	 * Stays null until agentmain has run, and addJarsFromFolder needs it set.
	 */
	private static Instrumentation instrumentation = null;

	/*
	 * method: agentmain
	 * usage: 
	 *   called by the JVM at start with the Instrumentation of the program
	 */
	public static void agentmain(String args, Instrumentation inst){
		instrumentation = inst;
	}

	/*
	 * method: addJarsFromFolder
	 * usage: 
	 *   puts every .jar file inside the folder on the application class path
	 */
	public static void addJarsFromFolder(String folder) throws IOException {
		File[] files = new File(folder).listFiles();
		// listFiles gives null for a missing folder or a plain file; nothing is added then.
		if(files==null) return;
		for(int i=0;i<files.length;i++) {
			// The suffix test is case-sensitive.
			if(files[i].getName().endsWith(".jar"))
				instrumentation.appendToSystemClassLoaderSearch(new JarFile(files[i]));
		}
	}
}
