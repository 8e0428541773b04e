package syvidor;

import javax.swing.Box;
import javax.swing.BoxLayout;

/**
 * A vertical box that passes focus requests on to the order combo box.
 */
final class VerticalFocusBox
    extends Box
{
    // reference to the event panel
    private EventPanel eventPanel;
    
    /**
     * Constructs a vertical focus box.
     *
     * @param   eventPanel      the event panel.
     */
    VerticalFocusBox(EventPanel eventPanel)
    {
        super(BoxLayout.Y_AXIS);
        
        // save event panel
        this.eventPanel = eventPanel;
    }
    
    // Focus management
    
    /**
     * Requests that the order combo box have focus.
     */
    @Override
    public final boolean requestFocusInWindow()
    {
        // Focus goes to the order combo box, not to this box; it must already exist in the event
        // panel when this is called.
        return eventPanel.orderCombo.requestFocusInWindow();
    }
}
