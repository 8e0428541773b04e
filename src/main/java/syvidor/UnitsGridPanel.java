package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Grid of quantity labels and unit combo boxes; null entries in units become empty labels so the
 * rows stay aligned.
 */
public class UnitsGridPanel extends JPanel implements Options {
    public UnitsGridPanel(Formatter store, ElementKey[] units, UndoHistory undo, boolean situated, boolean forDialog) {
        this.store = store;
        this.units = units;
        undoManager = undo;

        // Set the event listeners.
        editorListener = new UnitsActionListener(this);
        storeListener = new UnitsChangeListener(this);

        // The panel listens to the store so edits made elsewhere, including undo, refresh the
        // combos.
        store.addListener(storeListener);

        // Create new unit editing controls for the specified units.
        editors = new JComponent[units.length];

        for (int i = 0; i < units.length; ++i) {
            ElementKey u = units[i];

            if (u != null) {
                UnitComboBox box = new UnitComboBox(u, 0);

                // Unsituated panels only offer the first five time units.
                if (!situated && u.units == UnitCategory.TIME) {
                    // Items are removed from index 5 onward, keeping the first five in their
                    // original order.
                    while (box.getItemCount() > 5) {
                        box.removeItemAt(5);
                    }
                }

                box.addActionListener(editorListener);
                editors[i] = box;
            } else {
                editors[i] = new JLabel("");
            }
        }

        // Initialize the displayed values for all unit editor controls.
        refreshValues();

        // Initialize the labels for the unit controls (which display the
        // name of the quantity being controlled.)
        labels = new JLabel[units.length];

        for (int i = 0; i < units.length; ++i) {
            ElementKey u = units[i];

            if (u != null) {
                String quantity = u.name();

                // Target quantities share their labels with the matching source quantity; for
                // example, T_MASS uses the S_MASS label.
                if (quantity.startsWith("T_")) {
                    // Find the corresponding source label for this target.
                    quantity = "S_" + quantity.substring(2);
                }

                JLabel label = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Unit/Unit", quantity + "+10", new Object[0]));
                label.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Unit/Unit", quantity + "+50", new Object[0]));
                label.setLabelFor(editors[i]);
                labels[i] = label;
            } else {
                labels[i] = new JLabel("");
            }
        }

        // Create a button to reset the controls to their default unit settings.
        restoreButton = new JButton(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "RestoreDefaults", new Object[0]));
        restoreButton.addActionListener(editorListener);

        // Lay out the contents of the panel.
        Box box = Box.createHorizontalBox();

        UnitsGridPanel outer = this;
        JPanel p1 = new JPanel(new GridLayout(0, 1));

        // The grid always lays out eight rows.
        for (int i = 0; i < 8; ++i) {
            p1.add(outer.labels[i]);
        }

        JPanel p2 = new JPanel(new GridLayout(0, 1));

        for (int i = 0; i < 8; ++i) {
            p2.add(outer.editors[i]);
        }

        JPanel split1 = new JPanel(new BorderLayout(5, 5));

        split1.add(p1, BorderLayout.WEST);
        split1.add(p2, BorderLayout.CENTER);

        box.add(split1);

        setLayout(new BorderLayout(15, 15));
        add(box, BorderLayout.CENTER);

        if (forDialog) {
            Box buttonBox = Box.createHorizontalBox();

            buttonBox.add(Box.createHorizontalGlue());
            buttonBox.add(restoreButton);

            add(buttonBox, BorderLayout.SOUTH);
        }

        Bindings.componentRegistry.register(this);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
	public final LineSource getLineSource() {
        return new UnitsRowIterator(this);
    }

    // Records an undoable edit of the unit settings.
    // A combo box listener calls this method before each edit is made.
    final void addUndoEdit(UnitComboBox editing) {
        String quantity;

        // A null box means the restore button.
        if (editing == null) {
            // This case handles the restore button.
            quantity = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "RestoreDefaults", new Object[0]);
        } else {
            quantity = LabelResources.getLabelFromBundle("Resources/Bundles/Unit/Unit", editing.units.name() + "+50", new Object[0]);
        }

        String phrase = LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control", "Window+Units+UndoTip", new Object[0]);
        String annotation = phrase + "  [" + quantity + "]";

        undoManager.addEdit(new NamedEdit(store, annotation));
    }

    // Updates the combo boxes to reflect the current unit suite.
    final void refreshValues() {
        // While true, combo action events are ignored, so refreshing the display never adds undo
        // edits or writes back to the store.
        updating = true;

        for (JComponent editor : editors) {
            if (editor instanceof UnitComboBox) {
                UnitComboBox box = (UnitComboBox) editor;
                box.setSelectedItem(store.getUnit(box.units));
            }
        }

        updating = false;
    }

    Formatter store;
    JLabel[] labels;
    JComponent[] editors;
    ElementKey[] units;
    JButton restoreButton;
    boolean updating;
    boolean syncTargets = false;
    private boolean showLabels = true;
    private ActionListener editorListener;
    private UnitSettingsListener storeListener;
    private UndoHistory undoManager;
}
