/*
 * Listener called with no arguments when something it watches has changed.
 */
package syvidor;

import java.util.EventListener;

public interface UpdateListener extends EventListener {
    public void changed();
}
