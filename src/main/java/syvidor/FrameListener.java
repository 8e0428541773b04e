/*
 * Callback for FrameList changes, given the event with its change type.
 */
package syvidor;

import java.util.EventListener;

public interface FrameListener extends EventListener
{

  public abstract void windowListChanged(FrameEvent event);

}
