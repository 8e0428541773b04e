/*
 * Parses, compares, formats and stores version strings shaped like
 * major.minor.revision.preRelease, where trailing parts may be missing. The String constructor
 * splits at dots, reading a part as a number only if it is all digits, and puts the rest into
 * preRelease; format writes the same shape back. compareWith orders by the three numbers, ranks a
 * pre-release below the plain version, and otherwise compares pre-release text with a Collator.
 * readFrom and writeTo use a separate binary form tagged by byte 1.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.Collator;

public final class Version implements Persistable, Comparable {
    private int major;
    private int minor;
    private int revision;
    private String preRelease;
    /**
     * A default-locale Collator is used only for comparing pre-release text.
     */
    private Collator collator = Collator.getInstance();

    /**
     * Read once at class load, so findNonDigit checks its bounds only when assertions are enabled.
     */
    private static boolean assertionsOff = !Version.class.desiredAssertionStatus();

    public Version() {
        // Gives 0.0 with an empty pre-release.
        this("", (byte) 0);
    }

    private Version(String preRelease, byte unused) {
        this.major = 0;
        this.minor = 0;
        this.revision = 0;
        this.preRelease = preRelease;
    }

    public Version(String version) {
        String text;
        if ((text = version) == null) {
            throw new IllegalArgumentException();
        }

        int length;
        Version version1;
        version1 = this;
        length = text.length();
        version1.major = 0;
        version1.minor = 0;
        version1.revision = 0;
        version1.preRelease = "";

        int i, j, k;
        // An empty string leaves all numbers zero and an empty preRelease.
        if ((i = findNonDigit(text, 0)) == length && i != 0) {
            // Integer.parseInt throws NumberFormatException when a digit run exceeds int range.
            version1.major = Integer.parseInt(text.substring(0, i));
        } else if (i != 0 && text.charAt(i) == '.') {
            version1.major = Integer.parseInt(text.substring(0, i));
            if ((j = findNonDigit(text, i + 1)) == length && j != i + 1) {
                version1.minor = Integer.parseInt(text.substring(i + 1, j));
            } else if (j != i + 1 && text.charAt(j) == '.') {
                version1.minor = Integer.parseInt(text.substring(i + 1, j));
                if ((k = findNonDigit(text, j + 1)) == length && k != j + 1) {
                    version1.revision = Integer.parseInt(text.substring(j + 1, k));
                } else if (k != j + 1 && text.charAt(k) == '.') {
                    version1.revision = Integer.parseInt(text.substring(j + 1, k));
                    version1.preRelease = text.substring(k + 1);
                } else {
                    // "4.2.x" keeps revision 0 with preRelease "x".
                    version1.preRelease = text.substring(j + 1);
                }
            } else {
                // "5.1x" gives major 5 and preRelease "1x", with minor left at 0.
                version1.preRelease = text.substring(i + 1);
            }
        } else {
            // With no leading digits, as in "v5.1", the whole string becomes preRelease.
            version1.preRelease = text.substring(0);
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Version)) return false;

        Version other;
        // preRelease is matched exactly here, not through the Collator.
        return this.major == (other = (Version) o).major && this.minor == other.minor && this.revision == other.revision && this.preRelease.equals(other.preRelease);
    }

    @Override
    public final int hashCode() {
        // Uses the same four parts as equals, so equal versions hash alike.
        return (((527 + this.major) * 31 + this.minor) * 31 + this.revision) * 31 + this.preRelease.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb;
        sb = new StringBuilder(100);
        sb.append("major number = ").append(this.major);
        sb.append(", minor number = ").append(this.minor);
        sb.append(", revision number = ").append(this.revision);
        sb.append(", pre-release code = ").append(this.preRelease);
        return sb.toString();
    }

    public final int compareWith(Version other) {
        if (this.major < other.major) return -1;
        if (this.major > other.major) return 1;
        if (this.minor < other.minor) return -1;
        if (this.minor > other.minor) return 1;
        if (this.revision < other.revision) return -1;
        if (this.revision > other.revision) return 1;
        // "5.1.beta" ranks below "5.1", although "beta" is longer.
        if (!this.preRelease.isEmpty() && other.preRelease.isEmpty()) return -1;
        if (this.preRelease.isEmpty() && !other.preRelease.isEmpty()) return 1;
        // Collator.compare may return any negative or positive int, so callers should test only
        // the sign.
        return collator.compare(this.preRelease, other.preRelease);
    }

    @Override
    public final void readFrom(DataInput input) throws IOException {
        byte value;
        // Only tag 1 is known; any other tag throws.
        if ((value = input.readByte()) == 1) {
            this.major = input.readInt();
            this.minor = input.readInt();
            this.revision = input.readInt();
            this.preRelease = input.readUTF();
        } else {
            throw new ByteIOException(value);
        }
    }

    @Override
    public final void writeTo(DataOutput output) throws IOException {
        output.writeByte(1);
        output.writeInt(this.major);
        output.writeInt(this.minor);
        output.writeInt(this.revision);
        output.writeUTF(this.preRelease);
    }

    public final String format() {
        StringBuilder sb;
        (sb = new StringBuilder()).append(this.major);
        sb.append('.').append(this.minor);
        // Revision 0 is left out, so Version("5.1.rc") formats as "5.1.rc" and parses back the
        // same.
        if (this.revision > 0) sb.append('.').append(this.revision);
        if (!this.preRelease.isEmpty()) sb.append('.').append(this.preRelease);
        return sb.toString();
    }

    //HELPERS
    private static int findNonDigit(String string, int start) {
        int length = string.length();
        // start may equal the length, which returns the length.
        if (!assertionsOff && (start < 0 || start > length)) {
            throw new AssertionError("string=" + string + ", start=" + start);
        }

        for (int i = start; i < length; ++i) {
            if (!Character.isDigit(string.charAt(i))) {
                return i;
            }
        }
        return length;
    }

    @Override
    public final int compareTo(Object that) {
        // Any argument that is not a Version throws ClassCastException.
        return compareWith((Version) that);
    }
}
