/*
 * Lists six naming styles; the latitude and longitude angle units in UnitCategory are built with
 * COMMON.
 */
package syvidor;

//-------------------------------------------------------------------------------------------------

public enum NamingStyle
{
	INTERNATIONAL,
	BRITISH,
	ASTRONOMICAL,
	COMMON,
	ALTERNATIVE,
	OBSCURE,
}

//-------------------------------------------------------------------------------------------------
