/*
 * Collects 32-bit ints in little-endian order in a fixed 16384-byte array. length is both the byte
 * count so far and the index of the next int.
 */
package syvidor;

public final class IntWriteBuffer
{
    public  byte data[];
    public  int  length;

    public IntWriteBuffer()
    {
        this.data   = new byte[16384];
        this.length = 0;
    }

    protected final void finalize()
    throws  Throwable
    {
        super.finalize();
    }

    /**
     * 0x01020304 is stored as 04 03 02 01. There is no bounds check, so room ends after 4096 ints.
     */
    public final void putInt(int x)
    {
        this.data[this.length + 3] = (byte)(x >>> 24);
        this.data[this.length + 2] = (byte)(x >>> 16);
        this.data[this.length + 1] = (byte)(x >>> 8);
        this.data[this.length + 0] = (byte) x;
        this.length += 4;
    }
}
