package syvidor;

import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;
import javax.swing.event.DocumentListener;

/**
 * A background task that filters the bodies offered by an 
 * {@link AutocompleteField} against the text in its editor and fills the 
 * field's combo box with the names of the matching bodies.
 * 
 * <p>Bodies whose numbers appear in the field's sorted id list are skipped. 
 * The matches are collected in three stages, each stage appending its sorted 
 * results to those of the previous stages:
 * 
 * <ol>
 * <li>names that begin with the text (case-insensitive);</li>
 * <li>names whose normalized form contains the normalized text preceded by a 
 * space;</li>
 * <li>names whose normalized form contains the normalized text anywhere.</li>
 * </ol>
 * 
 * At most 1000 matches are returned.
 */
final class ComboFilterWorker extends SwingWorker {
  
  /* FIELDS */
  private final String initialText;
  private AutocompleteField comboBox; 
  
  
  /* METHODS */
  
  public ComboFilterWorker(final AutocompleteField comboBox) {
    super();
    this.comboBox = comboBox;
    // The text is captured on construction, so later typing does not change this search; a newer
    // worker is needed for that.
    initialText = this.comboBox.textEditor.getText();
    
    // cache size of combo box for resetting before it is shown again
    if (comboBox.dimension == null) {
      comboBox.dimension = comboBox.getPreferredSize();
    }
  }
  
  @Override
  protected final void finalize() throws Throwable {
    super.finalize();
  }
  
  @Override
  public final String toString() {
    return this.getClass().getName();
  }
  
  @Override
  protected final void done() {
    // A cancelled worker has been superseded by a newer one, so its results must not touch the
    // combo box.
    if (this.isCancelled())
      return;
    
    // detach listeners
    final ActionListener[] actionListeners = 
        comboBox.getListeners(ActionListener.class);
    final ItemListener[] itemListeners = 
        comboBox.getListeners(ItemListener.class);
    final FocusListener[] focusListeners = 
        comboBox.getListeners(FocusListener.class);
    final DocumentListener[] documentListeners = 
        comboBox.getListeners(DocumentListener.class);
    // Listeners are detached so that clearing and refilling the items and restoring the selection
    // do not fire events that would start another search.
    for (int i = actionListeners.length; --i >= 0; )
      comboBox.comboBox.removeActionListener(actionListeners[i]);
    for (int i = itemListeners.length; --i >= 0; )
      comboBox.comboBox.removeItemListener(itemListeners[i]);
    for (int i = focusListeners.length; --i >= 0; )
      comboBox.removeFocusListener(focusListeners[i]);
    for (int i = documentListeners.length; --i >= 0; )
      comboBox.textEditor.getDocument().removeDocumentListener(
          documentListeners[i]);
    
    // replace combo box items with new list
    try {
      // hide the popup while the items are replaced
      comboBox.comboBox.setPopupVisible(false);
      // remember the editor's text and selection
      final String text = comboBox.textEditor.getText();
      final int selStart = comboBox.textEditor.getSelectionStart();
      final int selEnd = comboBox.textEditor.getSelectionEnd();
      final int caret = comboBox.textEditor.getCaretPosition();
      comboBox.comboBox.removeAllItems();
      // The first item is always the typed text, so the editor keeps showing it while the matches
      // follow.
      comboBox.comboBox.addItem(text);
      // replace items
      @SuppressWarnings("unchecked")
      List<CelestialBody> list = (List<CelestialBody>) get();
      // get() cannot block here because done() runs only after doInBackground has finished.
      for (int i = 0; i < list.size(); ++i)
        comboBox.comboBox.addItem(list.get(i).name);
      // restore the editor's selection
      comboBox.textEditor.setSelectionStart(selStart);
      comboBox.textEditor.setSelectionEnd(selEnd);
      comboBox.textEditor.setCaretPosition(caret);
      // restore the popup
      comboBox.comboBox.setPopupVisible(comboBox.shouldShowPopup());
      // reset size of combo box
      comboBox.setPreferredSize(comboBox.dimension);
    } catch (InterruptedException | ExecutionException exc) {}
    
    // reattach listeners
    for (int i = 0; i < actionListeners.length; ++i)
      comboBox.comboBox.addActionListener(actionListeners[i]);
    for (int i = 0; i < itemListeners.length; ++i)
      comboBox.comboBox.addItemListener(itemListeners[i]);
    for (int i = 0; i < focusListeners.length; ++i) 
      comboBox.addFocusListener(focusListeners[i]);
    for (int i = 0; i < documentListeners.length; ++i) 
      comboBox.addDocumentListener2(documentListeners[i]);
  }
  
