package syvidor;

import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;

/**
 * A widget allowing the selection of a time unit.
 */
final class TimeUnitSpinner extends JSpinner
{
	//~ Instance fields ......................................................................................

	private String[] labels = new String[] {
				LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Milliseconds", new Object[0]),
				LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Centiseconds", new Object[0]),
				LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Deciseconds", new Object[0]),
				LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Seconds", new Object[0]),
				LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Minutes", new Object[0]),
				LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Hours", new Object[0]),
				LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Days", new Object[0]),
				LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Months", new Object[0]),
				LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Years", new Object[0]),
				LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Eras", new Object[0])
			};
	/**
	 * Unit codes parallel to labels by index; both arrays must keep the same length and order.
	 */
	private byte[] values = new byte[] {
				2, 3, 4, 5, 6, 7, 8, 9, 10, 100
			};

	private ViewPanel view;

	//~ Constructors .........................................................................................

	/**
	 * Constructs a new instance.
	 *
	 * @param view the view component
	 * @param unit the time unit that will be selected by default
	 */
	public TimeUnitSpinner(final ViewPanel view, byte unit)
	{
		super();

		this.view = view;

		setModel(new SpinnerListModel(labels));
		
		// An unknown default unit throws AssertionError; the text field is made read-only so only
		// listed labels can be chosen.
		for(int i = values.length; --i >=0;)
		{
			if(unit == values[i])
			{
				setValue(labels[i]);
				((JSpinner.DefaultEditor)getEditor()).getTextField().setEditable(false);
				return;
			}
		}
		throw new AssertionError();
	}

	//~ Methods ..............................................................................................

	/**
	 * Returns the time unit currently displayed in the text field.
	 *
	 * @return a time unit value
	 */
	public final byte getUnit()
	{
		Object label = getValue();
		for(int i = labels.length; --i >= 0;)
		{
			// Identity comparison works because the model holds these exact String instances from
			// labels.
			if(label == labels[i])
			{
				return(values[i]);
			}
		}
		throw new AssertionError();
	}
}
