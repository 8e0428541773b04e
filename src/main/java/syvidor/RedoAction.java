package syvidor;

import javax.swing.UIManager;
import javax.swing.undo.UndoManager;

/**
 * Redoes an action previously cancelled by an undo command.
 */
public class RedoAction extends Action
{
	/**
	 * Redoes the last undone edit action, if possible.
	 */
	@Override
	public final void perform(AppFrame p)
	{
		// Redo the last edit action, if possible
		UndoManager manager = p.getActivePanel();
		if (manager.canRedo())
		{
			manager.redo();
			// The system is reset after redo so its derived state matches the restored objects.
			p.document.project.bodySystem.reset();
		}
		else
		{
			// With nothing to redo, the look and feel gives error feedback, usually a beep.
			UIManager.getLookAndFeel().provideErrorFeedback(p);
		}
	}
}
