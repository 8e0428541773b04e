/*
 * Structure tab that wraps a TreeScrollPane over the document's body system and passes selection,
 * select-all, clearing, attach and line-source requests straight to the view and its tree. A
 * StructureChangeListener registered on the simulation re-roots the view at the selected body on
 * index 0 events. Its stream form is a version byte followed by the view's own data.
 */
package syvidor;

import java.awt.event.KeyEvent;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JPanel;

public final class TabPanel extends JPanel implements
		Options, SelectionHolder, BinaryStreamable {
	public TreeScrollPane view;
	Simulation document;
	private SimulationListener changeListener;

	public TabPanel(Document doc, Formatter units) {
		/* Structure View */
		document = doc.bodySystem;
		view = new TreeScrollPane(document, units);
		view.setView(document.getSelected());

		/* Remove Conflicting Keystrokes Tree */
		InputMap in = view.tree.getInputMap(WHEN_FOCUSED);
		// Mapping these keystrokes to "none" disables the tree's own bindings for them while the
		// tree has focus.
		in.put(SwingUtils.createKeyStroke(KeyEvent.VK_X, 0), "none");
		in.put(SwingUtils.createKeyStroke(KeyEvent.VK_C, 0), "none");
		in.put(SwingUtils.createKeyStroke(KeyEvent.VK_V, 0), "none");
		in.put(SwingUtils.createKeyStroke(KeyEvent.VK_A, 0), "none");
		changeListener = new StructureChangeListener(this);
		document.addListener(changeListener);

		setName("Structure");
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(view);
	}

	protected void finalize() throws Throwable {
		super.finalize();
	}

	/*
	 * Stream I/O
	 */
	public final void read(DataInput DI) throws IOException {
		// Only version 1 is accepted, matching what write emits; any other byte throws
		// ByteIOException before the view is read.
		byte version = DI.readByte();
		if (version == 1) {
			view.read(DI);
		}
		else throw new ByteIOException(version);
	}

	public final void write(DataOutput DO) throws IOException {
		DO.writeByte(1);
		view.write(DO);
	}

	/*
	 * Methods
	 */
	/**
	 * @logic Delegates to Trees
	 */
	public final IntegerSelection getSelection() {
		// Returns the tree's own selectedIds object, not a copy.
		return view.tree.selectedIds;
	}

	public final void setSelection(IntegerSelection IS) {
		view.setSelection(IS);
	}

	public final void selectAll() {view.selectAll();}

	public final void clear() {view.tree.clearSelection();}

	public final void attach(CelestialBody body) {view.attach(body);}

	public final LineSource getLineSource() {
		return view.tree.getLineSource();
	}

}
