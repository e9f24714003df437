package org.lansalio.scripture.studyware;

import javax.swing.UIManager;

import org.lansalio.scripture.tools.AddToClasspath;

/**
 * This class is the main class that has main entry point instantiating GUI EnglishBible
 * @see EnglishBible
 * 
 */
public class ScriptureStudyWare {

	public ScriptureStudyWare(){};

	/**
	 * The jars in lib and plugins are added first so that the look-and-feel class and the plugin
	 * classes can be loaded by name.
	 */
	public static void main(String[] args) throws Exception {
		//this will load all the .jar files inside the folder 'lib' into classpath on the fly
		AddToClasspath.addJarsFromFolder("lib");

		//this will load all the plugin classes.jar from 'plugins' folder into classpath
		AddToClasspath.addJarsFromFolder("plugins");
		
		UIManager.setLookAndFeel("com.jgoodies.looks.plastic.PlasticLookAndFeel");
			
		// This must run before EnglishBible, which reads books, plugins and version from StrongDB.
		// Arguments that are not numbers throw before any window opens.
		StrongDB.init();
		
		//given 'book chapter verse', opens the window at that chapter
		if(args.length==3)
			new EnglishBible(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
		else
			new EnglishBible();
	}
}
