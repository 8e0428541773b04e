/*
 * Writes byte arrays to a file through a 64 KiB buffer whose bytes belong at bufferStart, while
 * filePosition is where the next write lands. The constructor empties the file. A write that does
 * not continue the buffered run, or does not fit, flushes first, and close writes the remaining
 * bytes.
 */
package syvidor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * File output with a write buffer. Each write goes to filePosition and advances it; setting
 * filePosition elsewhere flushes the buffer and seeks there on the next write.
 */
public class BufferedFileOutput
{
    public int filePosition;

    private final RandomAccessFile file;
    private final byte buffer[];
    private int  bufferLength;
    private long bufferStart;

    public BufferedFileOutput(File outFile)
    throws  IOException
    {
        this.file         = new RandomAccessFile(outFile, "rw");
        this.file.setLength(0);
        this.buffer       = new byte[65536];
        this.bufferLength = 0;
        this.bufferStart  = 0;
        this.filePosition = 0;
    }

    public void write(byte data[], int len)
    throws  IOException
    {
        if (len <= 0)
            return;

        // A caller moved filePosition, which ends the buffered run: after 10 bytes at 0, setting
        // filePosition to 100 flushes them and starts a new run at 100.
        if (this.filePosition != this.bufferStart + this.bufferLength)
        {
            this.flush();
            this.bufferStart = this.filePosition;
        }

        if (this.bufferLength + len > this.buffer.length)
        {
            this.flush();
            this.bufferStart = this.filePosition;
        }

        // The data is larger than the whole buffer, for example 70000 bytes. The buffer was just
        // emptied, so the data goes straight to the file and bufferStart moves past it.
        if (len > this.buffer.length)
        {
            this.file.seek(this.filePosition);
            this.file.write(data, 0, len);
            this.bufferStart += len;
        } else
        {
            System.arraycopy(data, 0, this.buffer, this.bufferLength, len);
            this.bufferLength += len;
        }

        this.filePosition += len;
    }

    private void flush()
    throws  IOException
    {
        if (this.bufferLength > 0)
        {
            this.file.seek(this.bufferStart);
            this.file.write(this.buffer, 0, this.bufferLength);
            this.bufferStart += this.bufferLength;
            this.bufferLength = 0;
        }
    }

    public void close()
    throws  IOException
    {
        this.flush();
        this.file.close();
    }
}
