package syvidor;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * One catalog that can be imported: the class of its records, the centre that publishes it, where
 * it is downloaded from, how it is parsed and where the downloaded records are cached.
 */
public final class ImportSettings
{
	public final Class orbitClass;
	public final Centre provider;
	public final String displayName;
	/**
	 * Null when there is no address or it is malformed.
	 */
	public final URL url;
	public final ImportParser parser;

	public ImportSettings(Class orbitClass, Centre provider, String displayName, String url, ImportParser parser)
	{
		this.orbitClass = orbitClass;
		this.provider = provider;
		this.displayName = displayName;
		// A null or malformed address gives a null url rather than an exception, so the settings
		// can still be built and listed.
		this.url = toUrl(url);
		this.parser = parser;
	}

	@Override
	public String toString()
	{
		// The settings show as their display name wherever they are turned into text.
		return displayName;
	}

	/**
	 * The file of the cached records, in the Imports folder of the data directory.
	 */
	public File getCacheFile()
	{
		// The display name is the file name, so two settings with the same display name share one
		// cache file.
		return new File(new File(Platform.dataDirectory(), "Imports"), displayName + ".dat");
	}

	private static URL toUrl(String address)
	{
		if (address == null)
			return null;
		try
		{
			return new URL(address);
		}
		catch (MalformedURLException e)
		{
			return null;
		}
	}
}
