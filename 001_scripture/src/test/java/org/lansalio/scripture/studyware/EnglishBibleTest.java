/*
 * Tests the Bible window and the loading of kjv.imp end to end: StrongDB.init runs once for the
 * class, each test builds an EnglishBible and reads the chapter pane through the polling helpers
 * of Windows. A dialog is answered by a Windows.answer future started before the action that opens
 * it. After each test, pending background loads are awaited before the static frame is disposed.
 */
package org.lansalio.scripture.studyware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Properties;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class EnglishBibleTest {

	@BeforeClass
	public static void load() throws Exception {
		StrongDB.init();
	}

	/*
	 * waits until no chapter is loading or waiting to load, nor shows its error dialog
	 */
	private static void waitForLoads() throws InterruptedException {
		// Polls at most 300 times, 100 ms apart, so about 30 seconds; on timeout it returns
		// without failing the test.
		for(int tries=0; tries<300 && (EnglishBible.BackLoad.loads.isLocked() || EnglishBible.BackLoad.loads.hasQueuedThreads()); tries++)
			Thread.sleep(100);
	}

	@After
	public void close() throws InterruptedException {
		// Waits first, so that no chapter load or its error dialog from this test is still pending
		// when the frame goes.
		waitForLoads();
		EnglishBible.frame.dispose();
	}

	@Test
	public void startShowsGenesisOne() throws Exception {
		EnglishBible bible = new EnglishBible();
		assertEquals("StudyWare Bible 1.0 [KJV 1769]", bible.getFrame().getTitle());
		assertEquals("[Holy Bible, Old Testament, 1. Genesis, Chapter 1]", bible.bible_books.getSelectionPath().toString());
		// Genesis 1 has 31 verses, and the chapter label is built whole, so seeing verse 31 means
		// Genesis 1 is shown; the list after a word has its commas widened to ", ".
		assertTrue(Windows.chapter(bible, "<b>31</b>").contains("<b>1</b> In the beginning <font color=gray size=2>[beginning, first"));
	}

	@Test
	public void treeHoldsEveryBookWithItsChapters() {
		TreeNode root = (TreeNode)new EnglishBible().bible_books.getModel().getRoot();
		TreeNode oldt = root.getChildAt(0);
		TreeNode newt = root.getChildAt(1);
		// The root holds the two testaments; chapters and books are counted from index 0, so book
		// 19, Psalms, is child 18, and book 66 is child 26 of the 27 New Testament books.
		assertEquals(39, oldt.getChildCount());
		assertEquals(27, newt.getChildCount());
		assertEquals("1. Genesis", oldt.getChildAt(0).toString());
		assertEquals(50, oldt.getChildAt(0).getChildCount());
		assertEquals("19. Psalms", oldt.getChildAt(18).toString());
		assertEquals(150, oldt.getChildAt(18).getChildCount());
		assertEquals("66. Revelation of John", newt.getChildAt(26).toString());
		assertEquals(22, newt.getChildAt(26).getChildCount());
		assertEquals("Chapter 22", newt.getChildAt(26).getChildAt(21).toString());
	}

	@Test
	public void chosenChapterShowsItsVersesAndLists() throws Exception {
		EnglishBible bible = new EnglishBible();
		// Waits for Genesis 1 before selecting, so the start-up load is done; John 3, book 43,
		// ends at verse 36.
		Windows.chapter(bible, "<b>31</b>");
		Windows.select(bible, 43, 3);
		String shown = Windows.chapter(bible, "<b>36</b>");
		assertEquals("Loading.. John - 3", bible.loading.msglbl.getText());
		assertTrue(shown.contains("Nicodemus"));
		// The expected lists come from StrongDB.meanings itself, so the check holds whatever words
		// kjv.imp gathered for G1063 and G2316.
		assertTrue(shown.contains(new StringBuffer("<b>16</b> ¶ For <font color=gray size=2>[").append(StrongDB.meanings.getProperty("G1063").replace(",", ", "))
				.append("]</font> God <font color=gray size=2>[").append(StrongDB.meanings.getProperty("G2316").replace(",", ", ")).toString()));
	}

	@Test
	public void chaptersChosenQuicklyShowOneChapter() throws Exception {
		EnglishBible bible = new EnglishBible();
		Windows.chapter(bible, "<b>31</b>");
		// Genesis 2 to 12 are chosen 10 ms apart, faster than the loads, so several are loading or
		// waiting at once.
		for(int chapter=2; chapter<=12; chapter++) {
			Windows.select(bible, 1, chapter);
			Thread.sleep(10);
		}
		Windows.chapter(bible, "Sarai");
		waitForLoads();
		// the last chosen, alone, and wrapped to the pane's width
		JLabel shown = Windows.find(bible.chapterPanel, JLabel.class);
		// A single component means no label of an earlier chapter is left beside the last one.
		assertEquals(1, bible.chapterPanel.getComponentCount());
		assertTrue(shown.getText().contains("Sarai"));
		assertTrue(shown.getWidth() <= bible.chapter_jsp.getViewport().getWidth());
	}

	@Test
	public void chapterThatCannotBeLoadedShowsError() throws Exception {
		EnglishBible bible = new EnglishBible();
		CompletableFuture<String> error = Windows.answer(JOptionPane.OK_OPTION);
		// Book 67 is past the 66 books, so the load fails and its dialog is answered by the future
		// started just before.
		new EnglishBible.BackLoad(bible, 67, 1).start();
		assertTrue(error.get().startsWith("Error: "));
	}

	@Test
	public void versesSplitIntoPiecesAndLists() {
		Properties words = new Properties();
		Properties meanings = new Properties();
		// Traced: the note is removed first; "In the" is piece 1; the tags of ",
		// <transChange>was</transChange> " are dropped, giving ", was" as piece 3; " and " trims
		// to "and". "Heaven" joins the list because comparison is case-sensitive, and the third
		// "heaven" is already in ",heaven,Heaven," so it is skipped.
		StrongDB.addVerse("1.1.1", "In the <w lemma=\"strong:H8064\">heaven</w>, <transChange type=\"added\">was</transChange> <w lemma=\"strong:H8064\">Heaven</w>"
				+ "<note placement=\"foot\"><reference>1.1 </reference>Heb. heavens</note> and <w lemma=\"strong:H8064\">heaven</w>", words, meanings);
		assertEquals("In the", words.getProperty("1.1.1.1"));
		assertEquals("heaven <H8064>", words.getProperty("1.1.1.2"));
		assertEquals(", was", words.getProperty("1.1.1.3"));
		assertEquals("Heaven <H8064>", words.getProperty("1.1.1.4"));
		assertEquals("and", words.getProperty("1.1.1.5"));
		assertEquals("heaven <H8064>", words.getProperty("1.1.1.6"));
		assertEquals(6, words.size());
		assertEquals("heaven,Heaven", meanings.getProperty("H8064"));
	}

	@Test
	public void aboutShowsVersionAndBuildDate() throws Exception {
		EnglishBible bible = new EnglishBible();
		CompletableFuture<String> about = Windows.answer(JOptionPane.OK_OPTION);
		((JButton)Windows.find(bible.getFrame(), JComboBox.class).getParent().getComponent(2)).doClick();
		assertTrue(about.get().startsWith("<html><h2>About StudyWare Bible 1.0</h2>Build-date: " + StrongDB.builddate));
	}

	@Test
	public void pluginWhoseClassIsMissingShowsError() throws Exception {
		Properties plugins = StrongDB.plugins;
		// StrongDB.plugins is static and shared by every test, so it is swapped for a one-entry
		// list and restored in finally.
		StrongDB.plugins = new Properties();
		StrongDB.plugins.setProperty("plugins", "Missing");
		StrongDB.plugins.setProperty("Missing", "org.lansalio.scripture.plugins.Missing");
		try {
			EnglishBible bible = new EnglishBible();
			CompletableFuture<String> error = Windows.answer(JOptionPane.OK_OPTION);
			Windows.find(bible.getFrame(), JComboBox.class).setSelectedItem("Missing");
			assertEquals("Error:org.lansalio.scripture.plugins.Missing", error.get());
		} finally {
			StrongDB.plugins = plugins;
		}
	}

	@Test
	public void commandLineOpensAtItsChapter() throws Exception {
		EnglishBible bible = new EnglishBible(43, 3, 16);
		assertEquals("[Holy Bible, New Testament, 43. John, Chapter 3]", bible.bible_books.getSelectionPath().toString());
		assertTrue(Windows.chapter(bible, "<b>36</b>").contains("Nicodemus"));
	}
}
