/*
 * Holds one pattern of physical and orbital ranges and reads or writes it as line-based, XML-like
 * text. Each ranged quantity is four fields: a start value, an end value suffixed To, an integer
 * bias and a random flag. save writes each field as one indented <tag>value</tag> line between a
 * header and a contents wrapper. load gathers such lines into Properties through parseProperties
 * and then parses each field, so the lines save writes can be read back by load. The output is
 * built by small static writers, and each of them ends in writeIndentedLine or writeLine.
 */
package syvidor;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Properties;

/**
 * A pattern of physical and orbital element ranges, used by the
 * {@linkplain FamilyEditorPanel}.
 */
public final class ElementConfig {
    
    // Size
    int size;
    
    // Physical elements
    
    String name;
    /**
     * Numeric body-type code. load parses it with Byte.parseByte, so only -128 to 127 is accepted.
     * toString shows it through BodyType.fromCode.
     */
    byte type;
    /**
     * Start and end colors of the range. save writes only red, green and blue, so any alpha is
     * lost after a save and load.
     */
    Color color;
    Color colorTo;
    /**
     * Bias values and random flags are stored and written as given; no range is checked for them
     * in this class.
     */
    int colorBias;
    boolean colorRandom;
    double luminosity;
    double luminosityTo;
    int luminosityBias;
    boolean luminosityRandom;
    double mass;
    double massTo;
    int massBias;
    boolean massRandom;
    double radius;
    double radiusTo;
    int radiusBias;
    boolean radiusRandom;

    // Orbital elements
    
    double semiMajor;
    double semiMajorTo;
    int semiMajorBias;
    boolean semiMajorRandom;
    double eccentricity;
    double eccentricityTo;
    int eccentricityBias;
    boolean eccentricityRandom;
    double inclination;
    double inclinationTo;
    int inclinationBias;
    boolean inclinationRandom;
    double ascNode;
    double ascNodeTo;
    int ascNodeBias;
    boolean ascNodeRandom;
    double periLong;
    double periLongTo;
    int periLongBias;
    boolean periLongRandom;
    double meanLong;
    double meanLongTo;
    int meanLongBias;
    boolean meanLongRandom;
    
    /**
     * Only delegates to Object.finalize and adds no cleanup of its own.
     */
    @SuppressWarnings("deprecation")
	protected final void finalize() throws Throwable {
       super.finalize();
    }
    
    /**
     * Builds a multi-line dump with one line per field group, showing each range as start / end /
     * bias / random, for example luminosity: 1.0 / 2.0 / 50 / false.
     */
    public final String toString() {
        StringBuilder text;
        (text = new StringBuilder()).append("size: " + size).append("\n");
        text.append("name: " + name).append("\n");
        // The byte code is shown as the BodyType that fromCode returns for it, not as the raw
        // number.
        text.append("type: " + BodyType.fromCode(type)).append("\n");
        // Colors are appended through Color.toString, so they appear as component lists rather
        // than in the r/g/b form that save uses.
        text.append("color: ").append(color).append(" / ").append(colorTo).append(" / ").
        		append(colorBias).append(" / ").append(colorRandom).append("\n");
        text.append("luminosity: ").append(luminosity).append(" / ").append(luminosityTo).append(" / ").
        		append(luminosityBias).append(" / ").append(luminosityRandom).append("\n");
        text.append("mass: ").append(mass).append(" / ").append(massTo).append(" / ").
        		append(massBias).append(" / ").append(massRandom).append("\n");
        text.append("radius: ").append(radius).append(" / ").append(radiusTo).append(" / ").
        		append(radiusBias).append(" / ").append(radiusRandom).append("\n");
        
        text.append("semiMajor: ").append(semiMajor).append(" / ").append(semiMajorTo).append(" / ").
        		append(semiMajorBias).append(" / ").append(semiMajorRandom).append("\n");
        text.append("eccentricity: ").append(eccentricity).append(" / ").append(eccentricityTo).append(" / ").
        		append(eccentricityBias).append(" / ").append(eccentricityRandom).append("\n");
        text.append("inclination: ").append(inclination).append(" / ").append(inclinationTo).append(" / ").
        		append(inclinationBias).append(" / ").append(inclinationRandom).append("\n");
        text.append("ascNode: ").append(ascNode).append(" / ").append(ascNodeTo).append(" / ").
        		append(ascNodeBias).append(" / ").append(ascNodeRandom).append("\n");
        text.append("periLong: ").append(periLong).append(" / ").append(periLongTo).append(" / ").
        		append(periLongBias).append(" / ").append(periLongRandom).append("\n");
        text.append("meanLong: ").append(meanLong).append(" / ").append(meanLongTo).append(" / ").
        		append(meanLongBias).append(" / ").append(meanLongRandom).append("\n");
        
        return text.toString();
        
    } // ElementConfig.toString():String
    
