/*
 * Steps a point along one line of the owning GraticuleRenderer and reports whether that point is
 * hidden from the view. For the owner's meridianDrawer, the latitude comes from meridianProjector
 * and the fraction sets the longitude. For the parallelDrawer, the fraction sets the latitude and
 * the longitude comes from parallelProjector. One scratch Position is reused on every call.
 */
package syvidor;

import java.awt.Graphics2D;

/** Steps along one graticule line, a meridian or a parallel, for the owning
 * {@link GraticuleRenderer}. */
final class ProjectedLinePainter extends LinePainter {


    public ProjectedLinePainter(GraticuleRenderer graticule, ImageSize visibleSize, Graphics2D image)
    {
        super(visibleSize, image);
        this.owner = graticule;
    }

    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    @Override
    public final boolean stepTo(double fraction)
    {
        // The fraction runs from 0 to 1 along the line; any other value is rejected before
        // anything is projected.
        if (fraction < 0.0  ||  fraction > 1.0) {
            throw new IllegalArgumentException();
        }

        // When the owner marks everything visible, no point counts as hidden, so scratch is left
        // untouched.
        if (owner.allVisible) {
            return false;
        }
        else if (this == owner.meridianDrawer) {
            scratch.setLatitude(owner.meridianProjector.latitude);
            scratch.setLongitude(GraticuleRenderer.fractionToLongitude(fraction));
        }
        else {
            if (!assertionsDisabled  &&  this != owner.parallelDrawer) {
                throw new AssertionError();
            }
            scratch.setLatitude(GraticuleRenderer.fractionToLatitude(fraction));
            scratch.setLongitude(owner.parallelProjector.longitude);
        }

        // Returns true only when the owner's frame reports the point as not visible along
        // viewVector.
        if (!owner.frame.isVisibleFrom(scratch, owner.viewVector)) {
            return true;
        }

        return false;
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    private GraticuleRenderer owner;
    private final Position scratch = new Position();
    private static boolean assertionsDisabled = !GraticuleRenderer.class.desiredAssertionStatus();
}


/* end of file */
