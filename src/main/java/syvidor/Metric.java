/*
 * Read-only result of a search: a distance and two angles.
 */
package syvidor;

public interface Metric {
    //PROPERTIES
    double getRootDistance();

    double getAngle1();

    double getAngle2();
}
