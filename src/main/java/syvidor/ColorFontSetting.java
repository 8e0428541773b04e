package syvidor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.prefs.Preferences;

/**
 * Encapsulates a color and a font.
 */
public final class ColorFontSetting
{
    public Color color;
    private ColorRamp gradientCache;
    public Font font;
    public FontMetrics metrics;

    protected final void finalize() throws Throwable
    {
        super.finalize();
    }
    
    public final String toString()
    {
        return getClass().getName();
    }

    public ColorFontSetting(Color color, Font font)
    {
        super();
        setColor(color);
        setFont(font);
    }

    /**
     * Reads each field from the preferences, falling back to the default setting's value for any
     * missing key.
     */
    public ColorFontSetting(Preferences prefs, ColorFontSetting defaultSetting)
    {
        super();
        
        // Color channels read from preferences must be 0 to 255, or the Color constructor throws.
        setColor(new Color(
            prefs.getInt("Red",   defaultSetting.color.getRed()),
            prefs.getInt("Green", defaultSetting.color.getGreen()),
            prefs.getInt("Blue",  defaultSetting.color.getBlue())));
        setFont(new Font(
            prefs.get("Name",  defaultSetting.font.getName()),
            prefs.getInt("Style", defaultSetting.font.getStyle()),
            prefs.getInt("Size",  defaultSetting.font.getSize())));
    }

    /**
     * Saves the color and font to the given preferences object.
     */
    public final void savePreferences(Preferences prefs)
    {
        prefs.putInt("Red",   color.getRed());
        prefs.putInt("Green", color.getGreen());
        prefs.putInt("Blue",  color.getBlue());
        prefs.put("Name", font.getName());
        prefs.putInt("Style", font.getStyle());
        prefs.putInt("Size",  font.getSize());
    }

    /**
     * Gets the color of this entry.
     */
    public final Color getColor()
    {
        return color;
    }

    /**
     * Gets a graded version of this color, with varying transparency.
     */
    public final Color withAlpha(int index)
    {
        // The ramp is built lazily from fully transparent to the full color in 256 steps; index
        // must lie in 0 to 255.
        if (gradientCache == null)
        {
            Color original = color;
            Color transparent = new Color(
                original.getRed(), original.getGreen(), original.getBlue(), 0);
            gradientCache = new ColorRamp(256, transparent, original);
        }
        return gradientCache.colors[index];
    }

    /**
     * Gets the font of this entry.
     */
    public final Font getFont()
    {
        return font;
    }

    /**
     * Sets the color.
     */
    private void setColor(Color color)
    {
        if (color == null) throw new IllegalArgumentException();
        this.color = color;
        // Drops the cached ramp so withAlpha rebuilds it from the new color.
        gradientCache = null;
    }

    /**
     * Sets the font.
     */
    private void setFont(Font font)
    {
        if (font == null) throw new IllegalArgumentException();
        this.font = font;
        // Metrics are recomputed with the font so the two never disagree.
        metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
    }
}
