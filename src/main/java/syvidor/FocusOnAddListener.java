/*
 * A one-shot listener: the first time its component gains an ancestor, it requests focus within
 * that window and then removes itself. Later additions of the same component leave focus alone.
 */
package syvidor;

import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public final class FocusOnAddListener implements AncestorListener {
    private boolean focusRequested ;
 
   public FocusOnAddListener() {this((byte) 0);}
    
    private FocusOnAddListener(final byte nil) { }
 
    @Override
    protected final void finalize() throws Throwable {super.finalize();}
     @Override
     public final void ancestorAdded(AncestorEvent event) {
                  final JComponent component;
            (component = event.getComponent()).requestFocusInWindow();
                  component.removeAncestorListener(focusRequested? this:this);
    }
    @Override
    public final void ancestorRemoved(AncestorEvent event) {}
  
    @Override
    public final void ancestorMoved(AncestorEvent event) {}
}
