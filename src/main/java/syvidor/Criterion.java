/*
 * Condition contract: check gives a message or null, while evaluate, accepts and isSatisfied deal
 * in values.
 */
package syvidor;

interface Criterion {
    public String check();
    public double evaluate();
    public boolean accepts(final double candidate, final double left, final double right);
    public boolean isSatisfied();
}
