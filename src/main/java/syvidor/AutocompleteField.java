/*
 * Wraps an editable JComboBox so it acts as a single text field that offers body names from a
 * Simulation as the user types. Focus, document and ancestor listeners on the combo's editor each
 * call refreshSuggestions, which cancels the previous ComboFilterWorker and starts a new one.
 * shouldShowPopup uses focus and the combo's item count to decide whether the list should open.
 * Many JComponent methods are redirected to the combo or its editor, so callers can treat the
 * wrapper as the field itself. getSelectedBody resolves the typed text by name and shows an error
 * dialog when nothing matches.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.FocusListener;
import java.util.Arrays;
import java.util.EventListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;

/**
 * Simple auto-completing field.
 * 
 */
public final class AutocompleteField
  extends JComponent
  implements Accessible
{
  /**
   * Twenty-four 'X' characters used as the combo's prototype display value, so the field's width
   * is set by this text rather than by the current items.
   */
  private static String placeholderText = TextUtil2.repeatChar(24, 'X');

  Simulation model;

  /**
   * Kept in ascending order by the constructor; the public constructor always passes an empty
   * array.
   */
  int[] sortedIds;

  JComboBox comboBox;

  JTextComponent textEditor;

  /**
   * The search started most recently; the next refresh cancels it before replacing it.
   */
  private ComboFilterWorker pendingSearch;

  Dimension dimension;


  public AutocompleteField(Simulation model)
  {
    this(model, new int[0]);
  }

  /**
   * Constructor.
   * 
   * @param model
   *          bodies searched by name.
   * @param sortedIds
   *          array of ids, sorted in place.
   */
  private AutocompleteField(Simulation model, int... sortedIds)
  {
    this.model = model;
    // Sorts the caller's array in place, and the field then keeps that same array object.
    Arrays.sort(sortedIds);
    this.sortedIds = sortedIds;

    this.comboBox = new JComboBox();
    this.comboBox.setEditable(true);
    this.setPrototypeText(AutocompleteField.placeholderText);
    this.comboBox.setMaximumRowCount(21);

    // Text reads and focus and document listeners all go through this editor component rather than
    // through the combo box itself.
    this.textEditor = (JTextComponent) this.comboBox.getEditor()
        .getEditorComponent();

    // addFocusListener is overridden to attach to textEditor, so these registrations must come
    // after textEditor is assigned or they would fail on a null editor.
    this.addFocusListener(new AutocompleteFocusListener(this));
    this.addDocumentListener2(new AutocompleteDocumentListener(this));
    this.addAncestorListener(new AutocompleteAncestorListener(this));

    this.setLayout(new BorderLayout());
    this.add(this.comboBox, BorderLayout.CENTER);

  }


  protected final void finalize()
    throws Throwable
  {
    super.finalize();
  }

  public final String toString()
  {
    return this.getClass().getName();
  }

  public final void addFocusListener(FocusListener listener)
  {
    this.textEditor.addFocusListener(listener);
  }

  public final void removeFocusListener(FocusListener listener)
  {
    this.textEditor.removeFocusListener(listener);
  }

  /**
   * Looks listeners up where the matching add methods put them: focus listeners on the editor,
   * document listeners on the editor's document when it is an AbstractDocument, and every other
   * type on the combo box.
   */
  public final <T extends EventListener> T[] getListeners(Class<T> listenerType)
  {
    if (listenerType == FocusListener.class)
    {
      return this.textEditor.getListeners(listenerType);
    }
    else if (listenerType == DocumentListener.class
        && this.textEditor.getDocument() instanceof AbstractDocument)
    {
      return ((AbstractDocument) this.textEditor.getDocument())
          .getListeners(listenerType);
    }
    else
    {
      return this.comboBox.getListeners(listenerType);
    }
  }

  public final InputVerifier getInputVerifier()
  {
    return this.textEditor.getInputVerifier();
  }

  public final void setInputVerifier(InputVerifier inputVerifier)
  {
    this.textEditor.setInputVerifier(inputVerifier);
  }

  public final void requestFocus()
  {
    this.comboBox.requestFocus();
  }

  public final boolean requestFocus(boolean temporary)
  {
    return this.comboBox.requestFocus(temporary);
  }

  public final boolean requestFocusInWindow()
  {
    return this.comboBox.requestFocusInWindow();
  }

  public final AccessibleContext getAccessibleContext()
  {
    return this.comboBox.getAccessibleContext();
  }

  private String getText()
  {
    return this.comboBox.getEditor().getItem().toString();
  }

  public final void setText(String newText)
  {
    // The editor is written and a search started only when the text actually differs; setting the
    // same text does nothing.
    if (!this.getText().equals(newText))
    {
      this.comboBox.getEditor().setItem(newText);
      this.refreshSuggestions();
    }
  }

  public final void setObject(CelestialBody object)
  {
    // A null body clears the field to empty text.
    this.setText(object == null ? "" : object.name);
  }

  public final CelestialBody getObject()
  {
    // Returns null after getSelectedBody has already shown its error dialog, so callers of
    // getObject can trigger that dialog too.
    final Body body = this.getSelectedBody();
    if (body == null)
    {
      return null;
    }
    else
    {
      return body.star;
    }
  }

  public final Body getSelectedBody()
  {
    final String text = this.getText();
    // Matches the whole typed text as a name; an unmatched name shows an error dialog and yields
    // null.
    Body body = this.model.getFamilyByName(text);
    if (body == null)
    {
      Dialogs.showError(this, "?SearchErrorA4", text);
      return null;
    }
    else
    {
      return body;
    }
  }

  public final void addDocumentListener2(DocumentListener listener)
  {
    this.textEditor.getDocument().addDocumentListener(listener);
  }

  public final void updateUI()
  {
    this.comboBox.updateUI();
  }

  public final String getUIClassID()
  {
    return this.comboBox.getUIClassID();
  }

  public final void setPrototypeText(String string)
  {
    this.comboBox.setPrototypeDisplayValue(string);
  }

  public final boolean isEnabled()
  {
    return this.comboBox.isEnabled();
  }

  public final void setEnabled(boolean state)
  {
    this.comboBox.setEnabled(state);
  }

  final void refreshSuggestions()
  {
    // cancel(false) asks the earlier worker to stop without interrupting it, and a fresh worker is
    // then created for every refresh.
    if (this.pendingSearch != null)
    {
      this.pendingSearch.cancel(false);
    }

    this.pendingSearch = new ComboFilterWorker(this);
    this.pendingSearch.execute();
  }

  final boolean shouldShowPopup()
  {
    // The list never opens while the editor lacks focus.
    if (!this.textEditor.hasFocus())
    {
      return false;
    }

    // More than two items always opens the list. Exactly two opens it only when item 1 differs
    // from the typed text ignoring case: for example, item 1 "Mars" with the text "mars" keeps the
    // list closed.
    if (this.comboBox.getItemCount() > 2)
    {
      return true;
    }
    else if (this.comboBox.getItemCount() == 2)
    {
      if (!((String) this.comboBox.getItemAt(1)).toString().equalsIgnoreCase(
          this.textEditor.getText()))
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    else
    {
      return false;
    }
  }

  public final ComponentUI getUI()
  {
    return this.comboBox.getUI();
  }
}
