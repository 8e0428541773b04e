/*
 * Base class for movie writers: a subclass supplies the header, per-frame data and trailer, and
 * this class decides when each is written. writeFrame writes the header before the first frame,
 * then the frame data, then updates the elapsed time. finish writes the header too if no frame
 * came, then the trailer, then closes the output. The staging helpers put bytes into a 32768-byte
 * buffer and advance position. flushBuffer hands the staged bytes to writeToOutput, which tracks
 * the highest offset reached, and setPosition moves the output's file position so earlier bytes
 * can be rewritten.
 */
package syvidor;

import java.io.File;
import java.io.IOException;

public abstract class AbstractMovieWriter
{
    /**
     * Null after construction; it must be set through setFrameInfo before writeFrame, which reads
     * its frame rate.
     */
    protected FrameInfo        frame;

    protected int              maxPosition;
    /**
     * Logical write offset: the staging helpers advance it, writeToOutput advances it, and
     * setPosition sets it directly.
     */
    protected int              position;
    protected BufferedFileOutput output;

    private  int               frameCount;
    protected long             elapsedMillis;
    /**
     * Fixed at 32768 bytes and never bounds-checked, so the bytes staged between resetBuffer calls
     * must fit in it.
     */
    private  byte              buffer[];
    private  int               bufferPos;

    public AbstractMovieWriter(File outFile)
    throws  IOException
    {
        super();

        this.frame         = null;

        this.maxPosition   = 0;
        this.position      = 0;
        this.output        = null;

        this.frameCount    = 0;
        this.elapsedMillis = 0;

        this.buffer        = new byte[32768];
        this.bufferPos     = 0;

        this.output = new BufferedFileOutput (outFile);
    }

    protected void finalize()
    throws  Throwable
    {
        super.finalize();
    }

    //---

    public abstract void setFrameInfo (FrameInfo frameInfo);

    public final void writeFrame(byte frameData[])
    throws  IOException
    {
        // frameCount is 0 only before the first frame, so the header is written once and just
        // ahead of the first frame's data.
        if (this.frameCount == 0)
            this.writeHeader();

        this.writeFrameData(frameData);
        this.frameCount++;
        // At frame rate 25 each frame adds 1000/25*1000000 = 40,000,000, so after 3 frames the
        // value is 120,000,000.
        this.elapsedMillis = (long)this.frameCount * (long)(1000.0f / this.frame.getFrameRate() * 1000000f);
    }

    public final void finish()
    throws  IOException
    {
        // An empty movie still gets a header before its trailer.
        if (this.frameCount == 0)
            this.writeHeader();

        this.writeTrailer();

        this.output.close();
    }



    protected abstract void    writeHeader  ()
    throws  IOException;

    protected abstract void    writeTrailer ()
    throws  IOException;

    protected abstract boolean writeFrameData (byte frameData[])
    throws  IOException;

    ////////



    protected final void writeToOutput(byte data[], int len)
    throws  IOException
    {
        // Only positive lengths move position and maxPosition; the write call runs for any length.
        if (len > 0)
        {
            this.position += len;
            if (this.maxPosition < this.position)
                this.maxPosition = this.position;
        }

        this.output.write(data, len);

        return;
    }


    /**
     * maxPosition is left alone, so jumping back to patch earlier bytes keeps the furthest offset
     * reached.
     */
    protected final void setPosition(int newPos)
    {
        this.output.filePosition = newPos;
        this.position            = newPos;
    }

    //////

    protected final void resetBuffer()
    { this.bufferPos = 0; }

    /**
     * The skipped buffer bytes are not cleared and keep whatever a previous use left there.
     */
    protected final void skipBytes(int n)
    {
        this.bufferPos += n;
        this.position  += n;
    }

    /**
     * getBytes encodes with the platform default charset.
     */
    protected final void writeString(String string)
    { this.writeBytes(string.getBytes()); }

    protected final void writeBytes(byte data[])
    {
        System.arraycopy(data, 0, buffer, bufferPos, data.length);
        bufferPos += data.length;
        position  += data.length;
    }

    /**
     * Big-endian: 0x01020304 is staged as 01 02 03 04.
     */
    protected final void writeIntBE(int i)
    {
        buffer[bufferPos + 0] = (byte)(i >>> 24);
        buffer[bufferPos + 1] = (byte)(i >> 16);
        buffer[bufferPos + 2] = (byte)(i >> 8);
        buffer[bufferPos + 3] = (byte) i;
        bufferPos += 4;
        position  += 4;
    }

    /**
     * Little-endian: 0x01020304 is staged as 04 03 02 01.
     */
    protected final void writeIntLE(int i)
    {
        buffer[bufferPos + 3] = (byte)(i >>> 24);
        buffer[bufferPos + 2] = (byte)(i >>> 16);
        buffer[bufferPos + 1] = (byte)(i >>> 8);
        buffer[bufferPos + 0] = (byte) i;
        bufferPos += 4;
        position  += 4;
    }

    protected final void writeShort(short s)
    {
        buffer[bufferPos + 0] = (byte)(s >> 8);
        buffer[bufferPos + 1] = (byte) s;
        bufferPos += 2;
        position  += 2;
    }

    protected final void writeShortLE(short s)
    {
        buffer[bufferPos + 1] = (byte)(s >> 8);
        buffer[bufferPos + 0] = (byte) s;
        bufferPos += 2;
        position  += 2;
    }

    protected final void writeByte(byte b)
    {
        buffer[bufferPos] = b;
        bufferPos++;
        position++;
    }

    protected final void flushBuffer()
    throws  IOException
    {
        if (bufferPos > 0)
        {
            // Staging already added these bytes to position and writeToOutput adds them again, so
            // they are subtracted first. bufferPos is not reset here, so call resetBuffer after
            // flushing or the next flush writes the same bytes again.
            position -= bufferPos;
            writeToOutput(this.buffer, this.bufferPos);
        }
    }

    /**
     * Returns the first compatible entry in list order, or null if none matches.
     */
    protected static Identifier findCompatibleFrame(FrameInfo frame, FrameInfo frameList[])
    {
        for (int frameCount = 0; frameCount < frameList.length; frameCount++)
            if (frame.isCompatibleWith(frameList[frameCount]))
                return frameList[frameCount];

        return null;
    }

}
