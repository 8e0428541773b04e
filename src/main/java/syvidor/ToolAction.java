package syvidor;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Everything is looked up from the Control bundle with keys built as the given key plus a suffix,
 * e.g. "Open" reads "Open+Text" and "Open+ToolTip".
 */
public abstract class ToolAction {
// A specification for an action, with all possible control attributes. Sufficient to
// create a ToggleItem or a tool button.

    // Fields

    // The resource key.
    String key;
    // The button text, as displayed in a tool palette or menu.
    String text;
    // The button's icon.
    private Icon icon;
    // The button's tooltip.
    private String toolTip;
    // The mnemonic for keyboard selection in the menu.
    private MnemonicBinder mnemonic;
    // The accelerator key for keyboard-only access.
    private KeyStroke accelerator;
    // The tool's type.
    ToolType toolType;

    // Constructors

    public ToolAction(String key) {
        this.key = key;
        this.text = LabelResources.getLabelFromBundle(
                "Resources/Bundles/Control/Control",
                key + "+Text",
                new Object[0]
        );
        // The icon is looked up by the bare key, with no suffix.
        this.icon = IconCache.getIcon(key);
        this.toolTip = LabelResources.getLabelFromBundle(
                "Resources/Bundles/Control/Control",
                key + "+ToolTip",
                new Object[0]
        );
        this.mnemonic = MnemonicBinder.forLabel(LabelResources.getLabelFromBundle(
                "Resources/Bundles/Control/Control",
                key + "+Mnemonic",
                new Object[0]
        ));
        // The accelerator string is turned into a KeyStroke by SwingUtils.createSwappedKeyStroke.
        this.accelerator = SwingUtils.createSwappedKeyStroke(LabelResources.getLabelFromBundle(
                "Resources/Bundles/Control/Control",
                key + "+Accelerator",
                new Object[0]
        ));
        // The tool type also comes from the bundle, so a missing or wrong entry depends on how
        // ToolType.fromName handles it.
        this.toolType = ToolType.fromCode(LabelResources.getLabelFromBundle(
                "Resources/Bundles/Control/Control",
                key + "+ToolType",
                new Object[0]
        ));
    }

    // finalize, toString

    protected void finalize() throws Throwable {
        super.finalize();
    }

    public String toString() {
        return this.getClass().getName();
    }

    // Properties

    public final Icon getIcon() {
        return this.icon;
    }

    public final String getToolTip() {
        return this.toolTip;
    }

    public final MnemonicBinder getMnemonic() {
        return this.mnemonic;
    }

    public final KeyStroke getAccelerator() {
        return this.accelerator;
    }

    /**
     * Changes only the stored text; controls that were already built from it are not updated here.
     */
    public void setText(String str) {
        this.text = str;
    }

    public void setToolTip(String str) {
        this.toolTip = str;
    }

    public void setAccelerator(KeyStroke key) {
        this.accelerator = key;
    }
}
