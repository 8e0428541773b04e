/*
 * Writes three small frames through the AVI movie writer and the QuickTime data source, then reads
 * the file bytes back and checks them against the RIFF/AVI and QuickTime atom layouts. AVI fields
 * are read little-endian at fixed offsets, and its movi chunks are walked to count JPEG frames.
 * The MOV file is read in ByteBuffer's default big-endian order, and find locates its atoms by
 * their type codes.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Three-frame movies written to files, read back by their container structure.
 */
class MovieFilesTest
{
    /**
     * JUnit supplies a fresh temporary directory for each test and deletes it afterwards.
     */
    @TempDir
    Path dir;

    /**
     * Draws a red square shifted 10 pixels right per frame index on a 64 by 48 image and encodes
     * it as JPEG at quality 0.9, so the three frames differ.
     */
    private static byte[] jpegFrame(int i) throws IOException
    {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.RED);
        g.fillRect(10 * i, 5, 20, 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JpegWriter.writeJpegBytes(image, 0.9f, out);
        return out.toByteArray();
    }

    private static String fourcc(ByteBuffer b, int at)
    {
        // Builds the four-character type code from four bytes in the platform charset, and every
        // code checked here is plain ASCII.
        return new String(new byte[] {b.get(at), b.get(at + 1), b.get(at + 2), b.get(at + 3)});
    }

    @Test
    void aviHeaderAndFrameCount() throws IOException
    {
        File file = dir.resolve("movie.avi").toFile();
        FileMovieWriter writer = new FileMovieWriter(file);
        // At 25 frames per second, the header should hold 1,000,000 / 25 = 40000 microseconds per
        // frame.
        writer.setFrameInfo(new FrameInfo("jpeg", new Dimension(64, 48), -1, FrameInfo.byteArray, 25f));
        for (int i = 0; i < 3; i++)
            writer.writeFrame(jpegFrame(i));
        writer.finish();

        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", fourcc(b, 0));
        // The RIFF size counts every byte after the 8-byte RIFF tag and size field.
        assertEquals(b.capacity() - 8, b.getInt(4));
        assertEquals("AVI ", fourcc(b, 8));
        assertEquals("hdrl", fourcc(b, 20));
        assertEquals("avih", fourcc(b, 24));
        assertEquals(40000, b.getInt(32));          // microseconds per frame
        assertEquals(3, b.getInt(48));              // total frames
        assertEquals(64, b.getInt(64));
        assertEquals(48, b.getInt(68));
        assertEquals("vids", fourcc(b, 108));
        assertEquals("MJPG", fourcc(b, 112));
        assertEquals(3, b.getInt(140));             // stream length

        // walk the chunks of the movi list and count the frames
        assertEquals("movi", fourcc(b, 220));
        // The movi LIST size at offset 216 counts from the 'movi' tag at 220, so end is where the
        // list stops and idx1 begins.
        int end = 220 + b.getInt(216);
        int frames = 0;
        for (int at = 224; at < end; )
        {
            assertEquals("00dc", fourcc(b, at));
            int size = b.getInt(at + 4);
            // The data of each chunk must open with 0xFF 0xD8, the JPEG start-of-image marker.
            assertEquals((byte) 0xFF, b.get(at + 8));
            assertEquals((byte) 0xD8, b.get(at + 9));
            frames++;
            // Chunks are padded to an even length, so a size of 1001 would advance 8 + 1001 + 1 =
            // 1010 bytes.
            at += 8 + size + (size & 1);
        }
        assertEquals(3, frames);
        assertEquals("idx1", fourcc(b, end));
        // idx1 holds one 16-byte entry per frame, 48 bytes for three.
        assertEquals(3 * 16, b.getInt(end + 4));
    }

    @Test
    void movHeaderAndFrameCount() throws IOException
    {
        File file = dir.resolve("movie.mov").toFile();
        FileDataSource writer = new FileDataSource(file);
        Dimension size = new Dimension(4, 2);
        writer.setFrameInfo(new RawFrameInfo(size, 24, FrameInfo.byteArray, 10f, 24, 1, 2, 3, 3, 12, 0, -1));
        for (int i = 0; i < 3; i++)
        {
            byte[] frame = new byte[24];
            // Only the first byte differs between frames, so the chunk-offset check below can tell
            // the three apart.
            frame[0] = (byte) i;
            writer.writeFrame(frame);
        }
        writer.finish();

        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(file.toPath()));
        assertEquals("ftyp", fourcc(b, 4));
        assertEquals("mdat", fourcc(b, 24));
        // mdat follows the 20-byte ftyp atom and holds an 8-byte header plus three 24-byte frames,
        // 80 bytes in all.
        int mdatSize = b.getInt(20);
        assertEquals(8 + 3 * 24, mdatSize);
        // moov comes right after mdat, at 20 + 80 = 100, and must run to the end of the file.
        int moov = 20 + mdatSize;
        assertEquals("moov", fourcc(b, moov + 4));
        assertEquals(b.capacity(), moov + b.getInt(moov));

        int mvhd = find(b, "mvhd", moov + 8);
        assertEquals(1000, b.getInt(mvhd + 20));        // time scale
        // The duration is in time-scale units: three frames at 10 per second last 0.3 s, which is
        // 300 at a scale of 1000.
        assertEquals(300, b.getInt(mvhd + 24));         // three frames at 10 per second
        int stsd = find(b, "stsd", moov + 8);
        assertEquals("raw ", fourcc(b, stsd + 20));
        // Width and height in the sample description must be the 4 by 2 given to the writer.
        assertEquals(4, b.getShort(stsd + 48));
        assertEquals(2, b.getShort(stsd + 50));
        int stsz = find(b, "stsz", moov + 8);
        assertEquals(3, b.getInt(stsz + 16));           // sample count
        int stco = find(b, "stco", moov + 8);
        assertEquals(3, b.getInt(stco + 12));
        // Each chunk offset must point at the frame whose first byte equals its index, so the
        // frames sit in order at the recorded offsets.
        for (int i = 0; i < 3; i++)
            assertEquals(i, b.get(b.getInt(stco + 16 + 4 * i)));
    }

    /**
     * The offset of the size field of the first atom of the type at or after from.
     */
    private static int find(ByteBuffer b, String type, int from)
    {
        // Steps one byte at a time from the start offset and returns the first position whose four
        // bytes at +4 spell the type.
        for (int at = from; at + 8 <= b.capacity(); at++)
            if (fourcc(b, at + 4).equals(type))
                return at;
        throw new AssertionError(type);
    }
}
