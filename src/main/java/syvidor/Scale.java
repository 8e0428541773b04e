package syvidor;

/**
 * Converts a value given in astronomical units through MathUtil.scale.
 */
public final class Scale {
	public final static double convert(double astronomicalUnits)
	{
		return MathUtil.scale(astronomicalUnits);
	}
}
