package syvidor;

/**
 * One record of an imported catalog (an asteroid, a comet or an Earth satellite), with the values
 * needed to turn it into a body. Lengths are in metres, angles in radians and times in seconds.
 */
public interface ImportedObject extends Persistable
{
    /**
     * Time to which the elements refer, in seconds like every time of the record.
     */
    public double getEpoch();

    public String getName();

    public BodyType getCentralBody();

    /**
     * Colour of the body as packed RGB.
     */
    public int getCentralBodyId();

    public double getBodyGm();

    /**
     * Mass of the body.
     */
    public double getBodyParameterB();

    /**
     * Radius of the body.
     */
    public double getBodyParameterC();

    /**
     * In metres; the angles below are in radians.
     */
    public double getSemiMajorAxis();

    public double getEccentricity();

    public double getInclination();

    public double getRaan();

    public double getLongitudeOfPerigee();

    public double getTrueLongitude();
}
