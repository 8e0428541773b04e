package syvidor;

import java.text.ParseException;

/**
 * Base of all units. Equality uses the symbol, naming style and dimension only, so labels are
 * ignored. Subclasses whose labels or formats depend on their own fields call reload after setting
 * them.
 */
public abstract class Unit
{
	// ========================
	// Constants
	// ========================

	/** Number of significant decimal digits of double precision numbers, plus one. */
	public static final int precisionLimit;

	static
	{
		MathUtil.log10(0x1p24);
		// (int)log10(2^53) = (int)15.95 = 15, plus one gives 16.
		precisionLimit = (int)MathUtil.log10(0x1p53) + 1;
	}

	// ========================
	// Fields
	// ========================

	/** The symbol of the unit, used as key for its labels. */
	public String		symbol;

	/** The naming style of the unit. */
	public NamingStyle	standard;

	/** The dimension of the unit, such as angle or date. */
	public Dimension2	category;

	/** The shortest label of this unit. */
	private String shortLabel;

	/** The short label of this unit. */
	private String label;

	/** The long label of this unit. */
	private String longLabel;

	/** The full label of this unit. */
	private String fullLabel;

	// ========================
	// Creation
	// ========================

	/** Constructor.
	 * @param symbol The symbol for this unit.
	 * @param standard Naming convention.
	 * @param category The dimension of this unit. */
	public Unit(String symbol, NamingStyle standard, Dimension2 category)
	{
		this.symbol = symbol;
		this.standard = standard;
		this.category = category;
		// The labels are built through the private buildLabels, not the overridable reload, so
		// subclass fields are not read here.
		buildLabels();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize(); }

	// ========================
	// Basic object methods
	// ========================

	@Override
	public final boolean equals(Object other)
	{
		if (other == this) return true;
		if (!(other instanceof Unit)) return false;
		final Unit unit = (Unit)other;
		// A null symbol, style or dimension throws here and in hashCode.
		return symbol.equals(unit.symbol) && standard.equals(unit.standard) && category.equals(unit.category);
	}

	@Override
	public int hashCode()
	{
		int hash = 17;
		hash = 31 * hash + symbol.hashCode();
		hash = 31 * hash + standard.hashCode();
		hash = 31 * hash + category.hashCode();
		return hash;
	}

	@Override
	public String toString() {
		return getName(); }

	// ========================
	// Type
	// ========================

	public void reload() {
		buildLabels(); }

	public String getSymbol() {
		return shortLabel; }

	public String getLabel() {
		return label; }

	public String getName() {
		return longLabel; }

	public String getFullLabel() {
		return fullLabel; }

	// ========================
	// Format
	// ========================

	public abstract String format(double value);

	/** Formats a value.
	 * @param value The value to format.
	 * @param digitCount The total number of digits that are allowed.
	 * @return The formatted value. */
	public abstract String format(double value, int digitCount);

	/** Formats a value with up to the given number of digits.
	 * @param value The value to format.
	 * @param digitCount The total number of digits that are allowed.
	 * @return The formatted value. */
	public abstract String formatWithPrecision(double value, int digitCount);

	// ========================
	// Parse
	// ========================

	public abstract double parse(String value) throws ParseException;

	public abstract boolean isOffset();

	// ========================
	// Support
	// ========================

	private void buildLabels()
	{
		// Each label is looked up in the same bundle under the symbol plus the suffix +5, +10, +20
		// or +50.
		shortLabel = LabelResources.getLabelFromBundle("Resources/Bundles/Unit/Unit", symbol+"+5", new Object[0]);
		label = LabelResources.getLabelFromBundle("Resources/Bundles/Unit/Unit", symbol+"+10", new Object[0]);
		longLabel = LabelResources.getLabelFromBundle("Resources/Bundles/Unit/Unit", symbol+"+20", new Object[0]);
		fullLabel = LabelResources.getLabelFromBundle("Resources/Bundles/Unit/Unit", symbol+"+50", new Object[0]);
	}
}
