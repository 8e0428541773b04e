/*
 * writeHeader, writeFrameData and writeTrailer run in that order. writeHeader lays down a fixed
 * 224-byte RIFF header whose hdrl list describes one video stream. writeFrameData appends each
 * frame as a chunk inside the movi list, recording its offset and length. writeTrailer appends the
 * idx1 index built from those records, then overwrites the counts and sizes it only now knows at
 * fixed header offsets. The header layout must therefore stay byte for byte in step with the
 * offset constants.
 */
package syvidor;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;

/**
 * Writes frames into an AVI (RIFF) file: Motion JPEG for "jpeg" frames, uncompressed bottom-up
 * BGR for raw frames. The header has a fixed size; its counts and sizes are patched when the
 * movie is finished, after the idx1 index has been written.
 */
public class FileMovieWriter extends AbstractMovieWriter
{
    /**
     * setFrameInfo rejects any frame info matching neither entry; the raw entry is the only raw
     * layout accepted.
     */
    private static final FrameInfo supportedFrames[] =
    {
        new FrameInfo("jpeg", null, -1, FrameInfo.byteArray, -1f),
        new RawFrameInfo(null, -1, FrameInfo.byteArray, -1f, 24, 3, 2, 1, 3, -1, 1, -1)
    };

    /**
     * Header flag announcing the idx1 index, which writeTrailer appends every time.
     */
    private static final int AVIF_HASINDEX  = 0x10;
    /**
     * Index flag set on every entry, since each chunk holds a whole JPEG or raw image.
     */
    private static final int AVIIF_KEYFRAME = 0x10;

    // offsets of the fields patched by writeTrailer
    private static final int RIFF_SIZE       = 4;
    /**
     * Offsets count from the file start: avih data begin at 32, so its second field, max bytes per
     * second, sits at 36 and total frames at 48.
     */
    private static final int AVIH_MAX_RATE   = 36;
    private static final int AVIH_FRAMES     = 48;
    private static final int AVIH_BUFFER     = 60;
    private static final int STRH_LENGTH     = 140;
    private static final int STRH_BUFFER     = 144;
    /**
     * The movi LIST size field; MOVI_START is the "movi" type just after it, from which idx1
     * offsets and the list size are measured.
     */
    private static final int MOVI_SIZE       = 216;
    private static final int MOVI_START      = 220;

    /**
     * Chunk offsets from MOVI_START and unpadded lengths, index-aligned up to chunkCount and
     * doubled together when full.
     */
    private int    chunkOffsets[] = new int[1024];
    private int    chunkLengths[] = new int[1024];
    private int    chunkCount     = 0;
    /**
     * Largest frame so far; plus the 8-byte chunk header it becomes the suggested buffer size.
     */
    private int    largestChunk   = 0;
    /**
     * Chunk id of stream 0, "dc" for compressed and "db" for uncompressed; writeHeader sets it
     * before any chunk or index entry uses it.
     */
    private String chunkId        = "00dc";

    public FileMovieWriter(File outFile)
    throws  IOException
    { super(outFile); }

    public void setFrameInfo(FrameInfo frameInfo)
    {
        if (findCompatibleFrame(frameInfo, supportedFrames) == null)
            throw new IllegalArgumentException("Unsupported frame format: " + frameInfo);

        this.frame = frameInfo;
    }

