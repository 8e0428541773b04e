package syvidor;

/**
 * A source of a double value.
 */
public interface DoubleSource
{
	/**
	 * Evaluating this field forces DoubleValue to load when the interface is initialised.
	 */
	boolean initialized = initialize();

	private static boolean initialize()
	{
		// Load DoubleValue together with this interface
		new DoubleValue();

		return true;
	}

	/**
	 * Returns this value's value.
	 *
	 * @return a number
	 */
	double getValue();
}
