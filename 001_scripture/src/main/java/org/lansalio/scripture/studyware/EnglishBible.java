/*
 * Builds the main Swing window for browsing the KJV text: a tree of the 66 books, 39 under Old
 * Testament and 27 under New Testament, each holding chapter leaves, beside a scrolling panel that
 * shows one chapter. Choosing a chapter leaf records its book and chapter numbers and starts a
 * BackLoad thread, which fills chapterPanel through StrongDB.getChapterPanel and re-lays out the
 * frame. The plugins combo creates a class named in StrongDB.plugins and reloads the recorded
 * chapter only if StrongDB.reloadAfterPluginExecute was set to true during that call. BackLoad
 * threads share the static frame, chapterPanel, chapter_jsp and the loading dialog, and a fair
 * lock keeps their loads one at a time.
 */
package org.lansalio.scripture.studyware;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * This class is the main Bible program that displays the view
 *  of menu tree and text 
 * @see ScriptureStudyWare
 *
 */
public class EnglishBible  {
	// Title for this program with version number
	static String _Title = "Scripture StudyWare";
	
	// Tree of all bible books
	JTree bible_books = null;
	// right panel
	JScrollPane chapter_jsp = null;
	/**
	 * Filled by StrongDB.getChapterPanel on each BackLoad run and shown inside chapter_jsp.
	 */
	JPanel chapterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	/**
	 * Last chosen book and chapter, both 1-based; the plugin reload reuses them.
	 */
	int m_book_no = 1;
	int m_chapter_no = 1;
	/**
	 * Book names from StrongDB, indexed from 0, so book number n is at books[n-1].
	 */
	Object[] books = null;
	int inc = 0;
	int defaultFontSize = 10;
	
	LoadingDialog loading = null;
	
	/**
	 * Static, so each doInit replaces it and BackLoad reaches it without an instance.
	 */
	protected static JFrame frame = null;
	
	/**
	 * 
	 * @return returns the main frame window
	 */
	public JFrame getFrame(){
		return frame;
	}
	
	/**
	 * Constructor subroutine to draw the GUI layout
	 */
	public EnglishBible(){
		// Opens at book 1, chapter 1.
		doInit(1,1,1,false);
		frame.setIconImage(new ImageIcon("bible.gif").getImage());
		frame.setVisible(true);
	}
	
	/**
	 * Constructor subroutine that takes input command-line to draw the GUI layout
	 * @param mbook
	 * @param mchapter
	 * @param mverse
	 */
	public EnglishBible(int mbook,int mchapter,int mverse){
		doInit(mbook, mchapter, mverse, true);
	}
	
	/**
	 * Constructor subroutine that takes input command-line to draw the GUI layout
	 * @param mbook
	 * @param mchapter
	 * @param mverse
	 * @param external_call
	 */
	public EnglishBible(int mbook, int mchapter, int mverse, boolean external_call) {
		doInit(mbook, mchapter, mverse, external_call);
	}
	
