package syvidor;

import java.awt.Color;
import java.util.Comparator;

/**
 * The default value comparator for color values.
 * <p>Comparison is performed first on the total of the RGB components, then on red, green and blue in turn.</p>
 * 
 *
 */
final class ColorComparator implements Comparator {
   /** The table to be compared for. */
   private DataTable table;

   /**
    * Initializes a new instance of <b>ColorComparator</b>
    *
    * @param table the table to be compared for
    */
   ColorComparator(DataTable table) {
      this.table = table;
   }

   /* (non-Javadoc)
    * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
    */
   @Override
   public final int compare(Object o1, Object o2) {
      // Both values must be Colors. Alpha is ignored, so colors that differ only in alpha compare
      // as equal.
      Color c1 = (Color)o1;
      Color c2 = (Color)o2;
      int r1 = c1.getRed();
      int r2 = c2.getRed();
      int g1 = c1.getGreen();
      int g2 = c2.getGreen();
      int b1 = c1.getBlue();
      int b2 = c2.getBlue();

      // The sums range from 0 to 765. For example (255,0,0) sums to 255 and sorts before
      // (100,100,100), which sums to 300.
      int p1 = r1 + g1 + b1;
      int p2 = r2 + g2 + b2;
	   if (p1 < p2) return -1;
	   if (p1 > p2) return 1;

      // Break ties by comparing each component
      if (r1 < r2) return -1;
      if (r1 > r2) return 1;
      if (g1 < g2) return -1;
      if (g1 > g2) return 1;
      if (b1 < b2) return -1;
      if (b1 > b2) return 1;

      return 0;
   }
}
