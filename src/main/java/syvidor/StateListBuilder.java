/*
 * Runs on the BodyCreator thread. It replaces the simulation's snapshot list with one fresh Body2
 * per family, using the family count read at run time.
 */
package syvidor;

final class StateListBuilder implements Runnable
{
    private Simulation owner;

    public StateListBuilder(Simulation owner)
    {
        this.owner = owner;
    }

    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    @Override
    public final void run()
    {
        owner.states.clear();
        owner.states.ensureCapacity(owner.families.size());
        int i = owner.families.size();
        while (--i >= 0)
            owner.states.add(new Body2());
    }
}
