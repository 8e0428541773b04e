/*
 * Orders imported objects by ascending epoch, so sorting with it puts the earliest epoch first;
 * equal epochs compare as zero.
 */
package syvidor;

import java.util.Comparator;

final class ByValueComparator implements Comparator
{
    private ObjectImporter owner;

    ByValueComparator(ObjectImporter owner)
    {
        this.owner = owner;
    }

    public final int compare(Object a, Object b)
    {
        ImportedObject a1 = (ImportedObject) a;
        ImportedObject b1 = (ImportedObject) b;
        // Uses plain < and >, so a NaN epoch compares as equal to every other epoch.
        if(a1.getEpoch() < b1.getEpoch())
            return -1;
        else if(a1.getEpoch() > b1.getEpoch())
            return 1;
        else
            return 0;
    }
}