    protected void writeHeader()
    throws  IOException
    {
        final boolean raw   = this.frame instanceof RawFrameInfo;
        final Dimension size = this.frame != null ? this.frame.getSize() : new Dimension(0, 0);
        final float rate    = this.frame != null ? this.frame.getFrameRate() : 0f;
        final String codec  = raw ? "DIB " : "MJPG";
        // Raw frames take 3 bytes per pixel, so 320 by 240 gives 230400; JPEG sizes vary, so 0
        // until patched.
        final int imageSize = raw ? size.width * size.height * 3 : 0;

        this.chunkId = raw ? "00db" : "00dc";

        this.setPosition(0);
        this.resetBuffer();

        this.writeString("RIFF");
        this.writeIntLE(0);                                     // file size - 8, patched
        this.writeString("AVI ");

        this.writeString("LIST");
        // hdrl size from "hdrl" to the movi LIST: 4 + 64 for avih + 124 for the strl list = 192.
        this.writeIntLE(192);
        this.writeString("hdrl");

        this.writeString("avih");
        this.writeIntLE(56);
        // 25 frames per second gives 40000; a zero rate writes 0.
        this.writeIntLE(rate > 0 ? Math.round(1000000f / rate) : 0); // microseconds per frame
        this.writeIntLE(0);                                     // max bytes per second, patched
        this.writeIntLE(0);                                     // padding granularity
        this.writeIntLE(AVIF_HASINDEX);
        this.writeIntLE(0);                                     // total frames, patched
        this.writeIntLE(0);                                     // initial frames
        this.writeIntLE(1);                                     // streams
        this.writeIntLE(imageSize);                             // suggested buffer size, patched
        this.writeIntLE(size.width);
        this.writeIntLE(size.height);
        this.skipZeros(16);                                     // reserved

        this.writeString("LIST");
        // strl size: "strl" plus the strh chunk (8 + 56) and the strf chunk (8 + 40) = 116.
        this.writeIntLE(116);
        this.writeString("strl");

        this.writeString("strh");
        this.writeIntLE(56);
        this.writeString("vids");
        this.writeString(codec);
        this.writeIntLE(0);                                     // flags
        this.writeShortLE((short)0);                            // priority
        this.writeShortLE((short)0);                            // language
        this.writeIntLE(0);                                     // initial frames
        this.writeIntLE(1000);                                  // scale
        this.writeIntLE(Math.round(rate * 1000f));              // rate: rate/scale = frames per second
        this.writeIntLE(0);                                     // start
        this.writeIntLE(0);                                     // length in frames, patched
        this.writeIntLE(imageSize);                             // suggested buffer size, patched
        this.writeIntLE(-1);                                    // quality: default
        this.writeIntLE(raw ? imageSize : 0);                   // sample size
        this.writeShortLE((short)0);                            // frame rectangle
        this.writeShortLE((short)0);
        this.writeShortLE((short)size.width);
        this.writeShortLE((short)size.height);

        this.writeString("strf");
        this.writeIntLE(40);                                    // BITMAPINFOHEADER
        this.writeIntLE(40);
        this.writeIntLE(size.width);
        this.writeIntLE(size.height);                           // positive: bottom-up for raw rows
        this.writeShortLE((short)1);                            // planes
        this.writeShortLE((short)24);                           // bits per pixel
        // Raw frames write 0 as the compression field; JPEG frames write the codec fourcc in its
        // place.
        if (raw)
            this.writeIntLE(0);                                 // BI_RGB
        else
            this.writeString(codec);
        this.writeIntLE(size.width * size.height * 3);          // image size
        this.writeIntLE(0);                                     // pixels per metre
        this.writeIntLE(0);
        this.writeIntLE(0);                                     // colours used
        this.writeIntLE(0);                                     // colours important

        this.writeString("LIST");
        // Counts only the "movi" type until writeTrailer writes the full list size.
        this.writeIntLE(4);                                     // movi size, patched
        this.writeString("movi");

        this.flushBuffer();
        this.resetBuffer();
    }

