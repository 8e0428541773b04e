package syvidor;

/**
 * What a tree view of the document looks at: the bodies selected in it.
 */
public final class Viewpoint {

    public IntegerSelection selection = new IntegerSelection();
}
