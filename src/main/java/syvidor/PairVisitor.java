/*
 * Callback that receives one current Body and one other Body per call.
 */
package syvidor;

public
interface PairVisitor
{
	public abstract void visit(Body3 current, Body3 other);
}
