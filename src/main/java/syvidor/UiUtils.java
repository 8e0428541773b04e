package syvidor;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.Image;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.awt.image.MultiResolutionImage;
import java.io.IOException;
import java.net.URL;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.time.ZonedDateTime;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Contains general-purpose utility methods that are used in the interface.
 */
public final class UiUtils
{
    /**
     * Null-safe only if the resource exists; a missing logo image makes class loading fail here.
     */
    public static final Image logo;

    private static final UnitFormatter preciseFormat;

    static
    {
        logo = loadImageIcon("Logo.png").getImage();

        // Initialize the formatter for angle units.
        preciseFormat = new UnitFormatter();
        // Three fixed decimals for angles, with bounds at 0.1 and 1000 passed to the formatter.
        preciseFormat.setMinimumFractionDigits(3);
        preciseFormat.setMaximumFractionDigits(3);
        preciseFormat.lowerBound = 0.1;
        preciseFormat.upperBound = 1000.0;
    }

    /**
     * Formats the given angle using the most 'natural' unit, such that the value
     * passes 1.
     */
    public static String formatAngle(double radians)
    {
        // Radians to degrees, arcminutes and arcseconds.
        if (radians * 57.29577951308232 >= 1.0)
        {
            return preciseFormat.format(radians * 57.29577951308232).concat(
                LabelResources.getLabelFromBundle(
                    "Resources/Bundles/Unit/Unit", "Degree+5"));
        }
        if (radians * 3437.746770784939 >= 1.0)
        {
            return preciseFormat.format(radians * 3437.746770784939).concat(
                LabelResources.getLabelFromBundle(
                    "Resources/Bundles/Unit/Unit", "Arcminute+5"));
        }
        return preciseFormat.format(radians * 206264.80624709633).concat(
            LabelResources.getLabelFromBundle(
                "Resources/Bundles/Unit/Unit", "Arcsecond+5"));
    }

    /**
     * Draws a centered string at the given position.
     *
     * @param graphics the graphics object that provides the context for drawing
     * @param x the X-coordinate around which to center the string
     * @param y the Y-coordinate around which to center the string
     * @param text the text to draw
     */
    public static void drawCenteredText(Graphics2D graphics, float x, float y,
        String text)
    {
        Graphics2D graphics2D = (Graphics2D)graphics;
        FontMetrics metrics;
        float textWidth = (float)(metrics = graphics2D.getFontMetrics()).
            stringWidth(text);
        // Centers horizontally on x and shifts the baseline so the glyphs sit roughly centered
        // vertically on y.
        graphics2D.drawString(text, x - 0.5f * textWidth,
            y + 0.5f * metrics.getAscent() - metrics.getDescent());
    }

    /**
     * Wraps the given text to fit within the specified width.
     *
     * @param text the text to wrap; newline characters (\n) may be present and
     * will be retained by the wrapped text
     * @param graphics the graphics to use when the size of the text is calculated
     * @param width the width of the available drawing surface in pixels
     *
     * @return the wrapped text
     */
    public static String wrapText(String text, Graphics2D graphics, float width)
    {
        String token;
        int index;
        StringBuilder builder = new StringBuilder();

        // Process one paragraph at a time.
        text = text.endsWith("\n") ? text : text + "\n";
        while (text.length() > 0)
        {
            index = text.indexOf('\n');
            token = text.substring(0, index);
            text = text.substring(index + 1);

            if (token.indexOf('\n') >= 0)
            {
                // The paragraph contains newline characters, which is not allowed.
                throw new IllegalArgumentException("The paragraph contains " +
                    "newline characters!");
            }
            else if (token.length() == 0) builder.append("\n");
            else
            {
                StringBuilder tokenBuilder = new StringBuilder();
                AttributedString att = new AttributedString(token);
                att.addAttribute(TextAttribute.FONT, graphics.getFont());
                AttributedCharacterIterator iterator = att.getIterator();
                LineBreakMeasurer measurer = new LineBreakMeasurer(
                    iterator, graphics.getFontRenderContext());
                
                // Each pass takes as many characters as fit in the width and ends them with a
                // newline, so the result always ends with a newline.
                while (measurer.getPosition() < iterator.getEndIndex())
                {
                    index = measurer.nextOffset(width);
                    tokenBuilder.append(token.substring(measurer.getPosition(),
                        index)).append('\n');
                    measurer.setPosition(index);
                }

                builder.append(tokenBuilder.toString());
            }
        }

        return builder.toString();
    }

