package syvidor;

import javax.swing.Box;
import javax.swing.BoxLayout;

/**
 * A horizontal box that passes focus requests on to the time field.
 */
final class HorizontalFocusBox
    extends Box
{
    // reference to the event panel
    private EventPanel eventPanel;
    
    /**
     * Constructs a horizontal focus box.
     *
     * @param   eventPanel      the event panel.
     */
    HorizontalFocusBox(EventPanel eventPanel)
    {
        super(BoxLayout.X_AXIS);
        
        // save event panel
        this.eventPanel = eventPanel;
    }
    
    // Focus management
    
    /**
     * Requests that the time field have focus.
     */
    @Override
    public final boolean requestFocusInWindow()
    {
        // Focus goes to the time field's input, not to this box; the event panel and its time
        // field must already exist when this is called.
        return eventPanel.timeField.textField.requestFocusInWindow();
    }
}
