/*
 * Builds a table, indexed by RoundingMode ordinal, that gives the eight rounding modes the case
 * numbers 1 to 8 in the order UP, DOWN, CEILING, FLOOR, HALF_UP, HALF_DOWN, HALF_EVEN,
 * UNNECESSARY; any slot not assigned stays 0.
 */
package syvidor;

import java.math.RoundingMode;

/**
 * Maps each RoundingMode ordinal to a case index for switching on rounding modes.
 */
final strictfp class RoundingModeSwitchMap
{
	/**
	 * Sized from values() so every ordinal has a slot; look up with mode.ordinal() and read 0 as
	 * no case.
	 */
	static final int[] $SwitchMap$java$math$RoundingMode = new int[RoundingMode.values().length];

	static
	{
		// Each assignment has its own try, so a NoSuchFieldError for one constant leaves only that
		// slot at 0 while the others are still filled.
		try
		{
			$SwitchMap$java$math$RoundingMode[RoundingMode.UP.ordinal()] = 1;
		} catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$java$math$RoundingMode[RoundingMode.DOWN.ordinal()] = 2;
		} catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$java$math$RoundingMode[RoundingMode.CEILING.ordinal()] = 3;
		} catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$java$math$RoundingMode[RoundingMode.FLOOR.ordinal()] = 4;
		} catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$java$math$RoundingMode[RoundingMode.HALF_UP.ordinal()] = 5;
		} catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$java$math$RoundingMode[RoundingMode.HALF_DOWN.ordinal()] = 6;
		} catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$java$math$RoundingMode[RoundingMode.HALF_EVEN.ordinal()] = 7;
		} catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$java$math$RoundingMode[RoundingMode.UNNECESSARY.ordinal()] = 8;
		} catch (NoSuchFieldError e)
		{
		}
	}
}
