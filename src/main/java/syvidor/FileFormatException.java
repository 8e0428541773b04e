/*
 * An IOException whose text is kept in its public message field.
 */
package syvidor;

import java.io.IOException;

public final class FileFormatException extends IOException
{
	public FileFormatException(String s)
	{
		message = s;
	}

	public String message;
}