    /**
     * Load a pattern from a reader, one tag per line.
     */
	public final void load(BufferedReader planet) throws IOException {
		// All tags are collected first, so their order in the input does not matter, and a
		// repeated tag keeps its last value.
		Properties config = parseProperties(planet);

		// A missing tag makes getProperty return null. Integer.parseInt and Byte.parseByte then
		// throw NumberFormatException, Double.parseDouble throws NullPointerException and
		// parseColor fails on split, while Boolean.valueOf quietly yields false. Fields are
		// assigned one by one, so fields before a failing tag keep their new values.
		try {
			// [integer]:
			size = Integer.parseInt(config.getProperty("size"));
			// [String]:
			name = config.getProperty("name");
			// [byte]:
			type = Byte.parseByte(config.getProperty("type"));
			
			// [Color]:
			color = parseColor(config.getProperty("color"));
			colorTo = parseColor(config.getProperty("colorTo"));
			colorBias = Integer.parseInt(config.getProperty("colorBias"));
			// Boolean.valueOf gives true only for the text true in any letter case; anything else,
			// including a missing tag, gives false.
			colorRandom = Boolean.valueOf(config.getProperty("colorRandom"));
			
			// [double]:
			luminosity = Double.parseDouble(config.getProperty("luminosity"));
			luminosityTo = Double.parseDouble(config.getProperty("luminosityTo"));
			luminosityBias = Integer.parseInt(config.getProperty("luminosityBias"));
			luminosityRandom = Boolean.valueOf(config.getProperty("luminosityRandom"));
			
			mass = Double.parseDouble(config.getProperty("mass"));
			massTo = Double.parseDouble(config.getProperty("massTo"));
			massBias = Integer.parseInt(config.getProperty("massBias"));
			massRandom = Boolean.valueOf(config.getProperty("massRandom"));

			radius = Double.parseDouble(config.getProperty("radius"));
			radiusTo = Double.parseDouble(config.getProperty("radiusTo"));
			radiusBias = Integer.parseInt(config.getProperty("radiusBias"));
			radiusRandom = Boolean.valueOf(config.getProperty("radiusRandom"));
			
			semiMajor = Double.parseDouble(config.getProperty("semiMajor"));
			semiMajorTo = Double.parseDouble(config.getProperty("semiMajorTo"));
			semiMajorBias = Integer.parseInt(config.getProperty("semiMajorBias"));
			semiMajorRandom = Boolean.valueOf(config.getProperty("semiMajorRandom"));
			
			eccentricity = Double.parseDouble(config.getProperty("eccentricity"));
			eccentricityTo = Double.parseDouble(config.getProperty("eccentricityTo"));
			eccentricityBias = Integer.parseInt(config.getProperty("eccentricityBias"));
			eccentricityRandom = Boolean.valueOf(config.getProperty("eccentricityRandom"));
			
			inclination = Double.parseDouble(config.getProperty("inclination"));
			inclinationTo = Double.parseDouble(config.getProperty("inclinationTo"));
			inclinationBias = Integer.parseInt(config.getProperty("inclinationBias"));
			inclinationRandom = Boolean.valueOf(config.getProperty("inclinationRandom"));
			
			ascNode = Double.parseDouble(config.getProperty("ascNode"));
			ascNodeTo = Double.parseDouble(config.getProperty("ascNodeTo"));
			ascNodeBias = Integer.parseInt(config.getProperty("ascNodeBias"));
			ascNodeRandom = Boolean.valueOf(config.getProperty("ascNodeRandom"));
			
			periLong = Double.parseDouble(config.getProperty("periLong"));
			periLongTo = Double.parseDouble(config.getProperty("periLongTo"));
			periLongBias = Integer.parseInt(config.getProperty("periLongBias"));
			periLongRandom = Boolean.valueOf(config.getProperty("periLongRandom"));
			
			// The last range may be stored under meanLong tags or under trueLong tags. Both catch
			// types are needed: a missing double tag throws NullPointerException, while a missing
			// or bad integer tag throws NumberFormatException.
			try {
				// read the 'meanLong' tags first:
				meanLong = Double.parseDouble(config.getProperty("meanLong"));
				meanLongTo = Double.parseDouble(config.getProperty("meanLongTo"));
				meanLongBias = Integer.parseInt(config.getProperty("meanLongBias"));
				meanLongRandom = Boolean.valueOf(config.getProperty("meanLongRandom"));
				
			} catch (NullPointerException | NumberFormatException oldFormat) {
				// fall back to the older 'trueLong' tags:
				System.out.println("Reading pattern: converting 'trueLong' to 'meanLong'");
				// All four fields are reassigned from the trueLong tags, which overwrites any
				// meanLong values already parsed. If these tags fail too, the exception reaches
				// the outer catch.
				meanLong = Double.parseDouble(config.getProperty("trueLong"));
				meanLongTo = Double.parseDouble(config.getProperty("trueLongTo"));
				meanLongBias = Integer.parseInt(config.getProperty("trueLongBias"));
				meanLongRandom = Boolean.valueOf(config.getProperty("trueLongRandom"));					
			}

		} catch (Exception ex) {
			// Every parsing failure, including one in the fallback, leaves this method as an
			// IOException that carries only the original message.
			throw new IOException(ex.getMessage());
		}
	}

