/*
 * Builds tab-separated text for body data. The output has a header with the simulation time, a row
 * of column titles, a row of unit labels and one data row per body, all in the same twelve-column
 * order. Each append helper writes a cell followed by a tab. Every builder then drops its last tab
 * and ends with the platform line separator. The title, unit and data methods must stay in step,
 * because a column added to only one of them misaligns the rest.
 */
package syvidor;

public final class RecordFormatter {
    /**
     * Read once from the system property, so rows end with the platform's line ending, for example
     * \r\n on Windows.
     */
    static final String lineSeparator = System.getProperty("line.separator");
    /**
     * A per-instance formatter for the color cell, which is why formatRow is not static.
     */
    private SexagesimalFormat vectorFormatter = new SexagesimalFormat();

@Override
     protected final void finalize() throws Throwable {super.finalize();}
 
    /**
     * Produces three cells: a Date or Time label chosen by legacy scaling, the simulation time in
     * the frame's date format, and that format's unit label.
     */
    static String recordHeader(AppFrame f) {
     StringBuilder header;
        appendLocalized(header = new StringBuilder(30), f.document.project.legacyScaling ? "Date+10" : "Time+10");
        appendScaled(header, f.document.project.bodySystem.time, f.getDateFormat());
       appendValue(header, f.getDateFormat());
        // Drops the trailing tab. This relies on at least one cell having been written, since
        // setLength(-1) would throw.
        header.setLength(header.length() - 1);
            header.append(lineSeparator);
    return header.toString();
    }
  
    /**
     * Twelve titles produce eleven tabs once the last one is trimmed.
     */
    static String elementColumnHeaders() {
        StringBuilder header;
        appendLocalized(header = new StringBuilder(400), "?Name+10");
        appendLocalized(header, "?Type+10");
        appendLocalized(header, "?Color+10");
        appendLocalized(header, "?Luminosity+10");
        appendLocalized(header, "?Mass+10");
        appendLocalized(header, "?Radius+10");
        appendLocalized(header, "?AbsPosX+10");
        appendLocalized(header, "?AbsPosY+10");
        appendLocalized(header, "?AbsPosZ+10");
        appendLocalized(header, "?AbsVelX+10");
        appendLocalized(header, "?AbsVelY+10");
        appendLocalized(header, "?AbsVelZ+10");
        header.setLength(header.length() - 1);
        header.append(lineSeparator);
        return header.toString();
    }

    private static void appendLocalized(StringBuilder builder, String key) {
       builder.append(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", key, new Object[] {})).append("\t");
    }
    
    /**
     * Builds the unit row. The first three columns get empty cells; the rest get unit labels from
     * the given formatter for luminosity, mass, radius, three distance columns and three velocity
     * columns.
     */
    static String objectValues(Formatter n) {
        StringBuilder units;
        // name, type and color have no unit
        appendValue(units = new StringBuilder(500), (Unit) null);
        appendValue(units, (Unit) null);
        appendValue(units, (Unit) null);
        appendValue(units, n.getUnit(ElementKey.S_LUMINOSITY));
        appendValue(units, n.getUnit(ElementKey.S_MASS));
        appendValue(units, n.getUnit(ElementKey.S_RADIUS));
        appendValue(units, n.getUnit(ElementKey.S_DISTANCE));
        appendValue(units, n.getUnit(ElementKey.S_DISTANCE));
        appendValue(units, n.getUnit(ElementKey.S_DISTANCE));
        appendValue(units, n.getUnit(ElementKey.S_VELOCITY));
        appendValue(units, n.getUnit(ElementKey.S_VELOCITY));
        appendValue(units, n.getUnit(ElementKey.S_VELOCITY));
        units.setLength(units.length() - 1);
        units.append(lineSeparator);
        return units.toString();
    }
     
    /**
     * A null unit gives an empty cell, which keeps the column positions aligned.
     */
    private static void appendValue(StringBuilder builder, Unit value) {
        builder.append(value == null ? "" : value.getLabel()).append("\t");
    }
    
    /**
     * Fills the data row in title order. Each number is formatted by the unit the settings give
     * for its kind, so the values match a unit row built from the same formatter; all three
     * position components use the distance unit.
     */
    final String formatRow(Body body, Formatter settings) {
    
        final StringBuilder row;
        appendText((row = new StringBuilder(600)), (body.star.name));  
       // The spectral code is mapped through BodyType.fromCode and written using its toString.
       appendText( (row), BodyType.fromCode(body.star.spectralType).toString());
         appendVector(row, body.star.getRed(), body.star.getGreen(), body.star.getBlue());       
 
 appendScaled(row, body.star.luminosity, settings.getUnit(ElementKey.S_LUMINOSITY));
       
        appendScaled(row, body.star.getMass(), settings.getUnit(ElementKey.S_MASS));
        appendScaled(row, body.star.radius, settings.getUnit(ElementKey.S_RADIUS));
        appendScaled(row, body.star.getPosition().x, settings.getUnit(ElementKey.S_DISTANCE));
        appendScaled(row, body.star.getPosition().y, settings.getUnit(ElementKey.S_DISTANCE));
        appendScaled(row, body.star.getPosition().z, settings.getUnit(ElementKey.S_DISTANCE));
        appendScaled(row, body.star.getVelocity().x, settings.getUnit(ElementKey.S_VELOCITY));
        appendScaled(row, body.star.getVelocity().y, settings.getUnit(ElementKey.S_VELOCITY));
        appendScaled(row, body.star.getVelocity().z, settings.getUnit(ElementKey.S_VELOCITY));
        row.setLength(row.length() - 1);
        row.append(lineSeparator);
        return row.toString();
   }
    private static void appendText( StringBuilder builder, String text) {
            builder.append(text).append("\t");
       
    }
    private void appendVector(StringBuilder builder, int red, int green, int blue) {
   
        // The three channels go to the formatter as one int array, which yields a single cell.
        int[] rgb = new int[] {red, green, blue };
   builder.append(vectorFormatter.format(rgb)). 
        append("\t");
    }
     
    /**
     * Unlike appendValue, this needs a non-null unit, because it calls format on it directly.
     */
    private static void appendScaled(StringBuilder builder, double value, 
                                     Unit unit) {

        appendText(builder, unit.format(value));
    }
    }
