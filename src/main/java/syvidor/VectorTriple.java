/*
 * Bundles three public Vector32 fields, each given a fresh instance when the holder is created,
 * with toString returning only the class name.
 */
package syvidor;

public final class VectorTriple {

    public Vector32 vectorA = new Vector32();

    public Vector32 vectorB = new Vector32();

    public Vector32 vectorC = new Vector32();

    @Override
    protected final void finalize() throws Throwable { super.finalize(); }

    @Override
    public final String toString() { return this.getClass().getName(); }
}

// end of file