	/**
	 * This method writes the pattern to the specified writer, one tag per line:
	 * <p>
	 * {@code
	 * (1) <size>...</size>,
	 * 
	 * Physical elements:
	 * 
	 * (2) <name>...</name>,
	 * (3) <type>...</type>,
	 * (4) <color>...</color>, <colorTo>...</colorTo>, <colorBias>...</colorBias>, <colorRandom>...</colorRandom>,
	 * (5) <luminosity>...</luminosity>, <luminosityTo>...</luminosityTo>, <luminosityBias>...</luminosityBias>, <luminosityRandom>...</luminosityRandom>,
	 * (6) <mass>...</mass>, <massTo>...</massTo>, <massBias>...</massBias>, <massRandom>...</massRandom>,
	 * (7) <radius>...</radius>, <radiusTo>...</radiusTo>, <radiusBias>...</radiusBias>, <radiusRandom>...</radiusRandom>,
	 * 
	 * Orbital elements:
	 * 
	 * (8) <semiMajor>...</semiMajor>, <semiMajorTo>...</semiMajorTo>, <semiMajorBias>...</semiMajorBias>, <semiMajorRandom>...</semiMajorRandom>,
	 * (9) <eccentricity>...</eccentricity>, <eccentricityTo>...</eccentricityTo>, <eccentricityBias>...</eccentricityBias>, <eccentricityRandom>...</eccentricityRandom>,
	 * (10) <inclination>...</inclination>, <inclinationTo>...</inclinationTo>, <inclinationBias>...</inclinationBias>, <inclinationRandom>...</inclinationRandom>,
	 * (11) <ascNode>...</ascNode>, <ascNodeTo>...</ascNodeTo>, <ascNodeBias>...</ascNodeBias>, <ascNodeRandom>...</ascNodeRandom>,
	 * (12) <periLong>...</periLong>, <periLongTo>...</periLongTo>, <periLongBias>...</periLongBias>, <periLongRandom>...</periLongRandom>,
	 * (13) <meanLong>...</meanLong>, <meanLongTo>...</meanLongTo>, <meanLongBias>...</meanLongBias>, <meanLongRandom>...</meanLongRandom>,
	 * }<p>
	 */
	public final void save(BufferedWriter preset) throws IOException {
		// Start element definition (simulates an XML file):
		writeLine(preset, "<?xml version=\"1.0\"?>");
		// Only the header and the contents wrapper are written without indentation.
		// parseProperties skips both lines because neither has its closing tag on the same line.
		writeLine(preset, "<contents>");

		// An indented empty string writes a line that holds just a tab, used as a visual
		// separator. It has no '<', so load ignores it.
		writeIndentedLine(preset, "");

		// Comment lines such as <!--Size--> are skipped by parseProperties, since no matching
		// closing tag follows them.
		writeIndentedLine(preset, "<!--Size-->");
		writeProperty(preset, "size", size);

		writeIndentedLine(preset, "");
		writeIndentedLine(preset, "<!--PHYSICAL ELEMENTS-->");
		writeIndentedLine(preset, "");
		
		writeIndentedLine(preset, "<!--Name-->");
		writeProperty(preset, "name", name);			

		writeIndentedLine(preset, "");
		writeIndentedLine(preset, "<!--Type-->");
		// The byte type widens to the int overload of writeProperty, so it is written as a plain
		// decimal number that Byte.parseByte reads back.
		writeProperty(preset, "type", type);
		
		writeIndentedLine(preset, "");
		writeIndentedLine(preset, "<!--Color-->");
		// Writes red/green/blue, for example 255/128/0, which is the form parseColor splits on
		// slashes.
		writeProperty(preset, "color", color.getRed() + "/" + color.getGreen() + "/" + color.getBlue());
		writeProperty(preset, "colorTo", colorTo.getRed() + "/" + colorTo.getGreen() + "/" + colorTo.getBlue());
		writeProperty(preset, "colorBias", colorBias);
		writeProperty(preset, "colorRandom", colorRandom);
		
		writeIndentedLine(preset, "");
		writeIndentedLine(preset, "<!--Luminosity-->");
		// Doubles go through String.valueOf, which may use exponent form such as 1.0E-5.
		// Double.parseDouble in load reads that form back to the same value.
		writeProperty(preset, "luminosity", luminosity);
		writeProperty(preset, "luminosityTo", luminosityTo);
		writeProperty(preset, "luminosityBias", luminosityBias);
		writeProperty(preset, "luminosityRandom", luminosityRandom);

		writeIndentedLine(preset, "");
		writeIndentedLine(preset, "<!--Mass-->");
		writeProperty(preset, "mass", mass);
		writeProperty(preset, "massTo", massTo);
		writeProperty(preset, "massBias", massBias);
		writeProperty(preset, "massRandom", massRandom);

		writeIndentedLine(preset, "");
		writeIndentedLine(preset, "<!--Radius-->");
		writeProperty(preset, "radius", radius);
		writeProperty(preset, "radiusTo", radiusTo);
		writeProperty(preset, "radiusBias", radiusBias);
		writeProperty(preset, "radiusRandom", radiusRandom);

		writeIndentedLine(preset, "");
		writeIndentedLine(preset, "<!--ORBITAL ELEMENTS-->");
		writeIndentedLine(preset, "");
				
		writeIndentedLine(preset, "<!--Semi-Major Axis-->");
		writeProperty(preset, "semiMajor", semiMajor);
		writeProperty(preset, "semiMajorTo", semiMajorTo);
		writeProperty(preset, "semiMajorBias", semiMajorBias);
		writeProperty(preset, "semiMajorRandom", semiMajorRandom);

		writeIndentedLine(preset, "");
		writeIndentedLine(preset, "<!--Orbital Eccentricity-->");
		writeProperty(preset, "eccentricity", eccentricity);
		writeProperty(preset, "eccentricityTo", eccentricityTo);
		writeProperty(preset, "eccentricityBias", eccentricityBias);
		writeProperty(preset, "eccentricityRandom", eccentricityRandom);

		writeIndentedLine(preset, "");
		writeIndentedLine(preset, "<!--Orbital Inclination-->");
		writeProperty(preset, "inclination", inclination);
		writeProperty(preset, "inclinationTo", inclinationTo);
		writeProperty(preset, "inclinationBias", inclinationBias);
		writeProperty(preset, "inclinationRandom", inclinationRandom);

		writeIndentedLine(preset, "");
		writeIndentedLine(preset, "<!--Asc Node Longitude-->");
		writeProperty(preset, "ascNode", ascNode);
		writeProperty(preset, "ascNodeTo", ascNodeTo);
		writeProperty(preset, "ascNodeBias", ascNodeBias);
		writeProperty(preset, "ascNodeRandom", ascNodeRandom);

		writeIndentedLine(preset, "");
		writeIndentedLine(preset, "<!--Peri Longitude-->");
		writeProperty(preset, "periLong", periLong);
		writeProperty(preset, "periLongTo", periLongTo);
		writeProperty(preset, "periLongBias", periLongBias);
		writeProperty(preset, "periLongRandom", periLongRandom);

		writeIndentedLine(preset, "");
		writeIndentedLine(preset, "<!--True Longitude-->");
		// The last range is always written under meanLong tags. load turns to the trueLong tags
		// only when these are missing or unreadable.
		writeProperty(preset, "meanLong", meanLong);
		writeProperty(preset, "meanLongTo", meanLongTo);
		writeProperty(preset, "meanLongBias", meanLongBias);
		writeProperty(preset, "meanLongRandom", meanLongRandom);

		writeIndentedLine(preset, "");			
		writeLine(preset, "</contents>");
	}

