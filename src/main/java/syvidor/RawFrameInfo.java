/*
 * Describes the layout of uncompressed RGB frames on top of the general frame description, whose
 * encoding is fixed to "rgb". It adds eight integer fields: bits per pixel, the red, green and
 * blue values, the pixel and line strides, the row order and the byte order. Two kinds of
 * comparison use them. isCompatibleWith treats -1 in any field, on either side, as a wildcard.
 * equals requires every field to be exactly equal. copyFrom and duplicateFrame copy these fields
 * together with the base description.
 */
package syvidor;

import java.awt.Dimension;

/**
 * Format of uncompressed RGB frames: the bits per pixel, the byte position (1-based) of red,
 * green and blue within a pixel, the distance in bytes between pixels and between lines, whether
 * the lines run bottom-up (1) or top-down (0), and the byte order (-1 when it does not matter).
 */
public class RawFrameInfo extends FrameInfo
{
    /**
     * Any of these eight fields may hold -1. isCompatibleWith then lets it match any value, while
     * equals still requires the other side to hold -1 as well.
     */
    protected int bitsPerPixel;
    protected int redMask;
    protected int greenMask;
    protected int blueMask;
    protected int pixelStride;
    protected int lineStride;
    /**
     * Only the value 1 counts as bottom-up in toString; 0 and -1 print nothing.
     */
    protected int flipped;
    protected int endian;

    public RawFrameInfo(Dimension size, int maxDataLength, Class dataType, float frameRate,
                        int bitsPerPixel, int redMask, int greenMask, int blueMask,
                        int pixelStride, int lineStride, int flipped, int endian)
    {
        // The encoding name passed up is always "rgb", whatever the caller wants. The other four
        // arguments go to FrameInfo unchanged.
        super("rgb", size, maxDataLength, dataType, frameRate);
        this.bitsPerPixel = bitsPerPixel;
        this.redMask      = redMask;
        this.greenMask    = greenMask;
        this.blueMask     = blueMask;
        this.pixelStride  = pixelStride;
        this.lineStride   = lineStride;
        this.flipped      = flipped;
        this.endian       = endian;
    }

    /**
     * A value of -1 on either side matches anything.
     */
    public boolean isCompatibleWith(Identifier id)
    {
        // The base description is checked first, so a mismatch in size, data type or frame rate
        // decides the result before the RGB fields are looked at.
        if (!super.isCompatibleWith(id))
            return false;

        // A plain FrameInfo has no RGB fields to compare, so passing the base check is enough.
        if (!(id instanceof RawFrameInfo))
            return true;

        RawFrameInfo f2 = (RawFrameInfo)id;

        // All eight pairs must match. For example, 24 against -1 matches, but 24 against 32 fails
        // the whole check even if every other field agrees.
        return matches(this.bitsPerPixel, f2.bitsPerPixel) &&
               matches(this.redMask,      f2.redMask)      &&
               matches(this.greenMask,    f2.greenMask)    &&
               matches(this.blueMask,     f2.blueMask)     &&
               matches(this.pixelStride,  f2.pixelStride)  &&
               matches(this.lineStride,   f2.lineStride)   &&
               matches(this.flipped,      f2.flipped)      &&
               matches(this.endian,       f2.endian);
    }

    private static boolean matches(int a, int b)
    { return a == -1 || b == -1 || a == b; }

    public void copyFrom(Identifier id)
    {
        super.copyFrom(id);

        // When the source is not a RawFrameInfo, only the base part is copied and the RGB fields
        // keep their old values.
        if (id instanceof RawFrameInfo)
        {
            RawFrameInfo f2 = (RawFrameInfo)id;

            this.bitsPerPixel = f2.bitsPerPixel;
            this.redMask      = f2.redMask;
            this.greenMask    = f2.greenMask;
            this.blueMask     = f2.blueMask;
            this.pixelStride  = f2.pixelStride;
            this.lineStride   = f2.lineStride;
            this.flipped      = f2.flipped;
            this.endian       = f2.endian;
        }
    }

    public boolean equals(Object o)
    {
        // The check runs on both the type and the FrameInfo fields before the RGB fields are
        // compared exactly.
        if (!(o instanceof RawFrameInfo) || !super.equals(o))
            return false;

        RawFrameInfo f2 = (RawFrameInfo)o;

        return this.bitsPerPixel == f2.bitsPerPixel &&
               this.redMask      == f2.redMask      &&
               this.greenMask    == f2.greenMask    &&
               this.blueMask     == f2.blueMask     &&
               this.pixelStride  == f2.pixelStride  &&
               this.lineStride   == f2.lineStride   &&
               this.flipped      == f2.flipped      &&
               this.endian       == f2.endian;
    }

    public String toString()
    {
        return super.toString() + ", " + this.bitsPerPixel + " bit, masks "
               + this.redMask + "/" + this.greenMask + "/" + this.blueMask
               + ", line " + this.lineStride + (this.flipped == 1 ? ", bottom-up" : "");
    }

    public FrameInfo duplicateFrame()
    {
        // The placeholder starts with null or -1 in every slot. The name is carried over here, and
        // copyFrom then fills the base part and all eight RGB fields from this object.
        RawFrameInfo f2 = new RawFrameInfo(null, -1, null, -1f, -1, -1, -1, -1, -1, -1, -1, -1);
        f2.name = this.name;
        f2.copyFrom(this);
        return f2;
    }
}
