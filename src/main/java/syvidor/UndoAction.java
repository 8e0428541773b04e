package syvidor;

import javax.swing.UIManager;
import javax.swing.undo.UndoManager;

/**
 * Undoes the last action which has modified the simulation state.
 */
public class UndoAction extends Action
{
	/**
	 * Undoes the last completed edit action, if possible.
	 */
	@Override
	public final void perform(AppFrame p)
	{
		// Undo the last edit action, if possible
		UndoManager manager = p.getActivePanel();
		if (manager.canUndo())
		{
			manager.undo();
			p.document.project.bodySystem.reset();
		}
		else
		{
			UIManager.getLookAndFeel().provideErrorFeedback(p);
		}
	}
}
