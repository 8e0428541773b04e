/*
 * writeHeader runs first, then writeFrameData once per frame, then writeTrailer, after
 * setFrameInfo has picked one of the two supported formats. The header writes a 20-byte ftyp atom
 * and a placeholder mdat header. Each frame's bytes are appended as they come, and its absolute
 * file offset and length go into two parallel arrays. The trailer turns those arrays into the stsz
 * and stco tables of a single video track, sizing every atom from the frame count before writing
 * it. It then seeks back to offset 20 to write the real mdat size.
 */
package syvidor;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;

/**
 * Writes frames into a QuickTime (.mov) file: Photo JPEG for "jpeg" frames, 24-bit top-down RGB
 * ("raw ") for raw frames. The frames go into one mdat atom; the moov atom with the sample tables
 * follows it when the movie is finished, and the mdat size is patched then.
 */
public class FileDataSource extends AbstractMovieWriter
{
    /**
     * Index 0 accepts JPEG byte arrays of any size and rate, and index 1 is the only raw layout
     * accepted; setFrameInfo checks a frame info against both.
     */
    private static final FrameInfo supportedFrames[] =
    {
        new FrameInfo("jpeg", null, -1, FrameInfo.byteArray, -1f),
        new RawFrameInfo(null, -1, FrameInfo.byteArray, -1f, 24, 1, 2, 3, 3, -1, 0, -1)
    };

    /**
     * The ftyp atom written first is exactly 20 bytes long, so mdat begins here and its size field
     * is patched at this offset.
     */
    private static final int MDAT_START   = 20;
    /**
     * Movie time units per second, so movie and track durations are in milliseconds.
     */
    private static final int MOVIE_SCALE  = 1000;
    /**
     * Every sample lasts this many media units, and mediaScale is the frame rate times this value,
     * so one sample spans one frame period: at 25 frames per second the scale is 2500 and each
     * frame lasts 100/2500 = 0.04 s.
     */
    private static final int SAMPLE_DELTA = 100;

    /**
     * Absolute file offsets and byte lengths of the frames, index-aligned and filled up to
     * sampleCount; both start with room for 1024 frames and grow together.
     */
    private int sampleOffsets[] = new int[1024];
    private int sampleSizes[]   = new int[1024];
    private int sampleCount     = 0;

    public FileDataSource(File outFile)
    throws  IOException
    { super(outFile); }

    /**
     * The stored frame info later decides between the raw and JPEG sample descriptions and
     * supplies size and rate; on a mismatch the exception leaves the previous frame info in place.
     */
    public void setFrameInfo(FrameInfo frameInfo)
    {
        if (findCompatibleFrame(frameInfo, supportedFrames) == null)
            throw new IllegalArgumentException("Unsupported frame format: " + frameInfo);

        this.frame = frameInfo;
    }

    protected void writeHeader()
    throws  IOException
    {
        this.setPosition(0);
        this.resetBuffer();

        // ftyp atom of 20 bytes: size, type, major brand, minor version and one compatible brand.
        this.writeIntBE(20);
        this.writeString("ftyp");
        this.writeString("qt  ");
        this.writeIntBE(0x20050300);
        this.writeString("qt  ");

        // The size 8 counts only this header, ending at byte 28 where frame data begin, until
        // writeTrailer knows where the data end.
        this.writeIntBE(8);                                 // mdat size, patched
        this.writeString("mdat");

        this.flushBuffer();
        this.resetBuffer();
    }

    protected boolean writeFrameData(byte frameData[])
    throws  IOException
    {
        // A null frame is reported as not written and takes no slot in the sample tables.
        if (frameData == null)
            return false;

        // When full, both arrays double in step, so the 1025th frame grows them from 1024 to 2048
        // entries.
        if (this.sampleCount == this.sampleOffsets.length)
        {
            this.sampleOffsets = java.util.Arrays.copyOf(this.sampleOffsets, 2 * this.sampleCount);
            this.sampleSizes   = java.util.Arrays.copyOf(this.sampleSizes,   2 * this.sampleCount);
        }
        // Taken before the write, so it is the offset of the frame's first byte; stco needs
        // offsets from the start of the file.
        this.sampleOffsets[this.sampleCount] = this.position;
        this.sampleSizes  [this.sampleCount] = frameData.length;
        this.sampleCount++;

        this.writeToOutput(frameData, frameData.length);

        return true;
    }

