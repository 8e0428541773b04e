package syvidor;

/**
 * Selects imported records.
 */
public interface OrbitPredicate
{
	/**
	 * search calls this once per record, in file order.
	 */
	public boolean matches(ImportedObject item);
}
