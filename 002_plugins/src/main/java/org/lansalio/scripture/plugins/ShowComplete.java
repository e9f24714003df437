/*
 * Constructing this plugin initializes StrongDB, then reloads the Bible chapter, showing an error
 * dialog instead of throwing if either step fails with an I/O error.
 */
package org.lansalio.scripture.plugins;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.lansalio.scripture.studyware.StrongDB;

public class ShowComplete extends PluginClass {

  public ShowComplete() {
    try {
      StrongDB.init();
      reloadBibleChapter(true);
    } catch (FileNotFoundException fnfExcept) {
      // This catch must come before the IOException one, since FileNotFoundException is its
      // subclass.
      JOptionPane.showMessageDialog(null, "Error:"
          + fnfExcept.getLocalizedMessage());
    } catch (IOException ioExc) {
      JOptionPane.showMessageDialog(null, "Error:"
          + ioExc.getLocalizedMessage());
    }
  }

}
