package syvidor;

import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;

public final class CorrectionOptionsPanel
        extends Box
        implements Options {

    boolean enabled = false;

    public JCheckBox aberrationBox = new JCheckBox(
            LabelResources.getLabelFromBundle(
                    "Resources/Bundles/Control/Control",
                    "Show+AberrationCorrection+Text",
                    new Object[0]
            )
    );
    public JCheckBox lightTimeBox;
    public JCheckBox refractionBox;
    public JCheckBox jNowBox;

    public CorrectionOptionsPanel() {
        this((byte) 0);
    }

    private CorrectionOptionsPanel(byte b) {
        this('\u0000');
    }

    private CorrectionOptionsPanel(char c) {
        super(BoxLayout.X_AXIS);

        aberrationBox.setToolTipText(
                LabelResources.getLabelFromBundle(
                        "Resources/Bundles/Control/Control",
                        "Show+AberrationCorrection+ToolTip",
                        new Object[0]
                )
        );
        aberrationBox.setSelected(false);

        lightTimeBox = new JCheckBox(
                LabelResources.getLabelFromBundle(
                        "Resources/Bundles/Control/Control",
                        "Show+LightTimeCorrection+Text",
                        new Object[0]
                )
        );
        lightTimeBox.setToolTipText(
                LabelResources.getLabelFromBundle(
                        "Resources/Bundles/Control/Control",
                        "Show+LightTimeCorrection+ToolTip",
                        new Object[0]
                )
        );
        lightTimeBox.setSelected(false);

        refractionBox = new JCheckBox(
                LabelResources.getLabelFromBundle(
                        "Resources/Bundles/Label/Label",
                        "Refraction", new Object[0]));
        refractionBox.setToolTipText(
                LabelResources.getLabelFromBundle(
                        "Resources/Bundles/Label/Label",
                        "Refraction2", new Object[0]));
        refractionBox.setSelected(false);

        jNowBox = new JCheckBox(
                LabelResources.getLabelFromBundle(
                        "Resources/Bundles/Label/Label",
                        "UseJNow", new Object[0]));
        jNowBox.setToolTipText(
                LabelResources.getLabelFromBundle(
                        "Resources/Bundles/Label/Label",
                        "UseJNow2", new Object[0]));
        jNowBox.setSelected(false);

        add(aberrationBox);
        add(SwingUtils.createRigidArea(10, 10));
        add(lightTimeBox);
        add(SwingUtils.createRigidArea(10, 10));
        add(refractionBox);
        add(SwingUtils.createRigidArea(10, 10));
        add(jNowBox);
    }

    // finalize, toString

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return this.getClass().getName();
    }

    // Properties

    @Override
    public final LineSource getLineSource() {
        return new CorrectionSummary(this);
    }

    // Setters

    public final void setAberrationCorrection(boolean b) {
        this.aberrationBox.setSelected(b);
    }

    public final void setLightTimeCorrection(boolean b) {
        this.lightTimeBox.setSelected(b);
    }

    public final void setColorshift(boolean b) {
        this.refractionBox.setSelected(b);
    }

    public final void setShowLabels(boolean b) {
        this.jNowBox.setSelected(b);
    }

    public final void addItemListener(ItemListener item) {
        this.aberrationBox.addItemListener(item);
        this.lightTimeBox.addItemListener(item);
        this.refractionBox.addItemListener(item);
        this.jNowBox.addItemListener(item);
    }
}
