package syvidor;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Unita' di misura scalabile.
 * A scala, cui vanno aggiunti/sottratti degli offset.
 * Come ad esempio i gradi Celsius.
 */
public final class ScaledUnit extends Unit
   {
    /**
     * Moltiplicatore: in formattazione il valore interno viene diviso per questo,
     * in parsaggio il valore letto viene moltiplicato per questo.
     */
    public double multiplier;
    
    /**
     * Offset del valore: sottratto dopo avere scalato in formattazione,
     * sommato prima di scalare in parsaggio.
     * Di solito vale 0; ad esempio per i gradi Celsius vale 273.15.
     */
    public double offset;
    
    /**
     * Formattatore numerico.
     */
    public UnitFormatter formatter;

    /**
     * Costruttore di una unita' di misura standard.
       @param name Nome dell'unita'.
       @param style Sistema a cui l'unita' appartiene.
       @param dimension Dimensione.
       @param multiplier Moltiplicatore.
       @param offset Offset del valore.
     */
    public ScaledUnit(String name, NamingStyle style, Dimension2 dimension, double multiplier, double offset)
       {
        super(name, style, dimension);
        this.multiplier = multiplier;
        this.offset = offset;
        reload();
       }

    /**
       @param name Nome dell'unita'.
       @param style Sistema a cui l'unita' appartiene.
       @param dimension Dimensione.
       @param multiplier Moltiplicatore.
     */
    public ScaledUnit(String name, NamingStyle style, Dimension2 dimension, double multiplier)
       {
        this(name, style, dimension, multiplier, 0.0);
       }
    
    /**
       @param name Nome dell'unita'.
       @param style Sistema a cui l'unita' appartiene.
       @param dimension Dimensione.
     */
    public ScaledUnit(String name, NamingStyle style, Dimension2 dimension)
       {
        this(name, style, dimension, 1D, 0.0);
       }
    
    @Override
    public final String toString()
       {
        return super.toString() + ": multiplier=" + multiplier + ", offset=" + offset;
       }
    
    @Override
    public final void reload()
       {
        super.reload();
        
        // The locale is read once, when the unit is built. A later default-locale change does not
        // affect units that already exist.
        Locale locale = Locale.getDefault();
        formatter = new UnitFormatter(locale);
       }

    @Override
    public final String format(double value)
       {
        // The internal value is scaled down first, then the offset is subtracted. For
        // DEGREE_CELSIUS, 300 K prints as 300/1 - 273.15 = 26.85.
        return formatter.format(value/multiplier - offset);
       }

    @Override
    public final String format(double value, int maxDigits)
       {
        String text = format(value);
        
        // The character count, including the sign and separators, is what is measured against
        // maxDigits.
        int digitsExcess = text.length() - maxDigits;
        if (digitsExcess <= 0) return text;
        
        // Senza separatore decimale non c'e' nulla da ridurre
        char decimalSeparator = formatter.plainFormat.getDecimalFormatSymbols().getDecimalSeparator();
        int decimalSeparatorIndex = text.indexOf(decimalSeparator);
        // Text with no separator, or with the separator first, is returned even if it is longer
        // than maxDigits.
        if (decimalSeparatorIndex <= 0) return text;
        
        int digitsBeforeSeparator = decimalSeparatorIndex;
        
        // Il segno meno non e' una cifra
        char minusSign = formatter.plainFormat.getDecimalFormatSymbols().getMinusSign();
        if (text.charAt(0) == minusSign) digitsBeforeSeparator--;
        
        int exponentSeparatorIndex = text.lastIndexOf(formatter.symbols.getExponentSeparator());
        int digitsAfterSeparator;
        // With an exponent, only the digits between the separator and the exponent count as
        // fraction digits.
        if (exponentSeparatorIndex >= 0) digitsAfterSeparator = exponentSeparatorIndex - decimalSeparatorIndex;
        else digitsAfterSeparator = text.length() - decimalSeparatorIndex;
        // Removes the separator itself from the count.
        digitsAfterSeparator--;
        
        int actualDigits =  digitsBeforeSeparator + digitsAfterSeparator;
        // For example "12.3456" with maxDigits 5 gives an excess of 2, 2 + 4 = 6 digits, and a
        // target of 4 significant digits.
        int formattingDigits = actualDigits - digitsExcess;
        
        // Adegua se occorre prima della decimal
        if (digitsBeforeSeparator == 1)
           {
            char digit0 = text.charAt(decimalSeparatorIndex - 1); // Prima della decimal
            if (digit0 == '0')
               {
                // A lone leading zero is not significant, so it is not counted.
                formattingDigits--;
                
                // Adegua se occorre dopo la decimal
                for (int j=decimalSeparatorIndex + 1; j<=decimalSeparatorIndex + digitsAfterSeparator; j++)
                   {
                    char digitj = text.charAt(j);
                    if (digitj != '0') break;

                    // Leading zeros after the separator are not significant either. For "0.00123"
                    // the target drops by three: one for the integer zero and two for the fraction
                    // zeros.
                    formattingDigits--;
                   }
               }
           }

        // Almeno le cifre a sx della decimal
        formattingDigits = Math.max(formattingDigits, digitsBeforeSeparator);
        // Formats the original value again, not the text, so rounding is done by the formatter.
        String formattedText = formatWithPrecision(value, formattingDigits);
        return formattedText;
       }
    
    @Override
    public final String formatWithPrecision(double value, int maxDigits)
       {
        // Never asks for more digits than the unit's precision.
        maxDigits = Math.min(maxDigits, precisionLimit);
        
        int maxDigitsSave = formatter.significantDigits; // Save
        formatter.significantDigits = maxDigits;
        String text = format(value);
        // The formatter is shared by every call on this unit, so its normal digit limit must be
        // put back.
        formatter.significantDigits = maxDigitsSave; // Restore

        return text;
       }

    @Override
    public final double parse(String text) throws ParseException
       {
        Number number;
        
        // Prova standard
        number = tryParse(text);
        
        // Prova aggiungendo uno zero
        if (number == null) number = tryParse(text + "0");
        
        if (number == null)
           {
            ParsePosition pp = new ParsePosition(0);
            // Parses the original text once more only to obtain the error position for the
            // exception.
            formatter.parse(text, pp);
            throw new ParseException(text, pp.getErrorIndex());
           }
 
        // This is the reverse of format: the offset is added back before scaling up. Parsing
        // "26.85" as DEGREE_CELSIUS gives (26.85 + 273.15) * 1 = 300.
        double value = number.doubleValue() + offset;

        value = value * multiplier;
        
        return value;
       }

    @Override
    public final boolean isOffset()
       {
        return false;
       }
    
    /**
     * Prova a deformattare.
       @param text Testo da deformattare.
       @return Numero letto, o null se il testo non e' stato letto per intero.
     */
    private Number tryParse(String text)
       {
        ParsePosition pp = new ParsePosition(0);
        Number number = formatter.parse(text, pp);
        // A partial read, for example "12abc", counts as a failure rather than as 12.
        if (pp.getIndex() != text.length()) return null;

        return number;
       }
   }
