/*
 * Reads a tab-separated table of bodies and merges it into a document's simulation. readFile first
 * scans preamble lines for a date or time entry, stops at the first line with at least twelve
 * fields and takes it as the header, reads an optional units row, then parses each row until a
 * blank line or end of input. parseHeader must run before parseUnits and parseRow, since both read
 * the column positions it records. Rows whose reference number already exists update that body in
 * place; the rest are added, and existing bodies no row matched are removed.
 */
package syvidor;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class DataFileReader {
    // Fields

    static final Column[] columns = new Column[] {
        Column.NAME, Column.TYPE, Column.COLOR,
        Column.LUMINOSITY, Column.MASS, Column.RADIUS,
        Column.ABS_POS_X, Column.ABS_POS_Y, Column.ABS_POS_Z,
        Column.ABS_VEL_X, Column.ABS_VEL_Y, Column.ABS_VEL_Z
    };

    private SexagesimalFormat colorFormat;
    /**
     * Field position of the first 'Ref No' header, or -1 when the header has none, in which case
     * body numbers keep their default.
     */
    private int refColumn;
    /**
     * For each entry of columns, the field position of its header; parseHeader resets all to -1
     * and rejects a header that leaves any unset.
     */
    private int[] columnIndex;

    {
        this.colorFormat = new SexagesimalFormat();
        this.columnIndex = new int[DataFileReader.columns.length];
    }

    // Methods

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final void readFile(BufferedReader reader, Context document) throws DataException, IOException {
        String line;
        String[] chunks;
        double time = 0;
        Unit group = null;

        while ((line = reader.readLine()) != null) {
            // Any line with at least twelve tab fields is the header; shorter lines before it are
            // preamble.
            if ((chunks = line.split("\t")).length >= DataFileReader.columns.length) {
                this.parseHeader(line);
                break;
            }
            else if (group == null) {
                // Fields are read as label, value, unit triples, so the scan stops two short of
                // the end to keep ix + 2 in range; once a line sets group, later preamble lines
                // are not scanned.
                for (int ix = 0; ix < (chunks.length - 2); ix++) {
                    if (chunks[ix].equalsIgnoreCase(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "Date+10", new Object[0]))) {
                        // The unit is stored before the value is parsed because parseValue looks
                        // its unit up from settings.
                        document.settings.setUnit(ElementKey.G_DATE, group = parseUnit(chunks[ix + 2], ElementKey.G_DATE));
                        time = parseValue(chunks[ix + 1], Column.DATE, document.settings);
                    }
                    else if (chunks[ix].equalsIgnoreCase(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "Time+10", new Object[0]))) {
                        document.settings.setUnit(ElementKey.G_TIME, group = parseUnit(chunks[ix + 2], ElementKey.G_TIME));
                        time = parseValue(chunks[ix + 1], Column.TIME, document.settings);
                    }
                }
            }
        }
        // Neither a date nor a time entry was seen; the message names both labels joined by '/'.
        if (group == null) {
            throw new DataException(
                "?MissingHeader",
                String.valueOf(
                    LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "Date+10", new Object[0])
                ) + '/' + LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "Time+10", new Object[0])
            );
        }
        // Input ended before any line wide enough to be a header.
        if (line == null) {
            throw new DataException("IncompleteHeaders");
        }

        Formatter settings = document.settings;
        // An empty or missing line here leaves units as they are in settings; otherwise the units
        // row is applied and then group is stored again, under G_DATE when it is a TimeUnit and
        // under G_TIME otherwise.
        if (((line = reader.readLine()) != null) && !line.equals("")) {
            this.parseUnits(line, settings);
            settings.setUnit((group instanceof TimeUnit) ? ElementKey.G_DATE : ElementKey.G_TIME, group);
        }
        
        List newBodies = new ArrayList();
        List matchingBodies = new ArrayList();
        Body family;
        Simulation simulation = document.project.bodySystem;
        // Data rows end at end of input or at the first blank line.
        while (((line = reader.readLine()) != null) && !line.equals("")) {
            CelestialBody celestialBody;
            // A row whose ref number is already in the simulation copies its fields onto the
            // existing body, which is kept and recorded as matched; otherwise the parsed body is
            // queued as new.
            if (simulation.containsId((celestialBody = (family = this.parseRow(line, settings)).star).number)) {
                Body family2 = simulation.getFamilyById(celestialBody.number);
                CelestialBody celestialBody2 = family2.star;
                (celestialBody2).name = celestialBody.name;
                celestialBody2.setSpectralType(BodyType.fromCode(celestialBody.spectralType));
                celestialBody2.color = celestialBody.color;
                celestialBody2.luminosity = celestialBody.luminosity;
                celestialBody2.setMass(celestialBody.getMass());
                celestialBody2.setRadius(celestialBody.radius);
                celestialBody2.getPosition().copyFrom(celestialBody.getPosition());
                celestialBody2.getVelocity().set(celestialBody.getVelocity());
                matchingBodies.add(family2);
            }
            else {
                newBodies.add(family);
            }
        }
        document.project.legacyScaling = group instanceof TimeUnit;
        if (group != null) {
            simulation.setTime(time);
        }
        List unmatchedBodies = new ArrayList();
        Body family3;
        // Walks the families from last to first, collecting every one that no row updated; these
        // are removed before the new bodies are added.
        int i = simulation.families.size();
        while (--i >= 0) {
            if (!matchingBodies.contains(family3 = simulation.getFamily(i))) {
                unmatchedBodies.add(family3);
            }
        }
        simulation.removeFamilies(unmatchedBodies);
        simulation.addFamilies(newBodies);
        // simMode becomes 2 when findFirstLeaf returns null and 1 otherwise.
        document.project.simMode = (byte)((simulation.findFirstLeaf() == null) ? 2 : 1);
        simulation.reset();
    }

    /**
     * Records field positions from the header line. Only the first 'Ref No' in any case counts;
     * other fields are matched against localized column labels, and when a label occurs twice the
     * later position wins. Unknown fields are ignored, and the first required column left unset
     * raises ?MissingHeader naming it.
     */
    final void parseHeader(String line) throws DataException {
        String[] strings = line.split("\t");
        this.refColumn = -1;
        Arrays.fill(this.columnIndex, -1);
        for (int ix = 0; ix < strings.length; ix++) {
            int column;
            String text = strings[ix];
            if (((this.refColumn) < 0) && text.equalsIgnoreCase("Ref No")) {
                this.refColumn = ix;
            }
            else if (((column = findColumn(text)) >= 0)) {
                this.columnIndex[column] = ix;
            }
        }
        for (int ix = 0; ix < this.columns.length; ix++) {
            if ((this.columnIndex[ix]) < 0) {
                String strip = LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", String.valueOf(this.columns[ix].key) + "+10", new Object[0]);
                throw new DataException("?MissingHeader", strip);
            }
        }
    }

    /**
     * Returns the index in columns whose localized label equals key ignoring case, or -1.
     */
    private static int findColumn(String key) {
        for (int ix = 0; ix < DataFileReader.columns.length; ix++) {
            String strip = LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", String.valueOf(DataFileReader.columns[ix].key) + "+10", new Object[0]);
            if (key.equalsIgnoreCase(strip)) {
                return ix;
            }
        }
        return -1;
    }

    /**
     * Reads the units row at the same field positions as the header and stores the parsed unit for
     * each column that has a unit group; columns without one are skipped, and columns sharing a
     * group leave the last unit read.
     */
    final void parseUnits(String line, Formatter settings) throws DataException {
        String[] strings = line.split("\t");
        for (int idx = 0; idx < DataFileReader.columns.length; idx++) {
            if (this.columnIndex[idx] >= 0) {
                Column column;
                if (((column = DataFileReader.columns[idx]).unitGroup) != null) {
                    settings.setUnit(column.unitGroup, parseUnit(strings[this.columnIndex[idx]], column.unitGroup));
                }
            }
        }
    }

    /**
     * Matches the text, ignoring case, against each unit of the group by label and then by name,
     * returning the first match in iteration order; no match raises ?CorruptUnit with the text.
     */
    private static Unit parseUnit(String fileName, ElementKey unitGroup) throws DataException {
        for (Iterator unitEnum = unitGroup.iterator(); unitEnum.hasNext();) {
            Unit unitElem2;
            if ((unitElem2 = (Unit)unitEnum.next()).getLabel().equalsIgnoreCase(fileName)) {
                return unitElem2;
            }
            if (unitElem2.getName().equalsIgnoreCase(fileName)) {
                return unitElem2;
            }
        }
        throw new DataException("?CorruptUnit", fileName);
    }

    /**
     * Builds a new Body from one row. A ref number that isn't an integer is ignored, leaving the
     * default number. A row with too few fields raises IncompleteValues, and a ?CorruptValue error
     * is re-raised as ??CorruptValue with the body's description added so the message names that
     * body.
     */
    final Body parseRow(String line, Formatter settings) throws DataException {
        String[] chunks = line.split("\t");
        double xPos;
        double yPos;
        double zPos;
        double xVel;
        double yVel;
        double zVel;
        Body family = new Body();
        CelestialBody star;
        try {
            star = family.star;
            if (this.refColumn >= 0) {
                try {
                    star.number = Integer.parseInt(chunks[this.refColumn]);
                } catch (NumberFormatException exc) {
                }
            }
            star.name = chunks[this.columnIndex[0]];
            String typeName = chunks[this.columnIndex[1]];
            // A type name matching no BodyType's text exactly falls back to OBJECT.
            BodyType spectralType = BodyType.OBJECT;
            for (int ix = BodyType.VALUES.length; --ix >= 0;) {
                if (BodyType.VALUES[ix].toString().equals(typeName)) {
                    spectralType = BodyType.VALUES[ix];
                    break;
                }
            }
            star.setSpectralType(spectralType);
            int[] rgb = parseColor(chunks[this.columnIndex[2]]);
            // Packs the three components into one int, e.g. 255, 128, 0 gives 0xFF8000.
            star.color = (rgb[0] << 16) | (rgb[1] << 8) | rgb[2];
            star.luminosity = parseValue(chunks[this.columnIndex[3]], DataFileReader.columns[3], settings);
            star.setMass(parseValue(chunks[this.columnIndex[4]], DataFileReader.columns[4], settings));
            star.setRadius(parseValue(chunks[this.columnIndex[5]], DataFileReader.columns[5], settings));
            // The type is classified again once luminosity, mass and radius are known, so those
            // three must be set first.
            star.setSpectralType(BodyType.fromCode(star.spectralType).classify(
                star.luminosity,
                star.getMass(),
                star.radius
            ));
            xPos = parseValue(chunks[this.columnIndex[6]], DataFileReader.columns[6], settings);
            yPos = parseValue(chunks[this.columnIndex[7]], DataFileReader.columns[7], settings);
            zPos = parseValue(chunks[this.columnIndex[8]], DataFileReader.columns[8], settings);
            star.getPosition().set(xPos, yPos, zPos);
            xVel = parseValue(chunks[this.columnIndex[9]], DataFileReader.columns[9], settings);
            yVel = parseValue(chunks[this.columnIndex[10]], DataFileReader.columns[10], settings);
            zVel = parseValue(chunks[this.columnIndex[11]], DataFileReader.columns[11], settings);
            star.getVelocity().set(xVel, yVel, zVel);
        } catch (ArrayIndexOutOfBoundsException exc) {
             throw new DataException("IncompleteValues");
        } catch (DataException exc) {
            if (exc.key.equals("?CorruptValue")) {
                throw new DataException("??CorruptValue", exc.args[0], family.star.describe());
            }
            throw exc;
        }
        return family;
    }

    /**
     * Parses the colour field into an int array with colorFormat; a parse failure or a null result
     * raises ?CorruptValue naming the Color column.
     */
    private int[] parseColor(String value) throws DataException {
        int[] rgb;
        try {
            rgb = (int[])this.colorFormat.parseObject(value);
        } catch (ParseException exc) {
            throw new DataException(
                "?CorruptValue",
                LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "Color+10", new Object[0])
            );
        }
        if (rgb == null) {
            throw new DataException(
                "?CorruptValue",
                LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "Color+10", new Object[0])
            );
        }
        return rgb;
    }

    /**
     * Converts one field to a number with the unit settings holds for the column's group. One
     * double quote is stripped from each end; for units that are not TimeUnit, leading characters
     * before the first '-' or digit are dropped, e.g. 'approx -3.2' becomes '-3.2'. A parse
     * failure raises ?CorruptValue naming the column.
     */
    private static double parseValue(String value, Column column, Formatter settings) throws DataException {
        double decimal;
        Unit unit = settings.getUnit(column.unitGroup);
        if ((value.length() > 0) && (value.charAt(0) == '\"')) {
            value = value.substring(1);
        }
        if ((value.length() > 0) && (value.charAt(value.length() - 1) == '\"')) {
            value = value.substring(0, value.length() - 1);
        }
        if (!(unit instanceof TimeUnit)) {
            // skip any leading text before the number
            int start = 0;
            int length = value.length();
            while (start < length) {
                int currentChar;
                if (((currentChar = value.charAt(start)) == '-') || Character.isDigit(currentChar)) {
                    break;
                }
                start++;
            }
            value = value.substring((start == 0) ? 0 : start);
        }
        // Upper-case E becomes e and every '+' becomes '0', e.g. '1.5E+11' becomes '1.5e011'.
        value = value.replace('E', 'e').replace('+', '0');
        try {
            decimal = unit.parse(value);
        } catch (ParseException exc) {
            throw new DataException(
                "?CorruptValue",
                LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", String.valueOf(column.key) + "+10", new Object[0])
            );
        }
        return decimal;
    }
}
