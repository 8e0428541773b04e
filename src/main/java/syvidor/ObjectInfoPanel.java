/*
 * Shows one location's attributes as a horizontal row of labels. The row holds a name looked up in
 * a resource bundle by the location's reference number, its country and name, and its latitude,
 * longitude and elevation formatted in the units the settings choose. The label texts are rebuilt
 * whenever the location is replaced, and the iterator used for text output reads them back in the
 * same order.
 */
package syvidor;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 The panel which displays location attributes.
 
 */
public final class ObjectInfoPanel extends JPanel implements Options {
	public ObjectInfoPanel(Location ephemeris, Formatter settings) {
    	this(ephemeris, settings, (byte)0);
    }

	/**
	 * Labels are added in display order before updateLabels fills them, so the on-screen row and
	 * the text output share one order.
	 */
	private ObjectInfoPanel(Location ephemeris, Formatter settings, byte panelNumber) {
		this.ephemeris = ephemeris;
        this.settings = settings;

        this.hasChanges = false;

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        
        add(nameLabel);
        add(typeLabel);
        add(noteLabel);
        add(latitudeLabel);
        add(longitudeLabel);
        add(elevationLabel);
        
        updateLabels();
    }
    
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
	public final String toString() {
        return this.getClass().getName();
    }

    @Override
	public final LineSource getLineSource() {
        return new ObjectInfoRowIterator(this);
    }

    /**
     * Besides refreshing the labels, the tooltip is set to the formatted summary of the new
     * location.
     */
    public final void setEphemeris(Location value) {
        ephemeris = value;
        setToolTipText(UiUtils.formatObjectInfo(ephemeris, settings));
        updateLabels();
    }
    
    private void updateLabels() {
    	nameLabel.setText(LabelResources.getLabelFromBundle("Resources/Bundles/Object/Object", String.valueOf(ephemeris.refNo), new Object[0]));
    	typeLabel.setText(ephemeris.country);
    	noteLabel.setText(ephemeris.name);
    			
    	latitudeLabel.setText(settings.getUnit(ElementKey.G_LATITUDE).format(ephemeris.getLatitude()));
    	longitudeLabel.setText(settings.getUnit(ElementKey.G_LONGITUDE).format(ephemeris.getLongitude()));
    	elevationLabel.setText(settings.getUnit(ElementKey.G_ELEVATION).format(ephemeris.getElevation()) + " " + settings.getUnit(ElementKey.G_ELEVATION).getSymbol());
    	
    	boolean showAdditional = hasChanges;
    	
    	// Separators are appended only after all values are set. The name, latitude and longitude
    	// always get "  :  ", type and note get it only when non-empty, and elevation never does,
    	// so an empty country leaves no doubled separator.
    	nameLabel.setText(nameLabel.getText() + "  :  ");
    	if (!typeLabel.getText().equals(""))
    		typeLabel.setText(typeLabel.getText() + "  :  ");
    	if (!noteLabel.getText().equals(""))
    		noteLabel.setText(noteLabel.getText() + "  :  ");
    	latitudeLabel.setText(latitudeLabel.getText() + "  :  ");
    	longitudeLabel.setText(longitudeLabel.getText() + "  :  ");
    }

    public Location ephemeris;
    boolean hasChanges;
    private Formatter settings;

    JLabel nameLabel = new JLabel();
    JLabel typeLabel = new JLabel();
    JLabel noteLabel = new JLabel();
    JLabel latitudeLabel = new JLabel();
    JLabel longitudeLabel = new JLabel();
    JLabel elevationLabel = new JLabel();
}
