/*
 * Copies each family's star into the snapshot at the same index of the simulation's states list,
 * one index per processIndex call. The states list must therefore hold at least as many snapshots
 * as there are families. Each snapshot keeps the star's number so that StateApplier can match it
 * back.
 */
package syvidor;

public final class StateRecorder extends IndexedMultiThreader
{
    public final Simulation owner;

    public StateRecorder(Simulation owner)
    {
        super(1000);
        this.owner = owner;
    }

    @Override
    public final void processIndex(int index)
    {
        Body2 snapshot = (Body2)owner.states.get(index);
        CelestialBody star = owner.getFamily(index).star;

        snapshot.index = star.number;
        snapshot.name = star.name;
        snapshot.setCategory(BodyType.fromCode(star.spectralType));
        snapshot.setColor(star.color);

        snapshot.temperature = star.luminosity;
        snapshot.setMass(star.getMass());
        snapshot.radius = star.radius;

        // For a gravitating snapshot, mass2 is recomputed from the radius and mass becomes
        // 6.6725985e-11 times mass2; density is always set to NaN.
        if (snapshot.isGravitating())
        {
            snapshot.mass2 = Astrophysics.gravitationalMassOf(snapshot.radius);
            snapshot.mass = 6.6725985e-11 * snapshot.mass2;
        }
        snapshot.density = Double.NaN;
        snapshot.orbit = star.orbit == null ? null : star.orbit.counterpart;

        snapshot.setPosX(star.getPosition().x);
        snapshot.setPosY(star.getPosition().y);
        snapshot.setPosZ(star.getPosition().z);

        snapshot.setVelX(((Vector32)star.getVelocity()).x);
        snapshot.setVelY(star.getVelocity().y);
        snapshot.setVelZ(star.getVelocity().z);

        if (snapshot.orbit != null)
            snapshot.orbit.setTime(owner.time);
    }
}
