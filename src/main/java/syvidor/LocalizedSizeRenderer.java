package syvidor;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * This class shows the localized object name of each size item of the
 * {@linkplain ElementEditorPanel2}'s object combo-box.
 */
final class LocalizedSizeRenderer extends DefaultListCellRenderer {
    
	private ElementEditorPanel2 panel;
	
	/** @param panel the base {@linkplain ElementEditorPanel2}. */
	LocalizedSizeRenderer(ElementEditorPanel2 panel) {
		super();
		this.panel = panel;
	}

    /** {@inheritDoc} */
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The component set up by the superclass is returned, and the localized text replaces its
        // default number.
        Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        
        // Set the matching body from the resources-bundle:
        String stringValue = value.toString();
        this.setText(LabelResources.getLabelFromBundle("Resources/Bundles/Object/Object", stringValue, new Object[0]));
       
        return c;
    }
    
}