	/**
	 * Collects each <tag>value</tag> pair found on a single line. The tag name is the text between
	 * the first '<' and the first '>', and the value runs up to the first occurrence of the
	 * matching closing tag. For example, a tab followed by <mass>2.5</mass> gives start 1, end 6,
	 * name mass, from 7, to 10 and value 2.5.
	 */
	private static Properties parseProperties(BufferedReader planet) throws IOException {
		Properties config = new Properties();
		String line;
		while ((line = planet.readLine()) != null) {
			int start = line.indexOf('<');
			int end = line.indexOf('>');
			// The check start < end also rejects lines where a '>' comes before the first '<'.
			if ((start >= 0) && (start < end)) {
				String name = line.substring(start + 1, end);
				int from = end + 1;
				int to = line.indexOf("</" + name + '>');
				// An empty element such as <name></name> gives from equal to to, so the empty
				// string is stored. A missing closing tag gives to = -1, and the line is dropped.
				if (from <= to) {
					String value = line.substring(from, to);
					config.setProperty(name, value);
				}
			}
		}
		return config;
	}

	/**
	 * Expects red, green and blue integers separated by slashes. Parts beyond the third are
	 * ignored, and fewer than three throw ArrayIndexOutOfBoundsException. Values outside 0 to 255
	 * make the Color constructor throw IllegalArgumentException.
	 */
	private static Color parseColor(String color) {
		String[] rgb = color.split("/");
		int red = Integer.parseInt(rgb[0]);
		int green = Integer.parseInt(rgb[1]);
		int blue = Integer.parseInt(rgb[2]);
		return new Color(red, green, blue);
	}

