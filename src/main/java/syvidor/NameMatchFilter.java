/*
 * Tests an imported asteroid, comet or satellite against a target text. It compares the text
 * case-insensitively with the identifiers of the item's kind and returns true on the first one
 * that is equal. Any item that is neither an asteroid nor a comet is handled as a satellite; with
 * assertions on, this is checked first.
 */
package syvidor;

/**
 * Matches imported objects whose number, name or designation equals a given text, ignoring case.
 */
public final class NameMatchFilter implements OrbitPredicate
{
   NameMatchFilter(ImportBatch batch, String name)
   {
      this.batch = batch;
      this.target = name;
   }

   @Override
   public final boolean matches(ImportedObject item)
   {
      if (item instanceof Asteroid asteroid)
      {
         // The number is compared as decimal text, so the target "433" matches asteroid 433 but
         // "0433" does not.
         if (this.target.equalsIgnoreCase(String.valueOf(asteroid.number)))
         {
            return true;
         }

         if (this.target.equalsIgnoreCase(asteroid.name.toString()))
         {
            return true;
         }
      }
      else if (item instanceof Comet comet)
      {
         if (this.target.equalsIgnoreCase(comet.designation.toString()))
         {
            return true;
         }

         if (this.target.equalsIgnoreCase(comet.name))
         {
            return true;
         }
      }
      else
      {
         if (!NameMatchFilter.assertionsOff && !(item instanceof Satellite))
         {
            throw new AssertionError();
         }

         Satellite satellite = (Satellite) item;

         if (this.target.equalsIgnoreCase(satellite.getName()))
         {
            return true;
         }

         if (this.target.equalsIgnoreCase(String.valueOf(satellite.satelliteNumber)))
         {
            return true;
         }

         // The launch designator is tried both in its full and in its compact text form.
         if (this.target.equalsIgnoreCase(satellite.launchDesignator.toString()))
         {
            return true;
         }

         if (this.target.equalsIgnoreCase(satellite.launchDesignator.toCompactString()))
         {
            return true;
         }
      }

      return false;
   }

   private static boolean assertionsOff = !ApplicationBase.class.desiredAssertionStatus();

   private String target;

   private ImportBatch batch;
}