    protected boolean writeFrameData(byte frameData[])
    throws  IOException
    {
        // A null frame is reported as not written and gets no chunk or index entry.
        if (frameData == null)
            return false;

        if (this.chunkCount == this.chunkOffsets.length)
        {
            this.chunkOffsets = java.util.Arrays.copyOf(this.chunkOffsets, 2 * this.chunkCount);
            this.chunkLengths = java.util.Arrays.copyOf(this.chunkLengths, 2 * this.chunkCount);
        }
        // Measured from the "movi" type as idx1 expects: the first chunk, whose header starts at
        // byte 224, gets offset 4.
        this.chunkOffsets[this.chunkCount] = this.position - MOVI_START;
        this.chunkLengths[this.chunkCount] = frameData.length;
        this.chunkCount++;
        if (this.largestChunk < frameData.length)
            this.largestChunk = frameData.length;

        // Chunk header of id and unpadded length, written before the frame bytes.
        this.resetBuffer();
        this.writeString(this.chunkId);
        this.writeIntLE(frameData.length);
        this.flushBuffer();
        this.resetBuffer();

        this.writeToOutput(frameData, frameData.length);

        // chunks start on even offsets
        if ((frameData.length & 1) != 0)
        {
            this.writeByte((byte)0);
            this.flushBuffer();
            this.resetBuffer();
        }

        return true;
    }

    protected void writeTrailer()
    throws  IOException
    {
        // End of the last chunk, pad byte included; the movi list ends here and idx1 follows.
        final int moviEnd = this.maxPosition;

        this.setPosition(moviEnd);
        this.resetBuffer();
        this.writeString("idx1");
        // 16 bytes per entry: id, flags, offset and length.
        this.writeIntLE(16 * this.chunkCount);
        for (int i = 0; i < this.chunkCount; i++)
        {
            this.writeString(this.chunkId);
            this.writeIntLE(AVIIF_KEYFRAME);
            this.writeIntLE(this.chunkOffsets[i]);
            this.writeIntLE(this.chunkLengths[i]);

            // Flushes after every 1024 entries (16384 bytes) so a long index is never buffered
            // whole.
            if ((i & 1023) == 1023)
            {
                this.flushBuffer();
                this.resetBuffer();
            }
        }
        this.flushBuffer();
        this.resetBuffer();

        final int fileEnd = this.maxPosition;

        // Summed as a long so many large frames cannot overflow before the division. The average
        // rate is capped at Integer.MAX_VALUE and is 0 when no time was recorded: 30000 bytes over
        // 1.5e9 ns gives 20000 bytes per second.
        long totalBytes = 0;
        for (int i = 0; i < this.chunkCount; i++)
            totalBytes += this.chunkLengths[i];
        // elapsedMillis holds nanoseconds, see AbstractMovieWriter.writeFrame
        final int maxBytesPerSecond = this.elapsedMillis > 0
                                      ? (int)Math.min(Integer.MAX_VALUE, totalBytes * 1000000000L / this.elapsedMillis)
                                      : 0;

        // The RIFF size leaves out the 8 bytes of "RIFF" and the size itself; each patch moves the
        // position, hence the final restore to fileEnd.
        this.patchInt(RIFF_SIZE,     fileEnd - 8);
        this.patchInt(AVIH_MAX_RATE, maxBytesPerSecond);
        this.patchInt(AVIH_FRAMES,   this.chunkCount);
        this.patchInt(AVIH_BUFFER,   this.largestChunk + 8);
        this.patchInt(STRH_LENGTH,   this.chunkCount);
        this.patchInt(STRH_BUFFER,   this.largestChunk + 8);
        // Counts from the "movi" type to the end of the last chunk, index excluded.
        this.patchInt(MOVI_SIZE,     moviEnd - MOVI_START);

        this.setPosition(fileEnd);
    }

    /**
     * Overwrites one little-endian int at an absolute offset and flushes it at once; the position
     * is left just after it, so callers restore their own.
     */
    private void patchInt(int offset, int value)
    throws  IOException
    {
        this.setPosition(offset);
        this.resetBuffer();
        this.writeIntLE(value);
        this.flushBuffer();
        this.resetBuffer();
    }

    /**
     * Writes n zero bytes into the buffer; the header uses it for the 16 reserved avih bytes.
     */
    private void skipZeros(int n)
    {
        for (int i = 0; i < n; i++)
            this.writeByte((byte)0);
    }
}
