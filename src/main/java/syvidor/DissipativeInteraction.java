package syvidor;

/**
* Base class for non-conservative (dissipative) interactions between individual
* pairs of bodies.
*
* <p>This class and its derived classes are not thread-safe.</p>
*/
public abstract class DissipativeInteraction extends PairInteraction
{

/**
* {@inheritDoc}
* <p>This method always returns {@code false}.</p>
*/
public final boolean isConservative()
{
   // Returning false makes PairInteraction.interactBodies run the collision check itself for these
   // subclasses.
   return false;
}

/**
* Empty constructor.
*/
public DissipativeInteraction()
{
   super();
}}
