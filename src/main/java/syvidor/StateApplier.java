/*
 * Writes snapshots from the simulation's states list back into the matching families, one index
 * per processIndex call. A family is matched by the star number stored in the snapshot, so family
 * order may differ from snapshot order. The public time field gives the time each star is advanced
 * to and its orbit is set to.
 */
package syvidor;

public final class StateApplier extends IndexedMultiThreader
{
    public final Simulation owner;
    public double time;

    public StateApplier(Simulation owner)
    {
        super(500);
        this.owner = owner;
    }

    @Override
    public final void processIndex(int index)
    {
        // If no family has the snapshot's star number, a new Body is attached while the list is
        // locked, and that Body is used.
        Body2 snapshot = (Body2)owner.states.get(index);
        int id = snapshot.index;
        int index2 = owner.findIndexById(id);
        assert(index2 >= 0) : index2;
        if (index2 < 0)
        {
            assert(false);
            synchronized (owner.families)
            {
                Body child = new Body();
                owner.attach(child);
                index2 = owner.families.size() - 1;
            }
        }
        CelestialBody star = ((Body)owner.families.get(index2)).star;

        star.name = snapshot.name;
        star.setSpectralType(BodyType.fromCode(snapshot.category));
        star.color = snapshot.color;

        star.luminosity = snapshot.temperature;
        star.setMass(snapshot.mass2);
        star.setRadius(snapshot.radius);
        star.orbit = snapshot.orbit == null ? null : snapshot.orbit.counterpart;

        star.getPosition().set(snapshot.posX, snapshot.posY, snapshot.posZ);
        star.getVelocity().set(snapshot.velX, snapshot.velY, snapshot.velZ);

        star.advanceTo(time, star.getPosition());

        if (star.orbit != null)
            star.orbit.setTime(time);
    }
}
