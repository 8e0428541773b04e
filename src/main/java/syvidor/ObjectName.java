/*
 * Holds the name of a minor body in one of three forms chosen while parsing. Four digits, a space
 * and a P-L, T-1, T-2 or T-3 suffix give types 2 to 5 as fixed text. Otherwise a
 * ProvisionalDesignation gives type 1, and if that fails, free text gives type 0. Exactly one of
 * text and provisional is non-null after construction or readFrom, and toString, writeTo and
 * compareTo branch on type or on which field is set. The stream form is a version byte, the type
 * byte, a flag, and then either UTF text or the designation's own encoding.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * Designation or name of a minor body.
 */
public final class ObjectName implements Persistable, Comparable {

    /**
     * 0 means free text, 1 a provisional designation, and 2 to 5 the P-L, T-1, T-2 and T-3
     * suffixes. compareTo sorts by this first.
     */
    public byte type;

    /**
     * Null exactly when the type is 1.
     */
    private String text;
    public ProvisionalDesignation provisional;

    public ObjectName(String name) throws ParseException {
        super();

        this.text = null;
        this.provisional = null;

        // Only four digits, a space and one of the four suffixes in any case take the fixed-text
        // path; for example "2040 P-L" becomes type 2. Any other suffix leaves text null and falls
        // through.
        if (JulianDateUtil.countDigitsFrom(name, 0) == 4 && name.length() > 5 && name.charAt(4) == ' ') {
            String suffix;

            suffix = name.substring(5);
            if (suffix.equalsIgnoreCase("P-L")) {
                this.type = (byte) 2;
                this.text = name;
            } else if (suffix.equalsIgnoreCase("T-1")) {
                this.type = (byte) (2+1);
                this.text = name;
            } else if (suffix.equalsIgnoreCase("T-2")) {
                this.type = (byte) (2+2);
                this.text = name;
            } else if (suffix.equalsIgnoreCase("T-3")) {
                this.type = (byte) (2+3);
                this.text = name;
            }
        }

        if (this.text == null) {
            try {
                this.type = (byte) 1;
                // The type is set to 1 before the attempt and replaced with 0 if the parse fails.
                this.provisional = new ProvisionalDesignation(name, new ParsePosition(0));
            } catch (ParseException ex) {
                // A failed parse is fatal when the name contains a slash, and the error reports
                // the position of the first slash. Otherwise the whole name is kept as free text.
                if (name.contains("/")) {
                    throw new ParseException(name, name.indexOf("/"));
                }

                this.type = (byte) 0;
                this.text = name;
            }
        }
    }

    public ObjectName(DataInput in) throws IOException {
        super();

        readFrom(in);
    }

    @Override protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        if (this.type == (byte) 1) {
            return this.provisional.toString();
        } else {
            return this.text;
        }
    }

    @Override
    public final void readFrom(DataInput in) throws IOException {
        byte version;

        version = in.readByte();

        if (version == 1) {
            this.type = in.readByte();
            // The flag tells which form follows, true for text and false for a provisional
            // designation, matching the order writeTo uses.
            if (in.readBoolean()) {
                this.text = in.readUTF();
                this.provisional = null;
            } else {
                this.text = null;
                this.provisional = new ProvisionalDesignation(in);
            }
        } else {
            throw new ByteIOException(version);
        }
    }

    @Override
    public final void writeTo(DataOutput out) throws IOException {
        out.writeByte(1);

        out.writeByte(this.type);

        if (this.provisional == null) {
            out.writeBoolean(true);
            out.writeUTF(this.text);
        } else {
            out.writeBoolean(false);
            this.provisional.writeTo(out);
        }
    }

    @Override
    public final int compareTo(Object o) {
        ObjectName that;

        that = (ObjectName) o;

        // Types order first, so free text sorts before provisional designations, which sort before
        // suffixed names. Within type 1, compareWith decides; within the text types, case is
        // ignored, so "2040 p-l" equals "2040 P-L".
        if (this.type < that.type) {
            return -1;
        } else if (this.type > that.type) {
            return 1;
        } else if (this.type == (byte) 1) {
            return this.provisional.compareWith(that.provisional);
        } else {
            return this.text.compareToIgnoreCase(that.text);
        }
    }
}
