/*
 * Once the user confirms, rewrites each dictionary entry's comma-separated value list so that
 * words differing only in letter case appear once, keeping the first spelling and the original
 * order.
 */
package org.lansalio.scripture.plugins;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.swing.JOptionPane;

public class RemoveDuplicates extends PluginClass
{    
   public RemoveDuplicates()
   {
      int c = JOptionPane.showConfirmDialog(null,"This plugin will remove all duplicates.\nFor example, [Heaven,heaven] will be merged into one.\n[i.e., duplicates when case insensitive will be removed]\n\nAre you sure you want to proceed?","Remove Duplicates",JOptionPane.YES_NO_OPTION);
      if(c==JOptionPane.OK_OPTION)
      {
         Properties words = getDictionary();
         Set set = words.keySet();
         Iterator i = set.iterator();
         Properties mwords = new Properties();
         while(i.hasNext())
         {
            String key = (String)i.next();
            String val = words.getProperty(key);
            
            // Splitting drops trailing empty pieces, and the check below skips empty pieces
            // between commas, so "Heaven,heaven,,Earth" becomes "Heaven,Earth".
            String[] vals = val.split("[,]");
            
            StringBuffer sb = new StringBuffer();
            // lower-cased words already kept for this key
            Set seen = new HashSet();
            for(int j=0;j<vals.length;j++)
            {
               // The lower-cased word is what counts as a duplicate, so the first spelling met is
               // kept.
               if(vals[j].length()>0 && seen.add(vals[j].toLowerCase()))
               {
                  // A comma goes in only after something non-blank has already been written.
                  if(!sb.toString().trim().equalsIgnoreCase(""))
                  {
                     sb.append(",");
                  }
                  sb.append(vals[j]);
               }
            }
            mwords.setProperty(key,sb.toString());
         }
         // Keys whose values were all empty map to an empty string.
         setDictionary(mwords);
         reloadBibleChapter(true);
      }
   }
}
