/*
 * Downloads a URL's text line by line on a SwingWorker background thread into a shared TextLoader,
 * updating its flags and counters. doInBackground opens the connection, detects gzip from the
 * first two bytes and passes the stream to readLines. Errors are queued as dialogs through
 * reportError. The cancelled flag is polled to stop early, and done then calls onFinished on the
 * event thread.
 */
package syvidor;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Downloads the lines of a URL, gzipped or not, in a background thread.
 * 
 */
final class UrlDownloader extends SwingWorker
{
	private URL url;
	private TextLoader state;

	public UrlDownloader(TextLoader state, URL url)
	{
		assert SwingUtilities.isEventDispatchThread();
		this.state = state;
		this.url = url;
	}

	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public final String toString()
	{
		return getClass().getName();
	}

	@Override
	public final Object doInBackground()
	{
		assert !SwingUtilities.isEventDispatchThread();
		try
		{
			// Cleared first, so loaded becomes true only once a stream is obtained while not
			// cancelled.
			state.loaded = false;
			URLConnection con = url.openConnection();
			if (con instanceof HttpsURLConnection)
			{
				HttpsURLConnection httpCon = (HttpsURLConnection) con;
				try
				{
					SSLContext sc = SSLContext.getInstance("TLSv1.2");
					// Uses the platform's default trust managers.
					sc.init(null, null, new SecureRandom());
					httpCon.setSSLSocketFactory(sc.getSocketFactory());
				}
				catch (NoSuchAlgorithmException | KeyManagementException e)
				{
					e.printStackTrace();
				}
			}

			// Both limits are five seconds, so a stalled server ends in the IOException branch
			// instead of blocking the worker.
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			con.connect();
			InputStream is = con.getInputStream();
			if (!state.cancelled && is != null)
			{
				state.loaded = true;
				state.bytesTotal = con.getContentLengthLong();
				PushbackInputStream pbis = new PushbackInputStream(is, 2);
				byte signature[] = new byte[2];
				// Two bytes are peeked and pushed back so reading still starts at the first byte;
				// if fewer arrive, the unfilled slots stay 0 and the stream counts as plain.
				int length = pbis.read(signature);
				if (length > 0)
				{
					pbis.unread(signature, 0, length);
				}
				// The gzip magic number
				if ((signature[0] == (byte) 0x1f) && (signature[1] == (byte) 0x8b))
				{
					// Example: a 1000-byte gzipped body gives a total of 3000, while bytesRead
					// counts decompressed characters.
					state.bytesTotal *= 3L;
					is = new GZIPInputStream(pbis);
				}
				else
				{
					is = pbis;
				}

				readLines(is);
			}
		}
		catch (FileNotFoundException e)
		{
			if (!state.cancelled)
			{
				e.printStackTrace();
				reportError("DataSearchError");
				state.cancelled = true;
			}
		}
		catch (IOException e)
		{
			if (!state.cancelled)
			{
				e.printStackTrace();
				reportError("DataReadError");
				reportError("Internet");
				state.cancelled = true;
			}
		}

		return null;
	}

	@Override
	public final void done()
	{
		assert SwingUtilities.isEventDispatchThread();
		state.onFinished();
	}

	private void readLines(InputStream is)
	{
		assert !SwingUtilities.isEventDispatchThread();
		InputStreamReader isr = new InputStreamReader(is);
		try (BufferedReader br = new BufferedReader(isr))
		{
			state.bytesRead = 0L;
			state.linesRead = 0;
			String line;
			while ((line = br.readLine()) != null)
			{
				// Adds one for the stripped line terminator, so CRLF also counts as one.
				state.bytesRead += line.length() + 1;
				state.linesRead++;
				state.lines.add(line);
				if (state.cancelled)
				{
					break;
				}
			}

			// Null only at end of stream; a break on cancel leaves finished unset.
			if (line == null)
			{
				state.finished = true;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			reportError("DataReadError");
			state.cancelled = true;
		}
	}

	/**
	 * Reports an error.
	 * 
	 */
	private void reportError(String message)
	{
		assert !SwingUtilities.isEventDispatchThread();
		SwingUtilities.invokeLater(new ErrorMessageTask(this, message));
	}

}
