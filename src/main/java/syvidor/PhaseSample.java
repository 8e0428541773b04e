/*
 * Per-body sample of intensity, phase, weight and amplitude that sorts by intensity.
 */
package syvidor;

final class PhaseSample implements Comparable {
    BodySnapshot system;
    int index;
    double intensity;
    float phase;
    float weight;
    float amplitude;

    public PhaseSample() {
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return system.state.star.name + ": intensity=" + intensity + ", phase=" + phase;
    }

    @Override
    public final int compareTo(Object o) {
        PhaseSample that = (PhaseSample) o;
        return Double.compare(intensity, that.intensity);
    }

}