    protected void writeTrailer()
    throws  IOException
    {
        // Frame data end at the furthest position written, and the moov atom is appended right
        // there.
        final int mdatEnd = this.maxPosition;

        final boolean raw   = this.frame instanceof RawFrameInfo;
        // Without frame info the track is described as JPEG, 0 by 0, at rate 0.
        final Dimension size = this.frame != null ? this.frame.getSize() : new Dimension(0, 0);
        final float rate    = this.frame != null ? this.frame.getFrameRate() : 0f;
        final int n         = this.sampleCount;

        // At least 1, so a zero rate still gives a usable scale; 29.97 frames per second gives
        // 2997.
        final int mediaScale    = Math.max(1, Math.round(rate * SAMPLE_DELTA));
        final int mediaDuration = n * SAMPLE_DELTA;
        // elapsedMillis holds nanoseconds, see AbstractMovieWriter.writeFrame
        final int movieDuration = (int)(this.elapsedMillis / (1000000000L / MOVIE_SCALE));

        // Sizes are summed before writing because every container states its total size in its
        // header. A full atom with a table has 16 bytes of header, version/flags and entry count;
        // stsd adds its 86-byte description, stsz and stco add 4 bytes per frame. With 3 frames
        // stbl is 8 + 102 + 24 + 28 + 32 + 28 = 222 bytes.
        final int stsdSize = 16 + 86;
        final int sttsSize = 16 + 8;
        final int stscSize = 16 + 12;
        final int stszSize = 20 + 4 * n;
        final int stcoSize = 16 + 4 * n;
        final int stblSize = 8 + stsdSize + sttsSize + stscSize + stszSize + stcoSize;
        final int drefSize = 16 + 12;
        final int dinfSize = 8 + drefSize;
        // 32 fixed bytes plus the one-byte empty name that handler writes.
        final int hdlrSize = 32 + 1;
        final int vmhdSize = 20;
        final int minfSize = 8 + vmhdSize + hdlrSize + dinfSize + stblSize;
        final int mdhdSize = 32;
        final int mdiaSize = 8 + mdhdSize + hdlrSize + minfSize;
        final int tkhdSize = 92;
        final int trakSize = 8 + tkhdSize + mdiaSize;
        final int mvhdSize = 108;
        final int moovSize = 8 + mvhdSize + trakSize;

        this.setPosition(mdatEnd);
        this.resetBuffer();

        // Nesting follows the size sums: moov holds mvhd and trak, trak holds tkhd and mdia, mdia
        // holds mdhd, hdlr and minf, minf holds vmhd, hdlr, dinf and stbl.
        this.atom(moovSize, "moov");

        this.atom(mvhdSize, "mvhd");
        this.writeIntBE(0);                                 // version, flags
        this.writeIntBE(0);                                 // creation time
        this.writeIntBE(0);                                 // modification time
        this.writeIntBE(MOVIE_SCALE);
        this.writeIntBE(movieDuration);
        this.writeIntBE(0x00010000);                        // preferred rate 1.0
        this.writeShort((short)0x0100);                     // preferred volume 1.0
        this.zeros(10);
        this.matrix();
        this.zeros(24);                                     // preview, poster, selection, current time
        this.writeIntBE(2);                                 // next track id

        this.atom(trakSize, "trak");

        this.atom(tkhdSize, "tkhd");
        this.writeIntBE(0x0000000F);                        // enabled, in movie, preview, poster
        this.writeIntBE(0);
        this.writeIntBE(0);
        this.writeIntBE(1);                                 // track id
        this.writeIntBE(0);
        this.writeIntBE(movieDuration);
        this.zeros(8);
        this.writeShort((short)0);                          // layer
        this.writeShort((short)0);                          // alternate group
        this.writeShort((short)0);                          // volume
        this.writeShort((short)0);
        this.matrix();
        this.writeIntBE(size.width  << 16);                 // fixed point 16.16
        this.writeIntBE(size.height << 16);

        this.atom(mdiaSize, "mdia");

        this.atom(mdhdSize, "mdhd");
        this.writeIntBE(0);
        this.writeIntBE(0);
        this.writeIntBE(0);
        this.writeIntBE(mediaScale);
        this.writeIntBE(mediaDuration);
        this.writeShort((short)0);                          // language
        this.writeShort((short)0);                          // quality

        // Media handler marking a video track; the second handler inside minf is the data handler
        // for the alias reference in dref.
        this.handler(hdlrSize, "mhlr", "vide");

        this.atom(minfSize, "minf");

        this.atom(vmhdSize, "vmhd");
        this.writeIntBE(0x00000001);
        this.writeShort((short)0x0040);                     // graphics mode: dither copy
        this.zeros(6);                                      // opcolor

        this.handler(hdlrSize, "dhlr", "alis");

        this.atom(dinfSize, "dinf");
        this.atom(drefSize, "dref");
        this.writeIntBE(0);
        this.writeIntBE(1);
        this.writeIntBE(12);
        this.writeString("alis");
        this.writeIntBE(0x00000001);                        // data in this file

        this.atom(stblSize, "stbl");

        this.atom(stsdSize, "stsd");
        this.writeIntBE(0);
        this.writeIntBE(1);
        this.writeIntBE(86);
        // Anything that is not a RawFrameInfo is described as JPEG here and in the compressor name
        // below.
        this.writeString(raw ? "raw " : "jpeg");
        this.zeros(6);
        this.writeShort((short)1);                          // data reference index
        this.writeShort((short)0);                          // version
        this.writeShort((short)0);                          // revision level
        this.writeIntBE(0);                                 // vendor
        this.writeIntBE(0);                                 // temporal quality
        this.writeIntBE(raw ? 0 : 0x200);                   // spatial quality
        this.writeShort((short)size.width);
        this.writeShort((short)size.height);
        this.writeIntBE(0x00480000);                        // 72 dpi
        this.writeIntBE(0x00480000);
        this.writeIntBE(0);                                 // data size
        this.writeShort((short)1);                          // frames per sample
        // The compressor name field is a 32-byte Pascal string.
        this.pascalString(raw ? "None" : "Photo - JPEG", 32);
        this.writeShort((short)24);                         // depth
        this.writeShort((short)-1);                         // no colour table

        // A single time-to-sample entry: all n samples share SAMPLE_DELTA.
        this.atom(sttsSize, "stts");
        this.writeIntBE(0);
        this.writeIntBE(1);
        this.writeIntBE(n);
        this.writeIntBE(SAMPLE_DELTA);

        // One entry giving every chunk one sample, which is why stco lists each frame's offset as
        // its own chunk.
        this.atom(stscSize, "stsc");
        this.writeIntBE(0);
        this.writeIntBE(1);
        this.writeIntBE(1);                                 // first chunk
        this.writeIntBE(1);                                 // samples per chunk
        this.writeIntBE(1);                                 // sample description id

        this.atom(stszSize, "stsz");
        this.writeIntBE(0);
        this.writeIntBE(0);                                 // sizes differ, table follows
        this.writeIntBE(n);
        this.table(this.sampleSizes, n);

        this.atom(stcoSize, "stco");
        this.writeIntBE(0);
        this.writeIntBE(n);
        this.table(this.sampleOffsets, n);

        this.flushBuffer();
        this.resetBuffer();

        // Remembered before seeking back, so the position can be restored to the end of moov.
        final int fileEnd = this.maxPosition;

        this.setPosition(MDAT_START);
        this.resetBuffer();
        // The size covers the 8-byte mdat header plus all frame data: frames ending at offset 5028
        // give 5028 - 20 = 5008.
        this.writeIntBE(mdatEnd - MDAT_START);
        this.flushBuffer();
        this.resetBuffer();

        // Leaves the position at the file end instead of inside the patched header.
        this.setPosition(fileEnd);
    }

