/*
 * Opens the donation web page through Browser when the welcome dialog's donate button fires,
 * building the URL from a fixed address on each press.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Responds to actions of the donate button.
 * 
 */
final class DonateListener implements ActionListener
{
	private WelcomeDialog dialog;

	DonateListener(WelcomeDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		String address = "http://www.skyorbit.example/donate.html";
		try
		{
			URL url = new URL(address);
			Browser.open(url);
		}
		catch (MalformedURLException ex)
		{
		}
		catch (IOException ex)
		{
		}
	}
}
