package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Gravity field represented by a spherical harmonic series: an array js for the zonal harmonics and a pair of arrays
 * cs and ss for the cosine and sine terms.
 *
 * The field carries a "normalized" flag, which is false on construction.
 */
public
class GravityField implements Persistable, Cloneable {

    /**
     * Field with no coefficients.
     **/
    public static final GravityField ZERO = new GravityField("ZERO");

    /**
     * Optional name for describing the data.
     **/
    private String name;

    /**
     * The current status of coefficient rescaling.
     **/
    private boolean normalized;

    /**
     * The zonal harmonic coefficients.
     **/
    public double[] zonalCoefficients;

    /**
     * The cosine coefficients of the harmonic expansion.
     **/
    public double[][] cosCoefficients;

    /**
     * The sine coefficients of the harmonic expansion.
     **/
    public double[][] sinCoefficients;

    /**
     * Build a data set from the given information.
     *
     * @param name              String documentation.
     * @param zonalCoefficients zonal harmonic data.
     * @param cosCoefficients   cos data.
     * @param sinCoefficients   sin data.
     * @see GravityField
     **/
    public
    GravityField (String name, double[] zonalCoefficients, double[][] cosCoefficients, double[][] sinCoefficients) {
        this.name = name;
        this.normalized = false;
        this.zonalCoefficients = zonalCoefficients;
        this.cosCoefficients = cosCoefficients;
        this.sinCoefficients = sinCoefficients;
    }

    /**
     * Initialize to empty data.
     *
     * @param name String, optional.
     **/
    private
    GravityField (String name) {
        this(name, new double[0], new double[0][0], new double[0][0]);
    }

    /**
     * Initialize to an empty, unnamed data set.
     **/
    public
    GravityField () {
        this("");
    }

    @Override
    protected
    void finalize () throws Throwable {
        super.finalize();
    }

    @Override
    public
    String toString () {
        StringBuilder output;

        output = new StringBuilder();
        output.append(this.name);
        output.append(", normalized = ").append(this.normalized);
        for (int j = 0; j < this.zonalCoefficients.length; j++) {
            output.append("\nJs[" + j + "] = ").append(this.zonalCoefficients[j]);
        }

        for (int j = 0; j < this.cosCoefficients.length; j++) {
            for (int i = 0; i < this.cosCoefficients[j].length; i++) {
                output.append("\nCs[" + j + "][" + i + "] = ").append(this.cosCoefficients[j][i]);
            }
        }

        for (int j = 0; j < this.sinCoefficients.length; j++) {
            for (int i = 0; i < this.sinCoefficients[j].length; i++) {
                output.append("\nSs[" + j + "][" + i + "] = ").append(this.sinCoefficients[j][i]);
            }
        }

        return output.toString();
    }

    /**
     * Make an independent deep copy suitable for editing.
     **/
    public final
    GravityField copy () {

        GravityField field;

        try {
            field = (GravityField) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
        // Each row is cloned as well, so editing the copy never changes this field's arrays.
        field.zonalCoefficients = (double[]) field.zonalCoefficients.clone();
        field.cosCoefficients = (double[][]) field.cosCoefficients.clone();
        for (int n = 0; n < field.cosCoefficients.length; n++) {
            field.cosCoefficients[n] = (double[]) field.cosCoefficients[n].clone();
        }
        field.sinCoefficients = (double[][]) field.sinCoefficients.clone();
        for (int n = 0; n < field.sinCoefficients.length; n++) {
            field.sinCoefficients[n] = (double[]) field.sinCoefficients[n].clone();
        }
        return field;
    }

    /**
     * Read attributes from the input.
     **/
    @Override
    public final
    void readFrom (DataInput input) throws IOException {

        byte version;

        // Only format version 1 is accepted; any other leading byte throws ByteIOException.
        if ((version = input.readByte()) == 1) {
            this.name = input.readUTF();
            this.normalized = input.readBoolean();
            // Lengths are read as signed shorts, so a stored length above 32767 comes back
            // negative and array creation throws NegativeArraySizeException.
            this.zonalCoefficients = new double[input.readShort()];
            for (int j = 0; j < this.zonalCoefficients.length; j++) {
                this.zonalCoefficients[j] = input.readDouble();
            }

            // The cosine and sine tables are ragged; each row carries its own length.
            this.cosCoefficients = new double[input.readShort()][];
            for (int j = 0; j < this.cosCoefficients.length; j++) {
                this.cosCoefficients[j] = new double[input.readShort()];
                for (int n = 0; n < this.cosCoefficients[j].length; n++) {
                    this.cosCoefficients[j][n] = input.readDouble();
                }
            }

            this.sinCoefficients = new double[input.readShort()][];
            for (int j = 0; j < this.sinCoefficients.length; j++) {
                this.sinCoefficients[j] = new double[input.readShort()];
                for (int n = 0; n < this.sinCoefficients[j].length; n++) {
                    this.sinCoefficients[j][n] = input.readDouble();
                }
            }
        } else {
            throw new ByteIOException(version);
        }
    }

    /**
     * Write attributes to the output.
     **/
    @Override
    public final
    void writeTo (DataOutput output) throws IOException {

        // The layout must stay in step with readFrom: version byte, name, flag, then each array
        // length-prefixed.
        output.writeByte(1);
        output.writeUTF(this.name);
        output.writeBoolean(this.normalized);

        // writeShort keeps only the low 16 bits, so arrays longer than 32767 entries cannot be
        // read back.
        output.writeShort(this.zonalCoefficients.length);
        for (int j = 0; j < this.zonalCoefficients.length; j++) {
            output.writeDouble(this.zonalCoefficients[j]);
        }

        output.writeShort(this.cosCoefficients.length);
        for (int j = 0; j < this.cosCoefficients.length; j++) {
            output.writeShort(this.cosCoefficients[j].length);
            for (int n = 0; n < this.cosCoefficients[j].length; n++) {
                output.writeDouble(this.cosCoefficients[j][n]);
            }
        }

        output.writeShort(this.sinCoefficients.length);
        for (int j = 0; j < this.sinCoefficients.length; j++) {
            output.writeShort(this.sinCoefficients[j].length);
            for (int n = 0; n < this.sinCoefficients[j].length; n++) {
                output.writeDouble(this.sinCoefficients[j][n]);
            }
        }
    }

    @Override
    public
    Object clone () {
        return this.copy();
    }
}
