/*
 * Flag that is true when assertions are disabled for SpecialBodies.
 */
package syvidor;

final class Assertions  {
		
		static final boolean assertionsOff = ! SpecialBodies.class.desiredAssertionStatus();
	}
