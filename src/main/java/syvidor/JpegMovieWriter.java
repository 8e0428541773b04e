/*
 * A FrameSource that sends frames to a file sink as JPEG images. It describes each frame as "jpeg"
 * at the given size and the inherited frame rate, and encodes each image with the inherited
 * quality setting.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public final class JpegMovieWriter extends FrameSource
{
    public JpegMovieWriter(File outFile)
    throws  IOException
    { super(); this.setSink(new FileDataSource(outFile)); }


    protected final FrameInfo createFrameBuffer(Dimension frameSize)
    {
        return new FrameInfo("jpeg",
                             frameSize,
                             -1,
                             FrameInfo.DEFAULT_FORMAT,
                             this.frameRate);
    }

    /**
     * If the JPEG encoder throws an IOException, the stack trace is printed and null is returned
     * instead of image bytes.
     */
    protected final byte[] encodeFrame (BufferedImage frame)
    {
        byte jpegImage[] = null;

        ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
        try
        {
            JpegWriter.writeJpegBytes(frame, quality, byteOutStream);
            jpegImage = byteOutStream.toByteArray();
            byteOutStream.close();
        }
        catch (IOException ioex)
        { ioex.printStackTrace(); }

        return jpegImage;
    }
}
