package syvidor;

/**
 * Builds three rotations at class load; only the inverse of the first is published as
 * combinedTable.
 */
public final class OrbitPresets
{
    private static ClipRegion sigmaTableA, sigmaTableB, sigmaTableC;

    public static final ClipRegion combinedTable;

    static
    {
        // Each table turns by small angles about the z, y and x axes in turn.
        sigmaTableA = new ClipRegion();
        sigmaTableA.multiply(new ClipRegion(-0.00032760314873614676, 2));
        sigmaTableA.multiply(new ClipRegion(-0.0003809665906158734, 1));
        sigmaTableA.multiply(new ClipRegion(-1.3817189911621776E-6, 0));

        sigmaTableB = new ClipRegion();
        sigmaTableB.multiply(new ClipRegion(-0.0003283982431731664, 2));
        sigmaTableB.multiply(new ClipRegion(-0.0003811944530459949, 1));
        sigmaTableB.multiply(new ClipRegion(-1.4302003592731313E-6, 0));

        sigmaTableC = new ClipRegion();
        sigmaTableC.multiply(new ClipRegion(-0.00032895868778852906, 2));
        sigmaTableC.multiply(new ClipRegion(-0.00038152121746706276, 1));
        sigmaTableC.multiply(new ClipRegion(-1.350206101890058E-6, 0));

        // Only the copy of the first table is kept.
        combinedTable = new ClipRegion(sigmaTableA).invert();
        // These inverses are discarded; only the construction work runs.
        new ClipRegion(sigmaTableB).invert();
        new ClipRegion(sigmaTableC).invert();

        // Each vector is built and discarded at once, so none of these values is reachable after
        // class initialisation.
        new Vector32(1.591967049E6, 690698.573, 21004.461);
        new Vector32(1.652689369E6, -520998.431, -109729.869);
        new Vector32(1.554678104E6, 98094.498, 765005.863);
        new Vector32(1.339363598E6, 801870.995, 756359.26);
        new Vector32(1.114291452E6, -781299.273, 1.076059049E6);
        new Vector32(1.591747649E6, 691222.2, 20398.11);
        new Vector32(1.652818682E6, -520454.587, -110361.165);
        new Vector32(1.554937504E6, 98604.886, 764412.81);
        new Vector32(1.339388213E6, 802310.527, 755849.393);
        new Vector32(1.114958865E6, -780934.127, 1.075632692E6);
    }

    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    @Override
    public final String toString()
    {
        return getClass().getName();
    }
}
