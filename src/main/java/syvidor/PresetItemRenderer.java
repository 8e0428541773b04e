/*
 * Marks the preset entries labelled QuickSetup, 2DConfocalHyperbolae and 3DSpiralStructure for
 * separators; these are the last entries of the quick setup, 2D and 3D groups. Matching is on the
 * translated label text.
 */
package syvidor;

import javax.swing.JList;

final class PresetItemRenderer extends SeparatedListCellRenderer {
    private FamilyEditorPanel panel;

    /*constructor*/ PresetItemRenderer(FamilyEditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean showsSeparator(JList list, Object value, int index) {
        return value.equals(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "QuickSetup", new Object[0]))
            || value.equals(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "2DConfocalHyperbolae", new Object[0]))
            || value.equals(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "3DSpiralStructure", new Object[0]));
    }
}