    /**
     * Atom header: big-endian size including these 8 bytes, then the four-character type.
     */
    private void atom(int size, String type)
    {
        this.writeIntBE(size);
        this.writeString(type);
    }

    private void handler(int size, String componentType, String componentSubtype)
    {
        this.atom(size, "hdlr");
        this.writeIntBE(0);
        this.writeString(componentType);
        this.writeString(componentSubtype);
        this.writeIntBE(0);                                 // manufacturer
        this.writeIntBE(0);                                 // flags
        this.writeIntBE(0);                                 // flags mask
        this.writeByte((byte)0);                            // empty name
    }

    /**
     * Identity matrix: 16.16 fixed-point ones on the diagonal and 1.0 in 2.30 fixed point in the
     * last cell.
     */
    private void matrix()
    {
        this.writeIntBE(0x00010000); this.writeIntBE(0); this.writeIntBE(0);
        this.writeIntBE(0); this.writeIntBE(0x00010000); this.writeIntBE(0);
        this.writeIntBE(0); this.writeIntBE(0); this.writeIntBE(0x40000000);
    }

    /**
     * Writes a length byte and the text, then zero-pads to fieldLength: "Photo - JPEG" gives 1 +
     * 12 + 19 = 32 bytes. The text must fit in fieldLength - 1 bytes for the stsd size to hold.
     */
    private void pascalString(String s, int fieldLength)
    {
        byte bytes[] = s.getBytes();
        this.writeByte((byte)bytes.length);
        this.writeBytes(bytes);
        this.zeros(fieldLength - 1 - bytes.length);
    }

    private void zeros(int n)
    {
        for (int i = 0; i < n; i++)
            this.writeByte((byte)0);
    }

    private void table(int values[], int n)
    throws  IOException
    {
        for (int i = 0; i < n; i++)
        {
            this.writeIntBE(values[i]);

            // Flushes after every 2048 values (8192 bytes) so a long table is never held in the
            // buffer all at once; writeTrailer flushes the rest.
            if ((i & 2047) == 2047)
            {
                this.flushBuffer();
                this.resetBuffer();
            }
        }
    }
}
