package org.lansalio.scripture.studyware;

import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Displays Information 'Busy' while loading a chapter of the Bible.
 * @see StrongDB
 */
public class LoadingDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	JLabel msglbl = new JLabel();

	/**
	 * Constructor for the LoadingDialog window.
	 * @param owner - the owner of this window
	 */
	public LoadingDialog(Frame owner) {
		super(owner);
		initialize();
	}

	/**
	 * BackLoad sets this text before showing the dialog, once per chapter.
	 */
	public void setMessage(String _message){
		msglbl.setText(_message);
	}
	
	/**
	 * This method initializes this dialog window for loading.
	 */
	private void initialize() {
		this.setSize(235, 96);
		this.setLocationRelativeTo(null);
		this.setTitle("Loading...");
		// The dialog stays above the main window and is centred on the screen rather than on its
		// owner.
		this.setAlwaysOnTop(true);
		this.setResizable(false);
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// The panel is built once, so later calls return the same panel holding msglbl.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new FlowLayout(FlowLayout.CENTER));
			jContentPane.add(msglbl);
		}
		return jContentPane;
	}

}
