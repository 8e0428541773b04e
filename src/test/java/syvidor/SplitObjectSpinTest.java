package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * A star split into a lattice spins about the axis the user asked for.
 */
class SplitObjectSpinTest
{
    @Test
    void aTiltedSpinAxisTurnsTheLatticeOntoThatAxis()
    {
        CelestialBody star = new CelestialBody();
        star.name = "Sun";
        star.setMass(2e30);
        star.setRadius(7e8);

        // Halfway between x and z, as typed into the split dialog's axis fields
        ItemList pieces = LatticeFactory.createCoarseLattice(star, 7, true, 86400.0, new Vector32(1, 0, 1));

        // Angular momentum of the pieces about their centre
        MutableVector3 centre = pieces.getPosition();
        // The sum r × v is taken without the masses; only its direction is compared below, so its
        // length does not matter.
        double lx = 0, ly = 0, lz = 0;
        for (int i = 0; i < pieces.getChildCount(); i++)
        {
            CelestialBody piece = (CelestialBody) pieces.getChild(i);
            double rx = piece.getPosition().x - centre.x, ry = piece.getPosition().y - centre.y, rz = piece.getPosition().z - centre.z;
            Vector32 v = piece.getVelocity();
            lx += ry * v.z - rz * v.y;
            ly += rz * v.x - rx * v.z;
            lz += rx * v.y - ry * v.x;
        }
        // If no piece moves, l is 0 and the ratios below are NaN.
        double l = Math.sqrt(lx * lx + ly * ly + lz * lz);
        // The axis (1, 0, 1) as a unit vector is (√0.5, 0, √0.5), about (0.7071, 0, 0.7071).
        assertEquals(Math.sqrt(0.5), lx / l, 1e-9);
        assertEquals(0.0, ly / l, 1e-9);
        assertEquals(Math.sqrt(0.5), lz / l, 1e-9);
    }
}
