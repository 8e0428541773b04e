/*
 * Stores view settings in a binary form: a format byte that must be 1, then mode, the two gain
 * bytes, maxSteps as an int, and the primary LocationHolder. read rejects any other format byte
 * with ByteIOException, and write emits the fields in the same order. The defaults are mode 0,
 * gains 5 and 10, 50 steps and a primary of kind 9.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final
class ViewSettings implements BinaryStreamable {

    @Override
    protected final void
    finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return getClass().getName();
    }

    @Override
    public final
    void
    read(final DataInput store)
    throws IOException {
        byte protocol;

        protocol = store.readByte();

        switch (protocol) {
            case 1:
            break;
            default:
                throw new ByteIOException(protocol);
        }

        // The fields are read in exactly the order write emits them; changing one side without the
        // other corrupts every later field.
        this.mode = store.readByte();

        this.gainLow = store.readByte();
        this.gainHigh = store.readByte();
        this.maxSteps = store.readInt();

        this.primary.read(store);
    }

    @Override
    public final
    void
    write(final DataOutput store)
    throws IOException {
        store.writeByte(1);

        store.writeByte(this.mode);

        store.writeByte(this.gainLow);
        store.writeByte(this.gainHigh);
        store.writeInt(this.maxSteps);

        this.primary.write(store);
    }

    public final
    byte
    getMode() {
        return this.mode;
    }

    byte mode;

    byte gainLow;
    byte gainHigh;

    int maxSteps;

    LocationHolder primary;
    {
        this.mode = 0;
        this.gainLow = 5;
        this.gainHigh = 10;
        this.maxSteps = 50;
        this.primary = new LocationHolder(9);
    }
}
