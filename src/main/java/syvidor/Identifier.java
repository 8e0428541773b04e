package syvidor;

import java.io.Serializable;

/**
 * Identifier compared by runtime class, type and a case-insensitive name; a subclass never equals
 * its base class.
 */
public class Identifier
    implements Serializable, Cloneable
{
    public String name;
    public Class type = byteArrayClass;

    // cached case-insensitive packing of the name, see hashName();
    // 0 = not computed yet, negative = the name can't be packed
    private long nameHash = 0;
    private Class ownClass = this.getClass();

    public static final Class byteArrayClass = new byte[0].getClass();

    public Identifier(String name)
    {
        this.name = name;
    }

    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    public String toString()
    {
        return name;
    }

    /**
     * Casts without an instanceof check, so a non-Identifier argument throws ClassCastException
     * instead of returning false.
     */
    public boolean equals(Object aThat)
    {
        if(aThat == null || this.ownClass != ((Identifier) aThat).ownClass)
            return false;
        String name2 = ((Identifier) aThat).name;
        Class type2 = ((Identifier) aThat).type;
        // Two null names match, but a null name never matches a non-null one.
        return (type == type2 &&
                (name == name2 ||
                        name != null && name2 != null && namesMatch((Identifier) aThat)));
    }

    public int hashCode()
    {
        int h = 31 * ownClass.hashCode() + (type == null ? 0 : type.hashCode());
        // Leading spaces pack to zero, so namesMatch finds " A" equal to "A"; trimmed to agree.
        String key = name == null ? "" : name.trim();
        for(int n = 0; n < key.length(); n++)
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(key.charAt(n)));
        return h;
    }

    public Identifier copy()
    {
        Identifier that = new Identifier(name);
        that.copyTypeFrom(this);
        return that;
    }

    /**
     * Looser than equals: a null name or null type on either side acts as a wildcard, and subclass
     * and base class are compatible either way round.
     */
    public boolean isCompatibleWith(Identifier id)
    {
        if(id == null)
            return false;
        return !(id.name != null && name != null && !namesMatch(id)) &&
                (id.type == null || type == null || id.type == type) &&
                (ownClass.isAssignableFrom(id.ownClass) ||
                        id.ownClass.isAssignableFrom(ownClass));
    }

    public void copyTypeFrom(Identifier id)
    {
        type = id.type;
    }

    /**
     * Caches packed hashes on both identifiers as a side effect; equal packed values mean equal
     * names ignoring case.
     */
    private boolean namesMatch(Identifier inputId)
    {
        Identifier that = this;
        while(that.name != null && inputId != null && inputId.name != null)
        {
            if(that.name == inputId.name) // same reference
                return true;
            // Both hashes are already known, so the packed values decide without touching the
            // strings.
            if(that.nameHash > 0 && inputId.nameHash > 0)
                if(that.nameHash == inputId.nameHash)
                    return true;
                else
                    return false;
            // Ten characters of 6 bits fill 60 bits, so longer names can't be packed and go
            // straight to string comparison.
            if(that.name.length() > 10) // too long to pack into 64 bits
            {
                return that.name.equalsIgnoreCase(inputId.name);
            }

            // calculate the hash if it's not there
            if(that.nameHash == 0)
                that.nameHash = hashName(that.name);
            if(that.nameHash > 0)
            {
                // Swapping makes the next pass compute the other side's hash; the loop runs at
                // most twice before both hashes exist.
                if(inputId.nameHash == 0) // swap so the other hash gets calculated
                {
                    Identifier temp = inputId;
                    inputId = that;
                    that = temp;
                    continue;
                }
                if(that.nameHash == inputId.nameHash)
                    return true;
                else
                    return false;
            }
            // the name can't be packed, compare the strings
            return that.name.equalsIgnoreCase(inputId.name);
        }
        return false;
    }

    /** Packs a name into 6 bits per character, case-insensitively
     (lowercase letters are folded to uppercase).<br>
     Returns -1 if a character lies outside the 64 codes starting at ' '.
     **/
    private static long hashName(String name)
    {
        long hashValue = 0;
        byte[] chars = name.getBytes();
        byte b;
        for(int n = 0; n < name.length(); n++)
        {
            // Characters below ' ' make b negative, which is not caught here, so the result can be
            // wrong or negative.
            if((b = chars[n]) >= 'a' && b <= 'z')
                b = (byte) (b - ' ');
            b = (byte) (b - 32);
            if(b > 63)
                return -1;
            // pack into a long
            hashValue <<= 6;
            hashValue |= b;
        }
        return hashValue;
    }

    public Object clone()
    {
        return copy();
    }
}
