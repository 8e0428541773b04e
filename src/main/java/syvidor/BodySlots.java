/*
 * Holds twenty public Body2 slots, body1 to body20, and toString joins all twenty in numeric order
 * with ", " between them.
 */
package syvidor;

public final class BodySlots {
    public Body2 body1, body2, body3, body4, body5, body6, body7, body8, body9, body10,
            body11, body12, body13, body14, body15, body16, body17, body18, body19, body20;
    
    @Override
    @SuppressWarnings({"deprecation", "all"})
    protected final void finalize() throws Throwable {super.finalize();}
    
    @Override
    public final String toString() {
        final StringBuilder str = new StringBuilder();
        
        // Empty slots are included, because StringBuilder.append prints a null reference as
        // "null". With only body1 set, the result is its string followed by nineteen ", null"
        // entries.
        str.append(body1);
        str.append(", ").append(body2);
        str.append(", ").append(body3);
        str.append(", ").append(body4);
        str.append(", ").append(body5);
        str.append(", ").append(body6);
        str.append(", ").append(body7);
        str.append(", ").append(body8);
        str.append(", ").append(body9);
        str.append(", ").append(body10);
        str.append(", ").append(body11);
        str.append(", ").append(body12);
        str.append(", ").append(body13);
        str.append(", ").append(body14);
        str.append(", ").append(body15);
        str.append(", ").append(body16);
        str.append(", ").append(body17);
        str.append(", ").append(body18);
        str.append(", ").append(body19);
        str.append(", ").append(body20);
        
        return str.toString();
    }
}