	/*
	 * subroutine doInit for GUI layout
	 */
	private void doInit(int mbook, int mchapter, int mverse, boolean external_call) {
		_Title = new StringBuffer("StudyWare Bible ").append(StrongDB.version).append(" [KJV 1769]").toString();
		frame = new JFrame(_Title);
		// The dialog takes the frame as owner, so the frame must be created first.
		loading = new LoadingDialog(frame);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		// Create a JSplitPane with the two scroll panes in it.
		JSplitPane jsp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		jsp.setDividerLocation(200);

		try {
			books = StrongDB.getBibleBooks();

			// Slot 0 holds the node label; processHierarchy makes every later slot a child. Each
			// book array works the same way: a book with 50 chapters gets 51 slots, "N. name" then
			// "Chapter 1" to "Chapter 50".
			Object[] oldt_books = new Object[39+1];
			oldt_books[0] = "Old Testament";
			for(int i=0;i<39;i++) {
				int chap_count = StrongDB.getChapterCount(i+1);
				String[] chapters = new String[chap_count+1];
				chapters[0] = new StringBuffer(String.valueOf(i+1)).append(". ").append(books[i]).toString();
				for(int j=0;j<chap_count;j++) {
					chapters[j+1] = new StringBuffer("Chapter ").append(Integer.toString(j+1)).toString();	
				}
				oldt_books[i+1] = chapters;
			}
			
			Object[] newt_books = new Object[27+1];
			newt_books[0] = "New Testament";
			// Indices 39 to 65 are books 40 to 66, stored at slots 1 to 27 by (i+1)-39.
			for(int i=39;i<66;i++) {
				int chap_count = StrongDB.getChapterCount(i+1);
				String[] chapters = new String[chap_count+1];
				chapters[0] = new StringBuffer(String.valueOf(i+1)).append(". ").append(books[i]).toString();
				for(int j=0;j<chap_count;j++) {
					chapters[j+1] = new StringBuffer("Chapter ").append(Integer.toString(j+1)).toString();	
				}
				newt_books[(i+1)-39] = chapters;
			}
			
			bible_books = new JTree(processHierarchy(new Object[]{"Holy Bible",oldt_books,newt_books}));
			bible_books.addTreeSelectionListener(new TreeSelectionListener() {
				@Override
				public void valueChanged(TreeSelectionEvent e) {
					TreePath path = e.getPath(); 
					int book_no = -1;
					int chapter_no = -1;
					// A path of four nodes is root, testament, book, chapter, so only chapter
					// leaves start a load.
					if(path.getPathCount()==4) {
						// "Chapter 12" split on a space gives 12, and "40. Matthew" split on the
						// dot gives 40, so both labels must keep the formats built above.
						chapter_no = Integer.parseInt(path.getPath()[3].toString().split(" ")[1]);
						book_no = Integer.parseInt(path.getPath()[2].toString().split("[.]")[0]);
						m_book_no = book_no;
						m_chapter_no = chapter_no;
						BackLoad bl = new BackLoad(EnglishBible.this,book_no, chapter_no);
						bl.start();
					}
				}
			});
		}catch(Exception e) {
			e.printStackTrace();
		}

		JScrollPane books_jsp = new JScrollPane(bible_books);
		jsp.add(books_jsp,JSplitPane.LEFT);
		
		JPanel top = new JPanel(new FlowLayout(FlowLayout.CENTER));
		
		JLabel pluginslbl = new JLabel("Plugins: ");
		top.add(pluginslbl);
		// The "plugins" value is a comma-separated list of names; each name is also a key whose
		// value is the class to create.
		String[] pluginsList = StrongDB.plugins.getProperty("plugins").split(",");
		final JComboBox pluginsCombo = new JComboBox(pluginsList);
		pluginsCombo.addActionListener(new ActionListener() {
            @SuppressWarnings({ "rawtypes", "deprecation" })
            @Override
			public void actionPerformed(ActionEvent e) {
					String classname = StrongDB.plugins.getProperty((String)((JComboBox)e.getSource()).getSelectedItem());
					// Cleared first so a reload happens only if the plugin's construction sets it,
					// for example through PluginClass.reloadBibleChapter.
					StrongDB.reloadAfterPluginExecute = false;
					try {
						// The class is only created; no method is called on the new object.
						Class.forName(classname).newInstance();
					} catch (InstantiationException e1) {
						JOptionPane.showMessageDialog(null,new StringBuffer("Error:").append(e1.getLocalizedMessage()).toString());
						e1.printStackTrace();
					} catch (IllegalAccessException e1) {
						JOptionPane.showMessageDialog(null,new StringBuffer("Error:").append(e1.getLocalizedMessage()).toString());
						e1.printStackTrace();
					} catch (ClassNotFoundException e1) {
						JOptionPane.showMessageDialog(null,new StringBuffer("Error:").append(e1.getLocalizedMessage()).toString());
						e1.printStackTrace();
					}
					// Reloads the chapter last chosen in the tree, not any chapter the plugin may
					// have looked at.
					if(StrongDB.reloadAfterPluginExecute){
						BackLoad bl = new BackLoad(EnglishBible.this,m_book_no, m_chapter_no);
						bl.start();
					}
			}
		});
		top.add(pluginsCombo);
		JButton about = new JButton("About");
		about.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(EnglishBible.frame,
					    new StringBuffer("<html><h2>About StudyWare Bible ").append(StrongDB.version).append("</h2>")
					    .append("Build-date: ").append(StrongDB.builddate).append("\n")
					    .append("Website: www.bible-tools.example").append("\n\n")
					    .append("StudyWare Bible is a tool that displays the list of translated English words for a particular").append("\n")
					    .append("Hebrew and Greek word in the scriptures. Hence, you may not need to know Greek or Hebrew, but").append("\n")
					    .append("you can look into the other English words translated for the same word in original language.").append("\n")
					    .append("This Bible is only for King James Version (1769).").append("\n")
					    .append("\n")
					    .append("Warning!: Without Word of God in your heart who is Christ Himself, this tool or any scripture is a").append("\n")
					    .append("garbage. You can have a thousand tools, and even know Greek and Hebrew, yet you learn nothing. If").append("\n")
					    .append("you have His Word in you, the scripture is a treasure book for every verse testifies Christ.").append("\n")
					    .append("\n")
					    .append("StudyWare Bible by John Doe (jdoe@mail.example) through Jesus Christ's help. You can").append("\n")
					    .append("download the software from the website.").append("\n")
					    .append("This software is free, opensource and released to public domain").toString(),
					    "About StudyWare Bible 1.0", 
					    JOptionPane.INFORMATION_MESSAGE);
			}
		});
		top.add(about);
		
		// jsp right pane with panel
		JPanel content = new JPanel(new BorderLayout());
		content.add(top,BorderLayout.NORTH);
		
		chapter_jsp = new JScrollPane(chapterPanel); 
		// This preferred size sets the frame's size when it is packed.
		chapter_jsp.setPreferredSize(new Dimension(800,600));
		content.add(chapter_jsp,BorderLayout.CENTER);
		jsp.add(content,JSplitPane.RIGHT);
		
		// Finish setting up the frame, and show it.
		frame.getContentPane().add(jsp);
		frame.pack();
			
		String ntot = "";
		// Books 1 to 39 are Old Testament, 40 and above New Testament.
		if(mbook<40) ntot = "Old Testament";
		else ntot = "New Testament";
		
		String bookname = "";
		try{
			// getBookName takes a 0-based index; if it fails, bookname stays empty and the book
			// search below matches on the "N. " prefix alone.
			bookname = StrongDB.getBookName(mbook-1);
		}catch(Exception e){
			
		}
		// expand the tree down to the requested chapter and select it
		bible_books.expandPath(bible_books.getNextMatch("Holy Bible",0,Position.Bias.Forward));
		bible_books.expandPath(bible_books.getNextMatch(ntot,0,Position.Bias.Forward));
		bible_books.expandPath(bible_books.getNextMatch(new StringBuffer(String.valueOf(mbook)).append(". ").append(bookname).toString(),0,Position.Bias.Forward));
		// Only the requested book is expanded, so the first "Chapter N" match from row 0 is in
		// that book; for chapter 1 the "Chapter 1" row comes before "Chapter 10", so the prefix
		// match lands on the right one.
		TreePath selectedPath = bible_books.getNextMatch(new StringBuffer("Chapter ").append(mchapter).toString(),0,Position.Bias.Forward);
		bible_books.expandPath(selectedPath);
		// Selecting the path fires the tree listener, which starts the BackLoad that shows the
		// first chapter.
		bible_books.setSelectionPath(selectedPath);
		
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
	
	
	/**
	 * Internal subroutine to draw the Bible books heirarchy tree
	 * @param hierarchy
	 * @return Returns the heirarchical tree of TreeNodes
	 */
    private DefaultMutableTreeNode
    	processHierarchy(Object[] hierarchy) {
        // The first element becomes this node's label.
        DefaultMutableTreeNode node =
        	new DefaultMutableTreeNode(hierarchy[0]);
        DefaultMutableTreeNode child;
        for(int i=1; i<hierarchy.length; i++) {
            Object nodeSpecifier = hierarchy[i];
            // Nested arrays become subtrees by recursion, and any other value becomes a leaf.
            // {"Holy Bible", oldt_books, newt_books} gives a root with two testament subtrees.
            if (nodeSpecifier instanceof Object[])
                child = processHierarchy((Object[])nodeSpecifier);
            else
                child = new DefaultMutableTreeNode(nodeSpecifier);
            node.add(child);
        }
        return(node);
    }
    

    
    /**
     * Sub class to load chapters from the database into viewable format as text in main panel
     *
     */
    static class BackLoad extends Thread {
    	
    	int book_no;
    	int chapter_no;
    	/**
    	 * When true, the loading dialog is shown around the load.
    	 */
    	boolean msgbox = true;
    	final EnglishBible bible;
    	// one chapter loads at a time, in the order chosen, so that chapters chosen quickly do not fill the panel together
    	static final ReentrantLock loads = new ReentrantLock(true);
    	
    	public BackLoad(EnglishBible bible,int _book_no,int _chapter_number){
    		this.bible = bible;
    		book_no = _book_no;
    		chapter_no = _chapter_number;
    	}
    	
    	public BackLoad(EnglishBible bible,int _book_no,int _chapter_number, boolean _msgbox){
    		this.bible = bible;
    		book_no = _book_no;
    		chapter_no = _chapter_number;
    		msgbox = _msgbox;
    	}
    	
    	public void run(){
    		// Taken before the try block, so the finally block unlocks only a lock this thread
    		// holds.
    		loads.lock();
    		try{
    			if(msgbox) {
    				// book_no is 1-based, so one is subtracted for the name lookup.
    				bible.loading.setMessage(new StringBuffer("Loading.. ").append(StrongDB.getBookName(book_no-1)).append(" - ").append(chapter_no).toString());
    				bible.loading.setVisible(true);
    			}
    			StrongDB.getChapterPanel(bible.chapterPanel, book_no, chapter_no);
    			bible.chapter_jsp.doLayout();
    			// Position and bounds are saved so that pack can recompute the layout for the new
    			// content, then restored so the window keeps its place and size.
    			Point p = frame.getLocation();
    			Rectangle r = frame.getBounds();
    			frame.pack();
    			frame.setLocation(p);
    			frame.setBounds(r);
    			frame.validate(); //lay out at the kept size now, before the next chapter reads the pane's width
    			bible.chapterPanel.scrollRectToVisible(new Rectangle(0,0,10,10)); //scroll to the top each time after load
    			if(msgbox) bible.loading.setVisible(false);
    		}catch(Exception e1){
    			// Errors are reported in a message dialog and printed, and the lock is still
    			// released in the finally block.
    			JOptionPane.showMessageDialog(frame,new StringBuffer("Error: ").append(e1.getLocalizedMessage()).toString());
    			e1.printStackTrace();
    		}finally{
    			loads.unlock();
    		}
    	}
    }
    
}
