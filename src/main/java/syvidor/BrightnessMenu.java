package syvidor;

public final class BrightnessMenu extends MenuGroup {

    // Menu items.
    private CommandAction muchDimmerItem;
    private CommandAction dimmerItem;
    private CommandAction brighterItem;
    private CommandAction muchBrighterItem;

    // Creates menu group.
    public BrightnessMenu() {
        this(null);
    }

    // Creates menu group.
    public BrightnessMenu(AppFrame frame) {
        super("Brightness", frame);

        // Only add items when there is a model and the frame is of type 1.
        if(hasNoModel() || frame.frameType != 1) {
            return;
        }

        // Create menu items.
        muchDimmerItem = new CommandAction("Brightness+MuchDimmer", frame, MuchDimAction.class);
        dimmerItem = new CommandAction("Brightness+Dimmer", frame, DimAction.class);
        brighterItem = new CommandAction("Brightness+Brighter", frame, BrightenAction.class);
        muchBrighterItem = new CommandAction("Brightness+MuchBrighter", frame, MuchBrightenAction.class);

        // Add items to menu.
        children.add(muchDimmerItem);
        children.add(dimmerItem);
        children.add(brighterItem);
        children.add(muchBrighterItem);
    }

    public final void refresh() {
        // Same guard as the constructor, so the items built there are never touched while they are
        // null.
        if(hasNoModel() || appModel.frameType != 1) {
            return;
        }
        // For a type 1 frame all four steps are always available; nothing else disables them.
        muchDimmerItem.setEnabled(true);
        dimmerItem.setEnabled(true);
        brighterItem.setEnabled(true);
        muchBrighterItem.setEnabled(true);
    }
}
