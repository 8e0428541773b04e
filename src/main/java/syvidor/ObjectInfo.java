package syvidor;

/**
 * The catalog attributes of a star that follow its physical data in a star record.
 */
public interface ObjectInfo extends Persistable {
    /**
     * Being Persistable, implementations are written and read with writeTo and readFrom.
     */
    short getStartYear();

    short getEndYear();

    String getName();

    String getDescription();

    String getCatalogId();

    String getSource();

    int getRank();

    int getSize();

    short getPriority();

    short getLevel();

    byte getKind();

    long getSerial();
}
