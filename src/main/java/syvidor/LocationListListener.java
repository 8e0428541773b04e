/*
 * Listener type with no methods; fireChange casts each registered listener to it.
 */
package syvidor;

import java.util.EventListener;

public interface LocationListListener extends EventListener
{
}
