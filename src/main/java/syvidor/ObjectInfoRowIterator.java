/*
 * Yields the info panel's labels as one text line. hasNext is true only while the index is below
 * six, and next joins all six label texts, separators included, then jumps the index to six.
 */
package syvidor;

final class ObjectInfoRowIterator implements LineSource {
    public ObjectInfoRowIterator(ObjectInfoPanel panel) {
        this.panel = panel;
        index = 0;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
	public final boolean hasNext() {
        // Return true until the single line of labels has been produced.
        if (index < 6) {
            return true;
        }

        return false;
    }

    @Override
	public final String next() {
        String line;

        boolean showAdditionalInfo = panel.hasChanges;
        line = "";
    
        line +=	(panel.nameLabel.getText());
    	line +=	(panel.typeLabel.getText());
    	line +=	(panel.noteLabel.getText());
        line +=	(panel.latitudeLabel.getText());
        line +=	(panel.longitudeLabel.getText());
        line +=	(panel.elevationLabel.getText());

        // Advance to the end.
        index = 6;
        
        return line;
    }

    private ObjectInfoPanel panel;
    private int index;
}