  @Override
  protected final Object doInBackground() {
    final TextUtil util = new TextUtil();
    
    // collect all candidates whose numbers are not in the sorted id list
    final int nSys1 = comboBox.model.families.size();
    int nSys2 = nSys1; 
    List<CelestialBody> workingLS = new ArrayList<CelestialBody>(nSys2);
    // Iterating from the end leaves workingLS in reverse model order; every stage sorts its own
    // matches, so the order does not matter.
    for (int i = nSys1; --i >= 0; ) {
      CelestialBody candidate = comboBox.model.getFamily(i).star;
      // binarySearch requires sortedIds to be sorted ascending, or excluded bodies may slip
      // through.
      if (Arrays.binarySearch(comboBox.sortedIds, candidate.number) < 0) {
        workingLS.add(candidate);
      } else {
        --nSys2; // count number of candidates in the working list
      }
    }
    
    final String query = initialText;
    
    
    /* initial left-matching search */
    // bodies whose names start with the query, case-insensitive
    final int lim = query.length();
    
    final List<CelestialBody> lS = workingLS;
    int llen = nSys2; 
    
    List<CelestialBody> left = new ArrayList<CelestialBody>(llen); 
    
    for (int i = llen; --i >= 0; ) {
      // get name
      CelestialBody body = lS.get(i);
      String name;
      
      // name must have length of at least lim
      if ((name = body.name).length() < lim) 
        continue;
      
      if (name.substring(0, lim).equalsIgnoreCase(query)) 
        left.add(body);
    }
    Collections.sort(left, util.comparator);
    // update size of sorted search list
    int siz = left.size(); 
    
    
    // return left list if the search results are already large enough
    if (siz >= 1000)
      return left.subList(0, 1000);
    
    
    /* additional left-matching search */
    // bodies whose normalized names contain the normalized query preceded 
    // by a space
    util.buffer.setLength(0);
    // The leading space on both query and name lets a match at the start of a word count,
    // including the first word; for example " BETA" is found in " ALPHA BETA".
    util.buffer.append(" ").append(query.toUpperCase());
    TextUtil.sanitize(util.buffer);
    // retrieve query string from buffer
    String searchStr = util.buffer.toString();
    
    // search all names that do not yet appear in the left list
    for (int i = llen; --i >= 0; ) {
      final CelestialBody body = lS.get(i);
      
      // contains is a linear scan, so each stage costs roughly names times matches; it keeps a
      // body from appearing twice.
      if (!left.contains(body)) {
        // get name
        final String name = body.name;
        
        // make upper case
        util.buffer.setLength(0);
        util.buffer.append(" ").append(name.toUpperCase()); 
        TextUtil.sanitize(util.buffer);
        
        // if name contains extended query string, add it to left list
        if (util.buffer.indexOf(searchStr) >= 0)
          left.add(body);
      }
    }
    
    // sort the matches of this stage
    Collections.sort(left.subList(siz, left.size()), util.comparator); 
    // update size of sorted search list
    siz = left.size(); 
    
    
    // return left list if the search results are already large enough
    if (siz >= 1000)
      return left.subList(0, 1000);
    
    
    /* inclusive search */
    // bodies whose normalized names contain the normalized query anywhere
    util.buffer.setLength(0);
    util.buffer.append(query.toUpperCase());
    TextUtil.sanitize(util.buffer);
    // retrieve query string from buffer
    searchStr = util.buffer.toString();
    
    // search all names that do not yet appear in the left list
    for (int i = llen; --i >= 0; ) {
      final CelestialBody body = lS.get(i);
      
      if (!left.contains(body)) {
        // get name
        final String name = body.name;
        
        // make upper case
        util.buffer.setLength(0);
        util.buffer.append(name.toUpperCase());
        TextUtil.sanitize(util.buffer);
        
        // if name contains query string, add it to left list
        if (util.buffer.indexOf(searchStr) >= 0)
          left.add(body);
      }
    }
    
    // sort the matches of this stage
    Collections.sort(left.subList(siz, left.size()), util.comparator); 
    
    // return at most 1000 matches
    if (left.size() > 1000)
      return left.subList(0, 1000);
    return left;
  }
}
