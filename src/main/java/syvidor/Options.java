/*
 * Declares a single accessor that hands out a LineSource.
 */
package syvidor;

public interface Options {

    LineSource getLineSource();

}
