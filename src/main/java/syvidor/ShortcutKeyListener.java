/*
 * Lets a full-screen frame answer the same keyboard accelerators as the menus. Each accelerator is
 * read once per listener from the Control label bundle into a KeyStroke field. keyPressed turns
 * each key event into a KeyStroke, compares it with those fields in a fixed order, and runs a new
 * action instance on the stored frame. The first match wins, so if two properties resolve to the
 * same stroke, only the earlier one fires. Escape is tested last, so it leaves full screen only
 * when no loaded accelerator equals that stroke. FullScreenAction attaches this listener to its
 * copied frame only after full screen mode was entered.
 */
package syvidor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * ShortcutKeyListener is used to provide the full-screen mode with the
 * usual menu navigation shortcuts.
 */
final class ShortcutKeyListener
    extends KeyAdapter
{
    /**
     * Field initializers run before the constructor body, each through loadKeyStroke.
     * KeyStroke.getKeyStroke returns null for a string it cannot parse; stroke.equals(null) is
     * then false, so that shortcut never matches.
     */
    private KeyStroke muchSmallerKey = loadKeyStroke(
        "Magnification+MuchSmaller+Accelerator");
    private KeyStroke smallerKey = loadKeyStroke(
        "Magnification+Smaller+Accelerator");
    private KeyStroke largerKey = loadKeyStroke(
        "Magnification+Larger+Accelerator");
    private KeyStroke muchLargerKey = loadKeyStroke(
        "Magnification+MuchLarger+Accelerator");
    private KeyStroke muchDimmerKey = loadKeyStroke(
        "Brightness+MuchDimmer+Accelerator");
    private KeyStroke dimmerKey = loadKeyStroke(
        "Brightness+Dimmer+Accelerator");
    private KeyStroke brighterKey = loadKeyStroke(
        "Brightness+Brighter+Accelerator");
    private KeyStroke muchBrighterKey = loadKeyStroke(
        "Brightness+MuchBrighter+Accelerator");
    private KeyStroke standardStyleKey = loadKeyStroke(
        "ObjectStyle+Standard+Accelerator");
    private KeyStroke intermediateStyleKey = loadKeyStroke(
        "ObjectStyle+Intermediate+Accelerator");
    private KeyStroke photographicStyleKey = loadKeyStroke(
        "ObjectStyle+Photographic+Accelerator");
    private KeyStroke circularStyleKey = loadKeyStroke(
        "ObjectStyle+Circular+Accelerator");
    private KeyStroke runBackwardKey = loadKeyStroke(
        "Evolve+RunBackward+Accelerator");
    private KeyStroke stepBackwardKey = loadKeyStroke(
        "Evolve+StepBackward+Accelerator");
    /**
     * In keyPressed this Stop accelerator runs ResetSimulationAction.
     */
    private KeyStroke stopKey = loadKeyStroke("Evolve+Stop+Accelerator");
    private KeyStroke stepForwardKey = loadKeyStroke(
        "Evolve+StepForward+Accelerator");
    private KeyStroke runForwardKey = loadKeyStroke(
        "Evolve+RunForward+Accelerator");
    
    // app frame for the full-screen mode
    private AppFrame frame;
    
    // reference to full screen action
    private FullScreenAction fullScreenAction;
    
    /*
    ** ShortcutKeyListener(fullScreenAction, frame)
    **  Causes AppFrame frame to respond to user-settable keyboard
    **  shortcuts for AppFrame menus.
    */
    ShortcutKeyListener(
        FullScreenAction fullScreenAction,
        AppFrame frame)
    {
        super();
        this.fullScreenAction = fullScreenAction;
        // Every dispatched action runs on this frame, and it is the frame torn down on Escape.
        this.frame = frame;
    }
    
    /*
     * Responds to a key pressed.
     */
    @Override
    public final void keyPressed(KeyEvent event)
    {
        // process the event
        KeyStroke stroke = KeyStroke.getKeyStrokeForEvent(event);
        // For a key-pressed event, getKeyStrokeForEvent yields a pressed stroke with the event's
        // key code and modifiers. It equals a loaded stroke only if the property string names the
        // same key and modifier set.
        if (stroke.equals(muchSmallerKey))
            new MuchSmallerAction().perform(frame);
        else if (stroke.equals(smallerKey))
            new SmallerAction().perform(frame);
        else if (stroke.equals(largerKey))
            new LargerAction().perform(frame);
        else if (stroke.equals(muchLargerKey))
            new MuchLargerAction().perform(frame);
        else if (stroke.equals(muchDimmerKey))
            new MuchDimAction().perform(frame);
        else if (stroke.equals(dimmerKey))
            new DimAction().perform(frame);
        else if (stroke.equals(brighterKey))
            new BrightenAction().perform(frame);
        else if (stroke.equals(muchBrighterKey))
            new MuchBrightenAction().perform(frame);
        else if (stroke.equals(standardStyleKey))
            new StandardStyleAction().perform(frame);
        else if (stroke.equals(intermediateStyleKey))
            new IntermediateStyleAction().perform(frame);
        else if (stroke.equals(photographicStyleKey))
            new PhotographicStyleAction().perform(frame);
        else if (stroke.equals(circularStyleKey))
            new CircularStyleAction().perform(frame);
        else if (stroke.equals(runBackwardKey))
            new EvolveRunBackwardAction().perform(frame);
        else if (stroke.equals(stepBackwardKey))
            new StepBackwardAction().perform(frame);
        else if (stroke.equals(stopKey))
            new ResetSimulationAction().perform(frame);
        else if (stroke.equals(stepForwardKey))
            new StepForwardAction().perform(frame);
        else if (stroke.equals(runForwardKey))
            new EvolveRunForwardAction().perform(frame);
        else if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            // exit full-screen mode on ESCAPE
            frame.setFullScreen(false);
            // Full screen is switched off before the window goes away. The listener is detached so
            // that no further keys are dispatched, then the copied frame is hidden and disposed
            // while the frame it was copied from stays open.
            frame.removeKeyListener(this);
            frame.setVisible(false);
            frame.dispose();
        }
    }
    
    /*
     * Loads key stroke for the specified shortcut key property.
     *
     * @param   key     the shortcut key property. For example,
     *                  "Evolve+Stop+Accelerator".
     */
    private static KeyStroke loadKeyStroke(String key)
    {
        // The property value is a KeyStroke description string in the format
        // KeyStroke.getKeyStroke parses.
        String keyStrokeString = LabelResources.getLabel("Resources/Bundles/"
            + "Control/Control", key, new Object[0]);
        
        // adjust the keystroke string for Mac OS
        if (BuildFlags.isMac)
        {
            // On Mac OS the ctrl modifier is rewritten to meta, so a "ctrl " prefix matches the
            // Command key instead of Control.
            keyStrokeString = keyStrokeString.replaceAll("ctrl ", "meta ");
        }
        
        // return the KeyStroke
        return KeyStroke.getKeyStroke(keyStrokeString);
    }
}
