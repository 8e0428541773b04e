/*
 * Event passed to simulation listeners: the source is the simulation and index is the type given
 * to fireEvent. getUniverse returns the source as a Simulation, or null.
 */
package syvidor;

import java.util.EventObject;

public final class SystemEvent extends EventObject
{
    public int index;
    public SystemEvent(Simulation simulation, int index)
    {
        super(simulation);

        this.index = index;
    }

    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    public final Simulation getUniverse()
    {
        if (source instanceof Simulation)
        {
            return (Simulation)source;
        }
        return null;
    }
}
