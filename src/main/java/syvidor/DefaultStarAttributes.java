/*
 * Holds the catalog attributes of one star, filled by readFrom from a binary stream and written
 * back by writeTo in the same field order, with plain getters in between; until read, the strings
 * are empty and the numbers zero.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The catalog attributes of a star, empty until read.
 */
public final class DefaultStarAttributes implements ObjectInfo {

    private short startYear;
    private short endYear;
    /**
     * The four strings start empty, so the getters give empty text, not null, before any read.
     */
    private String name = "";
    private String description = "";
    private String catalogId = "";
    private String source = "";
    private int rank;
    private int size;
    private short priority;
    private short level;
    private byte kind;
    private long serial;

    public DefaultStarAttributes() {
    }

    /**
     * Reads the fields in exactly the order writeTo writes them, so the two must change together;
     * a stream that ends early throws EOFException and leaves the fields read so far changed.
     */
    public final void readFrom(DataInput in) throws IOException {
        startYear = in.readShort();
        endYear = in.readShort();
        name = in.readUTF();
        description = in.readUTF();
        catalogId = in.readUTF();
        source = in.readUTF();
        rank = in.readInt();
        size = in.readInt();
        priority = in.readShort();
        level = in.readShort();
        kind = in.readByte();
        serial = in.readLong();
    }

    /**
     * The fixed fields take 25 bytes and each string adds a 2-byte length, so a record with four
     * empty strings is 33 bytes.
     */
    public final void writeTo(DataOutput out) throws IOException {
        out.writeShort(startYear);
        out.writeShort(endYear);
        out.writeUTF(name);
        out.writeUTF(description);
        out.writeUTF(catalogId);
        out.writeUTF(source);
        out.writeInt(rank);
        out.writeInt(size);
        out.writeShort(priority);
        out.writeShort(level);
        out.writeByte(kind);
        out.writeLong(serial);
    }

    public final short getStartYear() { return startYear; }
    public final short getEndYear() { return endYear; }
    public final String getName() { return name; }
    public final String getDescription() { return description; }
    public final String getCatalogId() { return catalogId; }
    public final String getSource() { return source; }
    public final int getRank() { return rank; }
    public final int getSize() { return size; }
    public final short getPriority() { return priority; }
    public final short getLevel() { return level; }
    public final byte getKind() { return kind; }
    public final long getSerial() { return serial; }

    public final String toString() {
        return getClass().getName();
    }
}
