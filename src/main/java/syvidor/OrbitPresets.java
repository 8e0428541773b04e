package syvidor;

/**
 * Builds three three-term tables at class load; only the sorted copy of the first is published as
 * combinedTable.
 */
public final class OrbitPresets
{
    private static ClipRegion sigmaTableA, sigmaTableB, sigmaTableC;

    public static final ClipRegion combinedTable;

    static
    {
        // Each table holds terms of degree 2, 1 and 0.
        sigmaTableA = new ClipRegion();
        sigmaTableA.addTerm(new ClipRegion(-0.00032760314873614676, 2));
        sigmaTableA.addTerm(new ClipRegion(-0.0003809665906158734, 1));
        sigmaTableA.addTerm(new ClipRegion(-1.3817189911621776E-6, 0));

        sigmaTableB = new ClipRegion();
        sigmaTableB.addTerm(new ClipRegion(-0.0003283982431731664, 2));
        sigmaTableB.addTerm(new ClipRegion(-0.0003811944530459949, 1));
        sigmaTableB.addTerm(new ClipRegion(-1.4302003592731313E-6, 0));

        sigmaTableC = new ClipRegion();
        sigmaTableC.addTerm(new ClipRegion(-0.00032895868778852906, 2));
        sigmaTableC.addTerm(new ClipRegion(-0.00038152121746706276, 1));
        sigmaTableC.addTerm(new ClipRegion(-1.350206101890058E-6, 0));

        // Only the copy of the first table is kept.
        combinedTable = new ClipRegion(sigmaTableA).sortedCopy();
        // These sorted copies are discarded; only the construction work runs.
        new ClipRegion(sigmaTableB).sortedCopy();
        new ClipRegion(sigmaTableC).sortedCopy();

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
