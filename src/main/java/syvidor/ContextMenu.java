package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

/**
 * Context menu of the view panel.
 */
final class ContextMenu extends ContextMenu2 implements ActionListener
{
	//~ Instance fields ......................................................................................

	private ViewPanel view;

	//~ Constructors .........................................................................................

	/**
	 * Constructs a new instance.
	 *
	 * @param view the view component
	 */
	public ContextMenu(final ViewPanel view)
	{
		super(view);

		this.view = view;
	}

	//~ Methods ..............................................................................................

	@Override public final JPopupMenu createPopupMenu()
	{
		// With right-button navigation on, no popup is returned so the right button is not
		// consumed by a menu.
		return(Preferences2.isUseRightButtonForNavigation() ? null : super.createPopupMenu());
	}

	public final void actionPerformed(ActionEvent event)
	{
	}
}
