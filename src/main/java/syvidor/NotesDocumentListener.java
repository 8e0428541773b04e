/*
 * Keeps the model in step with the notes text: every insert, removal or attribute change in the
 * text area's document copies the full text into the model's name.
 */
package syvidor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class NotesDocumentListener implements DocumentListener {
  private NotesPanel panel;
  private NameHolder model;

  NotesDocumentListener(NotesPanel panel, NameHolder sb) {
    this.panel = panel;
    model = sb;
  }

  public final void insertUpdate(DocumentEvent e) {
    updateModel();
  }
	
  public final void removeUpdate(DocumentEvent e) {
    updateModel();
  }
	
  public final void changedUpdate(DocumentEvent e) {
    updateModel();
  }

  private void updateModel() {
    model.setName(panel.textArea.getText());
  }
}
