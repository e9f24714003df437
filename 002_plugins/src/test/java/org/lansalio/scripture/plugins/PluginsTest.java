/*
 * Runs plugins from the window's Plugins list against the real data. Plugins change the static
 * meanings and words of StrongDB, so each test reloads them with init and waits for Genesis 1
 * before acting. choose starts answering the confirmation, selects the plugin, then blocks until
 * that confirmation was answered.
 */
package org.lansalio.scripture.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Properties;
import java.util.concurrent.CompletableFuture;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.lansalio.scripture.studyware.EnglishBible;
import org.lansalio.scripture.studyware.StrongDB;
import org.lansalio.scripture.studyware.Windows;

public class PluginsTest {

	EnglishBible bible;

	@Before
	public void open() throws Exception {
		// A fresh load undoes whatever a previous test's plugin changed.
		StrongDB.init();
		bible = new EnglishBible();
		Windows.chapter(bible, "<b>31</b>");
	}

	@After
	public void close() {
		bible.getFrame().dispose();
	}

	/*
	 * chooses the plugin in the window's Plugins list, answering its confirmation
	 */
	private void choose(String plugin, int answer) throws Exception {
		// Started first, so it is already polling when the confirmation opens; get then throws if
		// no dialog showed within about 30 seconds.
		CompletableFuture<String> confirm = Windows.answer(answer);
		Windows.find(bible.getFrame(), JComboBox.class).setSelectedItem(plugin);
		confirm.get();
	}

	@Test
	public void removeDuplicatesMergesCaseInsensitiveDuplicates() throws Exception {
		choose("Remove Duplicates", JOptionPane.YES_OPTION);
		// "heaven,Heaven,air,heavens" loses "Heaven" as a case-insensitive duplicate, keeping the
		// spelling met first.
		assertEquals("heaven,air,heavens", StrongDB.meanings.getProperty("H8064"));
		assertTrue(Windows.chapter(bible, "[heaven, air, heavens]").contains("the heaven <font color=gray size=2>[heaven, air, heavens]"));
	}

	@Test
	public void answeringNoChangesNothing() throws Exception {
		Properties meanings = StrongDB.meanings;
		choose("Remove Duplicates", JOptionPane.NO_OPTION);
		// Answering no leaves the very same Properties object and sets no reload of the chapter.
		assertSame(meanings, StrongDB.meanings);
		assertEquals("heaven,Heaven,air,heavens", StrongDB.meanings.getProperty("H8064"));
		assertFalse(StrongDB.reloadAfterPluginExecute);
	}

	@Test
	public void modernEnglishConvertsListsAndText() throws Exception {
		// Genesis 3 is shown and its KJV text is awaited before the plugin runs.
		Windows.select(bible, 1, 3);
		Windows.chapter(bible, ", Ye shall not");
		choose("Modern English", JOptionPane.YES_OPTION);
		assertEquals("you", StrongDB.meanings.getProperty("H0859"));
		assertEquals("of it, neither shall you", StrongDB.words.getProperty("1.3.3.15"));
		// a word met again in the same piece, or a gloss inside an earlier one, stays
		assertEquals("with her; and he did", StrongDB.words.getProperty("1.3.6.33"));
		assertEquals("also,thorns,thorn", StrongDB.meanings.getProperty("H6975"));
		// The chapter is shown again with the converted text.
		assertTrue(Windows.chapter(bible, ", you shall not").contains(" you die <font"));
	}

	@Test
	public void showCompleteRestoresTheCompleteData() throws Exception {
		choose("Remove Duplicates", JOptionPane.YES_OPTION);
		Windows.chapter(bible, "[heaven, air, heavens]");
		Windows.find(bible.getFrame(), JComboBox.class).setSelectedItem("Show Complete");
		// Asserted straight after the selection, with no dialog answered.
		assertEquals("heaven,Heaven,air,heavens", StrongDB.meanings.getProperty("H8064"));
		assertTrue(Windows.chapter(bible, "[heaven, Heaven, air, heavens]").contains("[heaven, Heaven, air, heavens]"));
	}
}
