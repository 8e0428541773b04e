/*
 * Observes a Star at a given scale and answers its observed position, color and flux through the
 * LightTimeSolver and ForceFunctions singletons.
 */
package syvidor;

public final class ScaledBody extends Observation
{
    public double scale;

    private MutableVector3 accumulator;

    public ScaledBody(Star star, double radius)
    {
        super.particle = star;
        this.scale = radius;

        accumulator = new MutableVector3();
    }

    /**
     * Sets neither particle nor scale here.
     */
    public ScaledBody()
    {
        accumulator = new MutableVector3();
    }

    @Override
    public final MutableVector3 getObservedPosition()
    {
        // The same accumulator object is passed on every call.
        return LightTimeSolver.INSTANCE.retardPosition(super.viewpointPosition, super.viewpointVelocity, (Star)super.particle, scale, super.aberrationCorrection, accumulator);
                                   
    } // End of getObservedPosition method.

    @Override
    public final int getObservedColor()
    {
        if (super.colorshift)
        {
            return ForceFunctions.INSTANCE.computeColor(super.viewpointPosition, super.viewpointVelocity, (Star)super.particle, scale);
        }
        else  return ((Star)super.particle).color;

    } // End of getObservedColor method.

    @Override
    public final double getObservedFlux()
    {
        // Both branches are multiplied by getOneMinusBetaSquared, so the star's luminosity is
        // scaled too when colorshift is off.
        double flux = (super.colorshift) ? ForceFunctions.INSTANCE.computeFlux(super.viewpointPosition, super.viewpointVelocity, (Star)super.particle, scale)
                       : ((Star)super.particle).luminosity;
        return flux * getOneMinusBetaSquared();

    } // End of getObservedFlux method.

} // End of ScaledBody class
