/*
 * Offers a combo box of three reference frames (Ecliptic, J2000, JNow) and returns the
 * AxisRotation paired with the current choice. The constructor builds two parallel arrays once.
 * getFrame reads one array and getAltFrame the other, both indexed by the same selection, and
 * callers can listen for selection changes.
 */
package syvidor;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;

final class FrameSelector extends JComponent {
    private String[] frameLabels;
    private AxisRotation[] frames;
    private AxisRotation[] altFrames;
    private JComboBox frameBox;
    private static boolean assertionsDisabled;

    static {
        assertionsDisabled = !ElementEditorPanel.class.desiredAssertionStatus();
    }

    public FrameSelector(Simulation simulation) {
        this.frameLabels = new String[] { "<--   " + LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Ecliptic", new Object[0]) + "   -->", "<--   " + "J2000" + "   -->", "<--   " + "JNow" + "   -->" };
        ClipRegion clip = new ClipRegion();
        Body root;
        // With no root body the third frame stays a fresh ClipRegion, so the JNow entry matches
        // the Ecliptic entry.
        if ((root = simulation.findFirstRoot()) != null) {
            // The root's orbit is expected to be at the current simulation time, so the position
            // vector read below belongs to now.
            if (!FrameSelector.assertionsDisabled && root.star.orbit.getEpoch() != simulation.time) {
                throw new AssertionError();
            }
            clip.set(root.star.orbit.getPositionVector());
        }
        // Index i here, in altFrames and in frameLabels must describe the same frame, because both
        // getters index by the combo box selection; each array holds exactly three entries.
        this.frames = new AxisRotation[] { new ClipRegion(), EclipticFrames.eclipticRotation, clip };
        this.altFrames = new AxisRotation[] { new ClipRegion(), EclipticFrames.eclipticRotationInverse, new ClipRegion(clip).invert() };
        this.frameBox = new JComboBox();
        for (int i = 0; i < this.frameLabels.length; ++i) {
            this.frameBox.addItem(this.frameLabels[i]);
        }
        // Starting at index 0 keeps getSelectedIndex from returning -1 before the user picks
        // anything.
        this.frameBox.setSelectedIndex(0);
        this.setLayout(new BorderLayout());
        this.add(this.frameBox, "Center");
    }
    
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }
    
    @Override
    public final String toString() {
        return this.getClass().getName();
    }
    
    public final AxisRotation getFrame() {
        return this.frames[this.frameBox.getSelectedIndex()];
    }
    
    public final AxisRotation getAltFrame() {
        return this.altFrames[this.frameBox.getSelectedIndex()];
    }
    
    public final void addFrameListener(ItemStateListener listener) {
        this.frameBox.addItemListener(listener);
    }
}
