/*
 * Supplies strings one at a time; callers check hasNext before each next.
 */
package syvidor;

public interface LineSource {

    boolean hasNext();

    String next();

}
