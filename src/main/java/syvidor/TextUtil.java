/*
 * Bundles a name comparator with a reusable StringBuilder; sanitize rewrites text in place for
 * plain letter-and-digit use.
 */
package syvidor;

import java.util.Comparator;

public final class TextUtil
{
	public Comparator comparator;
	public StringBuilder buffer;

	public TextUtil()
	{
		comparator = new NameComparator();
		buffer = new StringBuilder();
	}

	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	public final String toString()
	{
		return getClass().getName();
	}

	/**
	 * Scans from the end and replaces each non-letter, non-digit with a space without changing the
	 * length, so "a-b!" becomes "a b ".
	 */
	public static void sanitize(StringBuilder sb)
	{
		int i = sb.length();
		do
		{
			if(--i < 0)
				break;
			if(!Character.isLetterOrDigit(sb.charAt(i)))
				sb.setCharAt(i, ' ');
		} while(true);
	}
}
