/*
 * A frame description that adds raster geometry, sample layout, frame rate, flags and an optional
 * extra-bytes block to FrameInfo. Each numeric field starts at -1, meaning unset. equals needs
 * every value to match exactly, while isCompatibleWith treats an unset value on either side as
 * matching anything. New instances come only from copy(), which copies fields through copyFrom;
 * duplicateFrame, duplicate and clone all go through it.
 */
package syvidor;

public final class FrameWithExtras extends FrameInfo
{
    /**
     * -1 marks a field as unset for isCompatibleWith.
     */
    int   width;
    int   height;
    int   bitsPerSample;
    int   channelCount;
    int   bytesPerRow;
    int   frameRate;
    int   flags;
    byte  extraBytes[];

    /**
     * Private, so copy() is the only way shown to create an instance.
     */
    private FrameWithExtras(String name)
    {
        super (name);
        width          = -1;
        height         = -1;
        bitsPerSample  = -1;
        channelCount   = -1;
        bytesPerRow    = -1;
        frameRate      = -1;
        flags          = -1;
        extraBytes     = null;
    }


    public final String toString()
    {
        return super.toString() + " " + (this.extraBytes != null ? this.extraBytes.length : 0) + " extra bytes";
    }

    /**
     * Exact comparison: -1 matches only -1, and extra bytes are compared byte by byte after the
     * superclass check passes.
     */
    public final boolean equals(Object o)
    {
        if (o instanceof FrameWithExtras)
        {
            FrameWithExtras f2 = (FrameWithExtras)o;

            if (!super.equals(o))
                return false;

            if (!(this.width         == f2.width &&
                  this.height        == f2.height &&
                  this.bitsPerSample == f2.bitsPerSample &&
                  this.channelCount  == f2.channelCount &&
                  this.bytesPerRow   == f2.bytesPerRow &&
                  this.frameRate     == f2.frameRate &&
                  this.flags         == f2.flags))
                return false;

            // The same array, or null on both sides, counts as equal.
            if (this.extraBytes == f2.extraBytes)
                return true;

            if (this.extraBytes == null || f2.extraBytes == null)
                return false;

            if (this.extraBytes.length != f2.extraBytes.length)
                return false;
            else
                for (int i = 0; i < this.extraBytes.length; i++)
                    if (this.extraBytes[i] != f2.extraBytes[i])
                        return false;

            return true;

        } else
        {
            return false;
        }
    }

    public FrameWithExtras copy()
    {
        FrameWithExtras f2 = new FrameWithExtras(this.name);
        f2.copyFrom(this);
        return f2;
    }

    /**
     * Looser than equals: if the superclass accepts the other object and it is not a
     * FrameWithExtras, it is compatible. Otherwise width 640 against -1 matches, but 640 against
     * 320 does not.
     */
    public final boolean isCompatibleWith(Identifier id2)
    {
        if (!super.isCompatibleWith(id2))
            return false;

        if (!(id2 instanceof FrameWithExtras))
            return true;

        FrameWithExtras f2 = (FrameWithExtras)id2;

        // an unset (-1) value on either side matches anything
        if (!( ((this.width         == -1) || (f2.width         == -1) || (this.width         == f2.width))  &&
               ((this.height        == -1) || (f2.height        == -1) || (this.height        == f2.height)) &&
               ((this.bitsPerSample == -1) || (f2.bitsPerSample == -1) || (this.bitsPerSample == f2.bitsPerSample)) &&
               ((this.channelCount  == -1) || (f2.channelCount  == -1) || (this.channelCount  == f2.channelCount)) &&
               ((this.bytesPerRow   == -1) || (f2.bytesPerRow   == -1) || (this.bytesPerRow   == f2.bytesPerRow)) &&
               ((this.frameRate     == -1) || (f2.frameRate     == -1) || (this.frameRate     == f2.frameRate)) &&
               ((this.flags         == -1) || (f2.flags         == -1) || (this.flags         == f2.flags))))
            return false;

        if (this.extraBytes != null && f2.extraBytes != null)
            ;//TODO: bytes data comparision

        return true;
    }

    /**
     * The extraBytes reference is shared, not copied, so the copy and the source see the same
     * array contents.
     */
    public final void copyFrom(Identifier id2)
    {
        super.copyFrom(id2);

        if (id2 instanceof FrameWithExtras)
        {
            FrameWithExtras f2 = (FrameWithExtras)id2;

            this.width          = f2.width;
            this.height         = f2.height;
            this.bitsPerSample  = f2.bitsPerSample;
            this.channelCount   = f2.channelCount;
            this.bytesPerRow    = f2.bytesPerRow;
            this.frameRate      = f2.frameRate;
            this.flags          = f2.flags;
            this.extraBytes     = f2.extraBytes;
        }
    }

    public final FrameInfo duplicateFrame()
    { return this.copy(); }

    public final Identifier duplicate()
    { return this.copy(); }

    public final Object clone()
    { return this.copy(); }
}
