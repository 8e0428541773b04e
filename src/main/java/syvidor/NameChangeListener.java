/*
 * Listener type with no methods, to which NameHolder casts its listener entries.
 */
package syvidor;

import java.util.EventListener;

public interface NameChangeListener extends EventListener {
}
