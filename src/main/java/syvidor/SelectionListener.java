package syvidor;

import java.util.EventListener;

/**
 * Receives selection changes; it is called with no arguments.
 */
public interface SelectionListener
  extends EventListener
{
  
  /**
   * Invoked when the selection has changed.
   */
  
  void changed2();
  
}
