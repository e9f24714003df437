package org.lansalio.scripture.studyware;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.CompletableFuture;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Drives the program's windows in tests as a user would: answers its dialogs
 * and reads the chapter that it shows.
 */
public class Windows {

	/*
	 * finds the first component of a type inside a container
	 */
	public static <T> T find(Container container, Class<T> type) {
		for(Component c : container.getComponents()) {
			if(type.isInstance(c)) return type.cast(c);
			// Depth-first, so a nested match comes before later siblings.
			if(c instanceof Container) {
				T found = find((Container)c, type);
				if(found!=null) return found;
			}
		}
		return null;
	}

	/*
	 * answers the next dialog that shows with the value (such as JOptionPane.YES_OPTION),
	 * and gives its message
	 */
	public static CompletableFuture<String> answer(final int value) {
		// Runs on the common pool; after 300 tries of 100 ms it throws, and get() rethrows that
		// wrapped in an ExecutionException.
		return CompletableFuture.supplyAsync(() -> {
			for(int tries=0; tries<300; tries++) {
				for(Window w : Window.getWindows()) {
					final JOptionPane pane = w instanceof JDialog && w.isShowing() ? find((JDialog)w, JOptionPane.class) : null;
					// Only panes still unanswered count, so a dialog that is answered but still
					// closing is not taken twice.
					if(pane!=null && pane.getValue()==JOptionPane.UNINITIALIZED_VALUE) {
						try {
							// The value is set on the event thread, and that closes the dialog.
							SwingUtilities.invokeAndWait(() -> pane.setValue(Integer.valueOf(value)));
						} catch(Exception e) {
							throw new RuntimeException(e);
						}
						return String.valueOf(pane.getMessage());
					}
				}
				try { Thread.sleep(100); } catch(InterruptedException e) { break; }
			}
			throw new IllegalStateException("no dialog showed");
		});
	}

	/*
	 * selects a chapter in the tree of books, by the book's number
	 */
	public static void select(EnglishBible bible, int book, int chapter) {
		// Books 1 to 39 are the first testament and 40 to 66 the second: book 43 is child 3 of the
		// second.
		TreeNode testament = ((TreeNode)bible.bible_books.getModel().getRoot()).getChildAt(book<40 ? 0 : 1);
		TreeNode node = testament.getChildAt(book<40 ? book-1 : book-40).getChildAt(chapter-1);
		bible.bible_books.setSelectionPath(new TreePath(((DefaultMutableTreeNode)node).getPath()));
	}

	/*
	 * waits until the chapter pane shows the text, and gives what it shows
	 */
	public static String chapter(EnglishBible bible, String text) throws InterruptedException {
		String shown = "";
		// After 30 seconds it returns what was shown last even without the text, and callers'
		// asserts catch that.
		for(int tries=0; tries<300 && shown.indexOf(text)==-1; tries++) {
			Thread.sleep(100);
			JLabel label = find(bible.chapterPanel, JLabel.class);
			shown = label==null ? "" : label.getText();
		}
		return shown;
	}
}
