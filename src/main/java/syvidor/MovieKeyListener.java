/*
 * Key listener added to the frame content during movie setup. It holds the action but ignores
 * every key press.
 */
package syvidor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class MovieKeyListener extends KeyAdapter
{
	MovieKeyListener(CreateMovieAction2 action)
	{
		super();
		this.action = action;
	}

	@Override
	public final void keyPressed(KeyEvent event)
	{
		// Key presses are intentionally ignored
	}

	private CreateMovieAction2 action;
}
