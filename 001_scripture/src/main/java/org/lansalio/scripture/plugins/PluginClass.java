package org.lansalio.scripture.plugins;

import java.util.Properties;

import org.lansalio.scripture.studyware.StrongDB;

/**
 * Every getter and setter here works on static StrongDB fields, so all instances share one
 * dictionary, one sequence and one reload flag, and a setter replaces the object for the whole
 * program.
 */
public class PluginClass {

	/*
	 * method: getDictionary
	 * usage: 
	 *   gets the Strong's dictionary of underlying original language words 
	 */
	public Properties getDictionary(){
		return StrongDB.meanings;
	}
	
	/*
	 * method: setDictionary
	 * usage: 
	 *   sets the Strong's dictionary of underlying original language words into library 
	 */
	public void setDictionary(Properties dictionary){
		StrongDB.meanings = dictionary;
	}

	/*
	 * method: getSequence
	 * usage: 
	 *   Gets the sequence of original language words that can be 
	 *   either Hebrew or Greek, for Old Testament and New Testament respectively
	 */
	public Properties getSequence(){
		return StrongDB.words;
	}
	
	/*
	 * method: setSequence
	 * usage: 
	 *   sets the underlying words in the text which the plugin code or add-in may have created 
	 */
	public void setSequence(Properties _words){
		StrongDB.words = _words;
	}	
	
	/*
	 * method: reloadBibleChapter
	 * usage: 
	 *   sets whether the current chapter is reloaded after the plugin has run
	 */
	public void reloadBibleChapter(boolean reload){
		// The plugin menu clears this flag before creating a plugin, so passing true makes the
		// current chapter reload once that plugin's constructor returns.
		StrongDB.reloadAfterPluginExecute = reload;
	}
	
}
