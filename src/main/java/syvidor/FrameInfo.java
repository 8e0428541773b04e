/*
 * Describes a movie frame format on top of Identifier's name and data type, adding the frame size,
 * the largest frame length in bytes and the frame rate, where a null size or -1 means not set.
 * isCompatibleWith treats an unset size or rate on either side as a wildcard, while equals needs
 * every field to match exactly. duplicateFrame builds a new instance from the name alone and then
 * lets copyFrom fill in the type and the frame fields.
 */
package syvidor;

import java.awt.Dimension;

/**
 * Format of the frames of a movie: an encoding name, the frame size, the largest frame in bytes
 * (-1 when frames vary in length), the data type and the frame rate.
 */
public class FrameInfo extends Identifier
{
    public static final Class byteArray      = byteArrayClass;
    public static final Class DEFAULT_FORMAT = byteArrayClass;

    protected Dimension size;
    protected int       maxDataLength;
    protected float     frameRate;

    public FrameInfo(String name)
    {
        super(name);
        // The name-only constructor leaves every frame field unset: size null, length and rate -1.
        this.size          = null;
        this.maxDataLength = -1;
        this.frameRate     = -1f;
    }

    public FrameInfo(String encoding, Dimension size, int maxDataLength, Class dataType, float frameRate)
    {
        super(encoding);
        // The data type goes into the type field that Identifier declares, after super has set the
        // encoding name.
        this.type          = dataType;
        this.size          = size;
        this.maxDataLength = maxDataLength;
        this.frameRate     = frameRate;
    }

    public Dimension getSize()
    { return this.size; }

    public float getFrameRate()
    { return this.frameRate; }

    /**
     * A null size or a negative frame rate on either side matches anything.
     */
    public boolean isCompatibleWith(Identifier id)
    {
        if (!super.isCompatibleWith(id))
            return false;

        if (!(id instanceof FrameInfo))
            return true;

        FrameInfo f2 = (FrameInfo)id;

        // Example: 640x480 at -1 fps matches 640x480 at 25 fps but not 320x240 at any rate;
        // maxDataLength never enters the check.
        return (this.size == null || f2.size == null || this.size.equals(f2.size)) &&
               (this.frameRate < 0 || f2.frameRate < 0 || this.frameRate == f2.frameRate);
    }

    public void copyFrom(Identifier id)
    {
        this.copyTypeFrom(id);

        if (id instanceof FrameInfo)
        {
            FrameInfo f2 = (FrameInfo)id;

            // The size is copied into a new Dimension so the two objects never share one mutable
            // size.
            this.size          = f2.size != null ? new Dimension(f2.size) : null;
            this.maxDataLength = f2.maxDataLength;
            this.frameRate     = f2.frameRate;
        }
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof FrameInfo) || !super.equals(o))
            return false;

        FrameInfo f2 = (FrameInfo)o;

        // Unlike isCompatibleWith, an unset size or rate here matches only another unset one.
        return (this.size == f2.size || this.size != null && this.size.equals(f2.size)) &&
               this.maxDataLength == f2.maxDataLength &&
               this.frameRate     == f2.frameRate;
    }

    public String toString()
    {
        String s = super.toString();

        if (this.size != null)
            s += ", " + this.size.width + "x" + this.size.height;
        if (this.frameRate >= 0)
            s += ", " + this.frameRate + " fps";
        if (this.maxDataLength >= 0)
            s += ", length " + this.maxDataLength;

        return s;
    }

    public FrameInfo duplicateFrame()
    {
        FrameInfo f2 = new FrameInfo(this.name);
        f2.copyFrom(this);
        return f2;
    }

    public Identifier copy()
    { return this.duplicateFrame(); }
}
