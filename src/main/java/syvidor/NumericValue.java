package syvidor;

import java.text.ParseException;

/**
 * Rappresenta una quantita' numerica.
 */
public final class NumericValue implements Comparable
   {
    /**
     * Valore non unitarizzato.
     */
    public double value;
    
    /**
     * Unita' di misura.
     */
    public Unit unit;
    
    /**
     * Costruttore.
       @param value Valore non unitarizzato.
       @param unit Unita' di misura.
     */
    public NumericValue(double value, Unit unit)
       {
        // Neither argument is checked; a null unit makes equals, hashCode, toString and the
        // formatting methods throw.
        this.value = value;
        this.unit = unit;
       }
    
    /**
     * Costruttore.
       @param unit Unita' di misura.
     */
    public NumericValue(Unit unit)
       {
        // The value starts at zero in the given unit.
        this(0D, unit);
       }

    /**
     * Costruttore.
     */
    public NumericValue()
       {
        // A bare instance is zero in SkyUnits.DECIMAL, the dimensionless unit with multiplier 1.
        this(SkyUnits.DECIMAL);
       }
    
    //********************************************************************************************
    //  Parte standard
    //********************************************************************************************
    
    @Override
    protected final void finalize() throws Throwable
       {
        super.finalize();
       }

    @Override
    public final boolean equals(Object obj)
       {
        if (obj == this) return true;
        
        if (!(obj instanceof NumericValue)) return false;
        
        NumericValue data = (NumericValue)obj;
        // Comparing with != means a NaN value is never equal to another NaN, not even to itself.
        if (value != data.value) return false;
        // Equality needs the same unit object state as well as the same internal value.
        if (!unit.equals(data.unit)) return false;
        
        return true;
       }
    
    @Override
    public final int hashCode()
       {
        final int multiplier = 31;        
        int result = 17;
        final long bits = Double.doubleToLongBits(value);
        // Folds the 64 bits of the double into 32 by XOR of the high and low halves.
        result = multiplier*result + (int)(bits ^ (bits >>> 32));
        result = multiplier*result + unit.hashCode();
        return result;
       }

    @Override
    public final String toString()
       {
        // The unit name always follows the formatted number after one space.
        return format() + " " + unit.getName();
       }
    
    //********************************************************************************************
    //  Formattazione e parsaggio
    //********************************************************************************************
    
    /**
     * Formatta il valore come stringa.
       @return Valore formattato.
     */
    public final String format()
       {
        return unit.format(value);
       }
    
    /**
     * Formatta il valore come stringa con massimo numero di cifre.
       @param maxDigits Massimo numero di cifre.
       @return Valore formattato.
     */
    public final String format(int maxDigits)
       {
        return unit.format(value, maxDigits);
       }
    
    /**
     * Deformatta il valore passato come stringa.
       @param text Testo da deformattare.
     */
    public final void parse(String text) throws ParseException
       {
        // Surrounding whitespace is dropped before the unit parses the text.
        text = text.strip();
        // The unit is kept. If parsing throws, the old value stays, because the assignment never
        // runs.
        value = unit.parse(text);
       }
    
    //********************************************************************************************
    //  Comparazione
    //********************************************************************************************
    
    /**
     * Comparing; both values must have the same dimension.
       @return 0 if equal, -1 if this is less then parameter, else 1.
       @param o2 Object to be compared.
     */
    @Override
    public final int compareTo(Object o2)
       {
        // A non-NumericValue argument fails here with a ClassCastException.
        NumericValue data2 = (NumericValue)o2;
        NumericValue data1 = this;
        
        // Quantities of different dimensions have no order, so this throws rather than returning a
        // result.
        if (data1.unit.category != data2.unit.category) throw new RuntimeException(data1.unit + " : " + data2.unit);
        
        double v1 = data1.value;
        double v2 = data2.value;
        // Internal values are compared, so 1 Kilometer sorts after 999 Meter whatever their units.
        // Double.compare puts NaN above everything and -0.0 below 0.0.
        return Double.compare(v1, v2);
       }
   }