    /**
     * Captures an image of the screen.
     */
    public static BufferedImage captureScreen(GraphicsDevice screen)
    {
        Robot robot;
        try { robot = new Robot(screen); }
        catch (AWTException x)
        {
            x.printStackTrace();
            return null;
        }

        MultiResolutionImage multiResImage = robot.createMultiResolutionScreenCapture(
            screen.getDefaultConfiguration().getBounds());
        List<Image> variants = multiResImage.getResolutionVariants();
        // The last resolution variant is taken as the full-resolution capture.
        return (BufferedImage)variants.get(variants.size() - 1);
    }

    /**
     * Rasterizes the given component to an image.
     */
    public static BufferedImage paintToImage(Container component)
    {
        boolean opaque = component.isOpaque();

        // Painted into an opaque RGB image; a component with zero width or height makes this
        // constructor throw.
        BufferedImage image = new BufferedImage(component.getWidth(),
            component.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        component.paintAll(graphics);
        graphics.dispose();

        return image;
    }

    /**
     * Loads the given image.
     */
    public static Image loadImage(String name)
    {
        return loadImageIcon(name).getImage();
    }
    
    public static ImageIcon loadImageIcon(String name)
    {
        URL url;
        // Images are looked up on the system class path under Resources/Images; a missing one
        // returns null.
        if ((url = ClassLoader.getSystemResource(
            "Resources/Images/" + name)) == null)
        {
            return null;
        }
        return new ImageIcon(url);
    }

    /**
     * Draws the logo in the bottom right corner of the given image.
     */
    public static void drawWatermark(Image logo, BufferedImage image)
    {
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();

        if (logo != null)
        {
            int logoWidth = logo.getWidth(null);
            int logoHeight = logo.getHeight(null);
            // The margin equals the logo's shorter side, so a 40 by 20 logo sits 20 pixels in from
            // the right and bottom edges.
            int margin = Math.min(logoWidth, logoHeight);

            Graphics g = image.createGraphics();
            g.drawImage(logo, imageWidth - logoWidth - margin,
                imageHeight - logoHeight - margin, null);
            g.dispose();
        }
    }

    /**
     * Gets the enclosing frame.
     */
    public static Frame getParentFrame(Component component)
    {
        Window w;
        if ((w = SwingUtilities.windowForComponent(component)) == null)
            return null;
        if (w instanceof Frame) return (Frame)w;
        return null;
    }

    /**
     * Gets the enclosing dialog.
     */
    public static Dialog getParentDialog(LocationPanel3 component)
    {
        Window w;
        if ((w = SwingUtilities.windowForComponent(component)) == null)
            return null;
        if (w instanceof Dialog) return (Dialog)w;
        return null;
    }

    /**
     * Formats a numeric value and its unit into a human-readable string.
     */
    public static String formatPair(NumericValue pair)
    {
        return pair == null
            ? ""
            : formatValue(pair.value, pair.unit);
    }

    /**
     * Formats the given value and unit into a human-readable string.
     */
    public static String formatValue(double value, Unit unit)
    {
        // NaN or a missing unit yields an empty string rather than text.
        if (Double.isNaN(value) || unit == null) return "";
        StringBuilder representationBuilder = new StringBuilder(
            unit.format(value));
        boolean isFormatted = false;

        if (unit != null)
        {
            int index;
            if (unit instanceof ScaledUnit)
            {
                // A scientific exponent such as "1.5E3" becomes "1.5 × 103" with "3" raised, and
                // the whole result is wrapped as HTML.
                String exponent = ((ScaledUnit)unit).formatter.symbols.
                    getExponentSeparator();
                if ((index = representationBuilder.lastIndexOf(exponent)) >= 0)
                {
                    isFormatted = true;
                    representationBuilder.replace(index, index + exponent.length(),
                        " \u00d7 10");
                    // Offset 5 is the length of the inserted " × 10", so the superscript opens
                    // right after it.
                    representationBuilder.insert(index + 5, "<sup>");
                    representationBuilder.append("</sup>");
                }
            }

            boolean hasUnit;
            if (unit.getSymbol().equals("")) hasUnit = false;
            else if (unit instanceof AngleUnit2)
            {
                // Angle units print their symbol only in mode 0.
                hasUnit = ((AngleUnit2)unit).minorDigits == 0;
            }
            else hasUnit = true;

            if (hasUnit)
            {
                representationBuilder.append(" ");
                if (unit == SkyUnits.LOCAL_TIME)
                {
                    ZonedDateTime dateTime = SkyUnits.LOCAL_TIME.toZonedDateTime(value);
                    String date = TimeFormatter.createLongZoneFormatter().format(dateTime);
                    String time = TimeFormatter.createShortZoneFormatter().format(dateTime);
                    representationBuilder.append(time);
                    // The date is added in parentheses only when it differs from the time text.
                    if (!date.equals(time)) representationBuilder.append(" (").append(
                        date).append(")");
                }
                else representationBuilder.append(unit.getSymbol());
            }

            if (isFormatted)
            {
                representationBuilder.insert(0, "<html>");
                representationBuilder.append("</html>");
            }
        }
        return representationBuilder.toString();
    }

    /**
     * Formats the given value for all units in the category.
     */
    public static String formatAllUnits(double value, UnitCategory category)
    {
        String representation;
        StringBuilder representationBuilder = new StringBuilder(500);

        for (int i = 0; i < category.units.length; i++)
        {
            if ((representation = formatValue(value, category.units[i]))
                .startsWith("<html>"))
            {
                // Strips the 6-character "<html>" and 7-character "</html>" so the pieces can be
                // joined under one outer tag.
                representation = representation.substring(6,
                    representation.length() - 7);
            }
            // A horizontal rule separates groups of units; units in the same group, and the last
            // unit, end with a line break.
            if (i + 1 >= category.units.length ||
                category.units[i].standard == category.units[i + 1].standard)
            {
                representationBuilder.append(representation).append("<br>");
            }
            else representationBuilder.append(representation).append("<hr>");
        }
        
        representationBuilder.insert(0, "<html>");
        representationBuilder.append("</html>");
        return representationBuilder.toString();
    }

    /**
     * Formats the given color into a human-readable string.
     */
    public static String formatColor(Color color)
    {
        if (color == null) return "";
        if (color == null) return "";

        StringBuilder colorBuilder = new StringBuilder(64);
        
        colorBuilder.append(LabelResources.getLabelFromBundle(
            "Resources/Bundles/Label/Label", "Red")).append("=").append(
            Integer.toString(color.getRed()));
        colorBuilder.append(", ").append(LabelResources.getLabelFromBundle(
            "Resources/Bundles/Label/Label", "Green")).append("=").append(
            Integer.toString(color.getGreen()));
        colorBuilder.append(", ").append(LabelResources.getLabelFromBundle(
            "Resources/Bundles/Label/Label", "Blue")).append("=").append(
            Integer.toString(color.getBlue()));

        // The albedo is the mean of the three channels over 255, so white gives 1.000 and black
        // 0.000.
        double albedo = (double)(color.getRed() + color.getGreen() +
            color.getBlue()) / (3.0 * 255.0);
        String albedoString = String.format("%1$.3f", albedo);

        colorBuilder.append("  [").append(LabelResources.getLabelFromBundle(
            "Resources/Bundles/Label/Label", "Albedo")).append("=").append(
            albedoString).append("]");

        return colorBuilder.toString();
    }

    /**
     * Formats the geographical information of a location in an HTML tooltip.
     * 
     * @param worldObject the location to format
     */
    public static String formatObjectInfo(Location worldObject,
        Formatter primaryUnits)
    {
        if (worldObject == null || primaryUnits == null) return "";

        StringBuilder infoBuilder = new StringBuilder(200);
        infoBuilder.append("<html>");

        // Print the object reference name.
        infoBuilder.append(LabelResources.getLabelFromBundle(
            "Resources/Bundles/Object/Object",
            Integer.toString(worldObject.refNo))).append("<br>");

        // Print the non-empty country, region and name.
        if (!worldObject.country.equals(""))
            infoBuilder.append(worldObject.country).append("<br>");
        if (!worldObject.region.equals(""))
            infoBuilder.append(worldObject.region).append("<br>");
        if (!worldObject.name.equals(""))
            infoBuilder.append(worldObject.name).append("<br>");

        infoBuilder.append(primaryUnits.getUnit(
            ElementKey.G_LATITUDE).format(worldObject.getLatitude())).append("<br>");
        infoBuilder.append(primaryUnits.getUnit(
            ElementKey.G_LONGITUDE).format(worldObject.getLongitude())).append("<br>");
        infoBuilder.append(primaryUnits.getUnit(
            ElementKey.G_ELEVATION).format(worldObject.getElevation())).
            append(" ").append(primaryUnits.
            getUnit(ElementKey.G_ELEVATION).getLabel());

        // Complete the string.
        infoBuilder.append("</html>");

        return infoBuilder.toString();
    }

    /**
     * Gets the text on the clipboard, using the default system context.
     */
    public static String getClipboardText()
    {
        String text = "";
        Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // Returns an empty string when the clipboard holds no text.
        try { text = (String)systemClipboard.getData(DataFlavor.stringFlavor); }
        catch (ClassCastException c) { c.printStackTrace(); }
        catch (UnsupportedFlavorException u) {}
        catch (IOException x) { x.printStackTrace(); }
        return text;
    }

    /**
     * Copies the given text to the clipboard, using the default system context.
     */
    public static void copyToClipboard(String text)
    {
        StringSelection selection = new StringSelection(text);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
            selection, new NoOpClipboardOwner());
    }
}
