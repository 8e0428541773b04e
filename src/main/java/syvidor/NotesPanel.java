/*
 * Word-wrapping text area for free notes, bound to the name of a NameHolder: it starts with the
 * holder's name, and a NotesDocumentListener writes every edit back. The font follows the look and
 * feel's label font but is capped at 11 points, with SansSerif 11 as the fallback. Its binary form
 * is only a version byte, so read and write carry no text.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.MouseListener;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class NotesPanel extends JPanel implements Options, BinaryStreamable {
  NameHolder model;
  JTextArea textArea;
  private UndoHistory settings;
  private boolean enabled = true;
  private static boolean $assertionsDisabled = !NotesPanel.class.desiredAssertionStatus();

  public NotesPanel(NameHolder sb, UndoHistory settings) {
    // Both arguments are required: the model supplies the initial text and the settings go to the
    // text area's mouse listener.
    if (!$assertionsDisabled && sb == null) throw new AssertionError();
    if (!$assertionsDisabled && settings == null) throw new AssertionError();
    model = sb;
    this.settings = settings;
    textArea = new JTextArea(sb.name);
    Font f = UIManager.getFont("Label.font");
    if ( f == null) f = new Font("SansSerif", Font.PLAIN, 11);
    else if (f.getSize() > 11) f = f.deriveFont(11f);
    textArea.setFont(f);
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    textArea.setBorder(SwingUtils.createPaddingBorder(5));
    textArea.getDocument().addDocumentListener(new NotesDocumentListener(this, sb));
    MouseListener ml = new TextFieldMouseListener(textArea, settings);
    textArea.addMouseListener(ml);
    JScrollPane scrollPane = new JScrollPane(textArea);
    scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
    setName("Notes");
    setLayout(new BorderLayout());
    add(scrollPane);
  }

  protected void finalize() throws Throwable {
    super.finalize();
  }

  public final void read(DataInput is) throws IOException {
    byte version = is.readByte();
    // Only version 1 is accepted; any other byte raises ByteIOException.
    if (version != 1) throw new ByteIOException(version);
  }

  public final void write(DataOutput os) throws IOException {
    os.writeByte(1);
  }

  public final LineSource getLineSource() {
    return new LineIterator(this);
  }
}
