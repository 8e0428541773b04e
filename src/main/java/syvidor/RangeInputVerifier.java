package syvidor;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Ensures a time step value is between an allowable range.
 */
final class RangeInputVerifier extends InputVerifier
{
	//~ Instance fields ......................................................................................

	private JLabel label;
	private NumberField valueSource;
	private ViewPanel view;

	//~ Constructors .........................................................................................

	/**
	 * Constructs a new instance.
	 *
	 * @param view the view component
	 * @param valueSource a number field containing the value to be verified
	 * @param label a label component showing the current numeric value
	 */
	RangeInputVerifier(final ViewPanel view, final NumberField valueSource, final JLabel label)
	{
		super();

		this.view = view;
		this.valueSource = valueSource;
		this.label = label;
	}

	//~ Methods ..............................................................................................

	public final boolean verify(JComponent input)
	{
		// Accepted values run from 3 to 1000 inclusive. Returning false keeps focus in the field;
		// the label is updated only for a value that passes.
		if(valueSource.getValue() < 3L)
		{
			Dialogs.showError(null, "?GTETValueError", Integer.toString(3));
			return(false);
		}

		if(valueSource.getValue() > 1000L)
		{
			Dialogs.showError(null, "?LTETValueError", Integer.toString(1000));
			return(false);
		}

		label.setText(view.formatTimeStep(valueSource));
		return(true);
	}


}
