/*
 * Converts archaic English in the loaded dictionary and sequence data to modern forms when the
 * user confirms, using replacement rules read from modern.prop in the working directory.
 * Dictionary values are comma-separated word lists, and sequence values are space-separated words.
 * Each word is replaced by its rule if one exists, then duplicate dictionary entries are removed
 * and the chapter is reloaded. The steps must run in this order, because replacements can create
 * new duplicates.
 */
package org.lansalio.scripture.plugins;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.swing.JOptionPane;

public class ModernEnglish extends PluginClass {
	Properties modern = new Properties();
	public ModernEnglish(){
		// The Yes button returns YES_OPTION, which has the same value as OK_OPTION (0), so this
		// comparison accepts Yes.
		if(JOptionPane.showConfirmDialog(null, "This plugin will convert old English like Thou,Thee,Thy,Thine,Ye to You,Your." +
					"\n[Note: You can add your own rules to change to modern language using property" +
					"\nfile: modern.prop. But you will lose some critical information which is present" +
					"\nin old English. Use this filter with caution!]" +
					"\n\nAre you sure you want to proceed?", "Old English to Modern English", JOptionPane.YES_NO_OPTION)==JOptionPane.OK_OPTION){
			try {
				// If the rules cannot be read, the constructor returns before any data is changed
				// or reloaded.
				modern.load(new FileInputStream("modern.prop"));
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(null, new StringBuffer("Error:").append(e.getLocalizedMessage()).toString());
				return;
			} catch (IOException e) {
				JOptionPane.showMessageDialog(null, new StringBuffer("Error:").append(e.getLocalizedMessage()).toString());
				return;
			}
			convertOldToModernEnglish();
			convertSequence();
			removeDuplicates();
			reloadBibleChapter(true);
		}
	}
	
	/**
	 * Rewrites each dictionary value word by word and then replaces the whole dictionary with the
	 * rewritten copy.
	 */
	private void convertOldToModernEnglish(){
		Properties words = getDictionary();
		Set set = words.keySet();
		Iterator keys = set.iterator();
		Properties mwords = new Properties();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			String val = words.getProperty(key);
			String vals[] = val.split("[,]");
			StringBuffer sb = new StringBuffer();
			for(int index=0;index<vals.length;index++){
				// Wrapping both strings in commas matches only whole entries, case-insensitively.
				// The test checks the original word against the already rewritten list. If rules
				// map both thou and thee to you, then "thou,thee" becomes "you,you", and
				// removeDuplicates reduces it to "you".
				if(new StringBuffer(",").append(sb.toString().toLowerCase()).append(",").indexOf(new StringBuffer(",").append(vals[index].toLowerCase()).append(",").toString())==-1){
					// look up the word as written, then in lower case, then in upper case
					String newval = modern.getProperty(vals[index]);
					if(newval==null)
						newval = modern.getProperty(vals[index].toLowerCase());
					if(newval==null)
						newval = modern.getProperty(vals[index].toUpperCase());
					// A separator is added only after some non-blank text, so the result never
					// starts with a comma.
					if(!sb.toString().trim().equalsIgnoreCase(""))
						sb.append(",");
					if(newval==null)
						sb.append(vals[index]);
					else
						sb.append(newval);
				}
			}
			mwords.setProperty(key, sb.toString());
		}
		setDictionary(mwords);
	}
	
	/**
	 * Sequence text is split only on single spaces, so repeated spaces give empty tokens. The trim
	 * when the value is stored drops the leading space a blank first token would leave.
	 */
	private void convertSequence(){
		Properties words = getSequence();
		Set set = words.keySet();
		Iterator keys = set.iterator();
		Properties mwords = new Properties();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			String val = words.getProperty(key);
			String vals[] = val.split("[ ]");
			StringBuffer sb = new StringBuffer();
			for(int index=0;index<vals.length;index++){
				String newval = modern.getProperty(vals[index]);
				if(newval==null)
					newval = modern.getProperty(vals[index].toLowerCase());
				if(newval==null)
					newval = modern.getProperty(vals[index].toUpperCase());
				if(!sb.toString().trim().equalsIgnoreCase(""))
					sb.append(" ");
				if(newval==null)
					sb.append(vals[index]);
				else
					sb.append(newval);
			}
			mwords.setProperty(key, sb.toString().trim());
		}
		setSequence(mwords);
	}

	/**
	 * Keeps the first occurrence of each entry, ignoring case, and keeps that occurrence's
	 * original spelling.
	 */
	private void removeDuplicates(){
		Properties words = getDictionary();
		Set set = words.keySet();
		Iterator keys = set.iterator();
		Properties mwords = new Properties();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			String val = words.getProperty(key);
			String vals[] = val.split("[,]");
			StringBuffer sb = new StringBuffer();
			for(int index=0;index<vals.length;index++){
				if(new StringBuffer(",").append(sb.toString().toLowerCase()).append(",").indexOf(new StringBuffer(",").append(vals[index].toLowerCase()).append(",").toString())==-1){
					if(!sb.toString().trim().equalsIgnoreCase(""))
						sb.append(",");
					sb.append(vals[index]);
				}
			}
			mwords.setProperty(key, sb.toString());
		}
		setDictionary(mwords);
	}


}