	/**
	 * The boolean, int and double overloads only turn the value into text with String.valueOf and
	 * pass it to the String overload, so all tags share one format.
	 */
	private static void writeProperty(BufferedWriter preset, String tag, boolean value)
			throws IOException {
		writeProperty(preset, tag, String.valueOf(value));
	}

	private static void writeProperty(BufferedWriter preset, String tag, int value)
			throws IOException {
		writeProperty(preset, tag, String.valueOf(value));
	}

	private static void writeProperty(BufferedWriter preset, String tag, double value)
			throws IOException {
		writeProperty(preset, tag, String.valueOf(value));
	}

	private static void writeProperty(BufferedWriter preset, String tag, String value)
			throws IOException {
		// The tag must stay on one line with its value, because parseProperties looks for the
		// closing tag only on the same line.
		writeIndentedLine(preset, '<' + tag + '>' + value + "</" + tag + '>');
	}
	
	private static void writeIndentedLine(BufferedWriter preset, String line)
			throws IOException {
		preset.write("\t" + line);
		// newLine writes the platform line separator. BufferedReader.readLine in load accepts \n,
		// \r and \r\n alike, so a file written on one platform reads back on another.
		preset.newLine();
	}

	private static void writeLine(BufferedWriter preset, String line)
			throws IOException {
		preset.write(line);
		preset.newLine();
	}
    
} // ElementConfig
