/*
 * Shows one error message in a dialog with no parent window; UrlDownloader posts it to the event
 * dispatch thread.
 */
package syvidor;

/**
 * For reporting an error asynchronously.
 * 
 */
final class ErrorMessageTask implements Runnable
{
	private UrlDownloader downloader;
	private String message;

	ErrorMessageTask(UrlDownloader downloader, String message)
	{
		this.downloader = downloader;
		this.message = message;
	}

	@Override
	public final void run()
	{
		Dialogs.showMessage(null, message);
	}
}
