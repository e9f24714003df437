package org.lansalio.scripture.studyware;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class is the library of the King James Bible (1769) with Strong's numbers,
 *  read from kjv.imp (the SWORD module engKJV2006eb exported by mod2imp),
 *  and of the plugins list, read from plugins.prop
 * @see EnglishBible
 *
 */
public class StrongDB {
	// version and build date shown in the title and the About dialog
	public static String version = "1.0";
	public static String builddate = "2026-12-11";

	// plugins.prop: plugins=names of the Plugins list, and each name=its class
	public static Properties plugins = new Properties();
	// Strong's dictionary: Strong's number=the English words translated for it, comma-separated
	public static Properties meanings = new Properties();
	// sequence of the text's words: book.chapter.verse.piece=text, or English word <Strong's number>
	public static Properties words = new Properties();
	// set by a plugin to have the current chapter reloaded after it has run
	public static boolean reloadAfterPluginExecute = false;

	/**
	 * books and chapters run in parallel: chapters.get(i) is the last chapter number read for
	 * books.get(i), with book i+1 in the word keys.
	 */
	static ArrayList<String> books = new ArrayList<String>();
	static ArrayList<Integer> chapters = new ArrayList<Integer>();

	/**
	 * The greedy book group backtracks to the last " chapter:verse", so book names with spaces or
	 * digits, such as "1 Kings", stay whole.
	 */
	static final Pattern VERSE = Pattern.compile("\\$\\$\\$(.+) (\\d+):(\\d+)");
	static final Pattern WORD = Pattern.compile("<w lemma=\"strong:([HG]\\d+)\">([^<]*)</w>");
	/**
	 * Only pieces that end in " <H123>" or " <G123>" match; plain text pieces fail and are shown
	 * as they are.
	 */
	static final Pattern PIECE = Pattern.compile("(.*) <([HG]\\d+)>");

	/*
	 * method: init
	 * usage: 
	 *   loads plugins.prop and kjv.imp into the books, their chapter counts, meanings and words
	 */
	public static void init() throws FileNotFoundException, IOException {
		// Everything is read into locals and assigned only at the end, so a read that throws
		// leaves the data from before in place.
		Properties _plugins = new Properties();
		FileInputStream pin = new FileInputStream("plugins.prop");
		_plugins.load(pin);
		pin.close();

		ArrayList<String> _books = new ArrayList<String>();
		ArrayList<Integer> _chapters = new ArrayList<Integer>();
		Properties _meanings = new Properties();
		Properties _words = new Properties();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream("kjv.imp"), "UTF-8"));
		String key = null;
		String line;
		while((line = in.readLine())!=null) {
			if(line.startsWith("$$$")) {
				// $$$Book chapter:verse, verse 0 being the book's or the chapter's heading
				key = null;
				Matcher m = VERSE.matcher(line);
				if(!m.matches()) continue;
				// A new book starts whenever the name changes, and keys use the list size, so
				// books count from 1: the third book, 5:2 gives "3.5.2".
				if(_books.isEmpty() || !_books.get(_books.size()-1).equals(m.group(1))) {
					_books.add(m.group(1));
					_chapters.add(0);
				}
				// The count is the last chapter number seen, which holds only while chapters come
				// in ascending order.
				_chapters.set(_books.size()-1, Integer.valueOf(m.group(2)));
				if(!m.group(3).equals("0"))
					key = new StringBuffer().append(_books.size()).append(".").append(m.group(2)).append(".").append(m.group(3)).toString();
			} else if(key!=null) {
				addVerse(key, line, _words, _meanings);
			}
		}
		in.close();

		plugins = _plugins;
		books = _books;
		chapters = _chapters;
		meanings = _meanings;
		words = _words;
	}

	/*
	 * method: addVerse
	 * usage: 
	 *   splits the OSIS text of a verse into its pieces in words, and adds its
	 *   translated words to meanings; footnotes are left out, other tags dropped
	 */
	static void addVerse(String key, String osis, Properties _words, Properties _meanings) {
		// Notes go first, so their words are neither shown nor listed; the lazy match keeps text
		// between two notes.
		String text = osis.replaceAll("<note[^>]*>.*?</note>", "");
		Matcher m = WORD.matcher(text);
		int piece = 0;
		int start = 0;
		while(true) {
			boolean found = m.find();
			// Empty text gives no piece, so piece numbers stay consecutive; getChapterPanel stops
			// at the first missing number.
			String between = text.substring(start, found ? m.start() : text.length()).replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").trim();
			if(between.length()>0)
				_words.setProperty(new StringBuffer(key).append(".").append(++piece).toString(), between);
			if(!found) break;
			String english = m.group(2).replaceAll("\\s+", " ").trim();
			_words.setProperty(new StringBuffer(key).append(".").append(++piece).toString(), new StringBuffer(english).append(" <").append(m.group(1)).append(">").toString());
			String list = _meanings.getProperty(m.group(1));
			if(list==null)
				_meanings.setProperty(m.group(1), english);
			else if(new StringBuffer(",").append(list).append(",").indexOf(new StringBuffer(",").append(english).append(",").toString())==-1)
				_meanings.setProperty(m.group(1), new StringBuffer(list).append(",").append(english).toString());
			start = m.end();
		}
	}

	/*
	 * method: getBibleBooks
	 * usage: 
	 *   gets the names of the 66 books in order
	 */
	public static Object[] getBibleBooks() {
		return books.toArray();
	}

	/*
	 * method: getBookName
	 * usage: 
	 *   gets the name of a book by its index, starting at 0
	 */
	public static String getBookName(int index) {
		return books.get(index);
	}

	/*
	 * method: getChapterCount
	 * usage: 
	 *   gets the number of chapters of a book, starting at 1
	 */
	public static int getChapterCount(int book) {
		// Books count from 1 here, unlike getBookName.
		return chapters.get(book-1).intValue();
	}

	/*
	 * method: getChapterPanel
	 * usage: 
	 *   replaces the panel's content with the chapter read from words and meanings:
	 *   every verse with its number and text, each translated word followed by its list
	 */
	public static void getChapterPanel(JPanel panel, int book, int chapter) {
		String prefix = new StringBuffer().append(book).append(".").append(chapter).append(".").toString();
		// wraps to the width of the pane (Swing's HTML takes a pt as one pixel)
		StringBuffer sb = new StringBuffer("<html><body style='width: ").append(panel.getParent().getWidth()-40).append("pt'>");
		// A verse without piece 1 ends the chapter, along with any verses after it.
		for(int verse=1; words.getProperty(new StringBuffer(prefix).append(verse).append(".1").toString())!=null; verse++) {
			sb.append("<p><b>").append(verse).append("</b>");
			String piece;
			for(int i=1; (piece = words.getProperty(new StringBuffer(prefix).append(verse).append(".").append(i).toString()))!=null; i++) {
				Matcher m = PIECE.matcher(piece);
				if(!m.matches()) {
					sb.append(" ").append(piece);
					continue;
				}
				sb.append(" ").append(m.group(1));
				String list = meanings.getProperty(m.group(2));
				if(list!=null)
					sb.append(" <font color=gray size=2>[").append(list.replace(",", ", ")).append("]</font>");
			}
			sb.append("</p>");
		}
		panel.removeAll();
		panel.add(new JLabel(sb.append("</body></html>").toString()));
		panel.revalidate();
		panel.repaint();
	}
}
