package syvidor;

import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.UIManager;

/**
 * Looks for a star designation after pressing Enter (animated).
 */
final class TypeAheadKeyListener extends KeyAdapter
{
	//~ Instance fields ......................................................................................

	private long lastKeyTime = 0;
	private String searchText = "";
	private boolean searchActive = false;

	private boolean useAnimation;
	private ViewPanel view;

	//~ Constructors .........................................................................................

	public TypeAheadKeyListener(final ViewPanel view)
	{
		super();

		this.view = view;
		useAnimation = true;
	}

	//~ Methods ..............................................................................................

	// finalize()
	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	/**
	 * Only Shift may accompany a key; Ctrl, Alt or menu-shortcut chords are left to other
	 * listeners. Search text older than 5000 ms is discarded, so each burst of typing starts a new
	 * search.
	 */
	public final void keyPressed(KeyEvent event)
	{
		// If any modifier other than SHIFT is down, ignore this event
		int down = event.getModifiersEx();
		if((down & InputEvent.SHIFT_DOWN_MASK) != down)
		{
			return;
		}

		// If too much time has elapsed, make sure all previous input is ignored
		long time = System.currentTimeMillis();
		// A gap of more than 5000 ms since the last accepted key clears the buffer; the timestamp
		// is updated even when the key turns out to be Enter.
		if(time - lastKeyTime > 5000)
		{
			searchText = "";
		}

		// If the ENTER key was pressed, show the search results
		lastKeyTime = time;
		if(event.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// Enter while results are shown only hides them; a second Enter is needed to run a new
			// search.
			if(searchActive)
			{
				hideResults();
			}
			else if(searchText.length() > 0)
			{
				Star star = StarCatalog.instance.findStar(searchText);
				if(star == null)
				{
					// An unknown designation produces the look-and-feel's error beep instead of a
					// dialog.
					UIManager.getLookAndFeel().provideErrorFeedback(view);
				}
				else
				{
					if(useAnimation)
					{
						// Animate window on
						view.settings.setContent(star);
						view.settings.stepX = 0;
						view.settings.stepY = 25;
						int start = -view.settings.textHeight;
						// Frames needed to slide in 25 pixels at a time from above the top edge.
						// With textHeight 100 and startY 50: 1 + 150 / 25 = 7 frames, starting
						// at 50 - 175 = -125.
						view.settings.stepsRemaining = Math.min(Integer.MAX_VALUE,
							1 + (view.settings.startY - start) / 25);
						view.settings.currentX = view.settings.startX;
						view.settings.currentY = view.settings.startY - view.settings.stepsRemaining * 25;
						// Spreads the whole slide over roughly 500 ms; 7 frames give a 71 ms
						// delay.
						view.settings.timer.setDelay(500 / view.settings.stepsRemaining);
						view.settings.timer.restart();
						view.settings.setVisible(true);
					}
					else
					{
						// Show text immediately
						view.settings.setContent(star);
						view.settings.currentX = view.settings.startX;
						view.settings.currentY = view.settings.startY;
						view.settings.setVisible(true);
					}

					searchActive = true;
				}
			}
			// The buffer is cleared after every Enter, whether or not a star was found.
			searchText = "";
			return;
		}

		// If the search panel is active, hide it
		if(searchActive)
		{
			hideResults();
		}

		// If a valid character was pressed, add it to the search text
		char c = event.getKeyChar();
		// Only letters, digits, spaces and hyphens are kept; other keys are dropped but still
		// reset the timeout.
		if(Character.isLetterOrDigit(c) || Character.isSpaceChar(c) || c == '-')
		{
			searchText += c;
		}
	}

	private void hideResults()
	{
		if(useAnimation)
		{
			view.settings.animateOff();
		}
		else
		{
			view.settings.setVisible(false);
		}
		searchActive = false;
	}


}
