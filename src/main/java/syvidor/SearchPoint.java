/*
 * Metric that a search can initialize from two orbits, evaluate at angle pairs and compare.
 */
package syvidor;

interface SearchPoint extends Metric {
    //PROPERTIES
    double getDistanceSquared();

    //OPERATIONS
    void initialize(EllipticElements first, EllipticElements second, Vector32 constraints);

    void evaluate(double angle1, double angle2);

    void wrapAngles();

    boolean isNear(SearchPoint point);
}
