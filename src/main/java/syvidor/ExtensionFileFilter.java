package syvidor;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * Accepts the file names that end with one extension, in any case.
 */
public final class ExtensionFileFilter implements FilenameFilter {

    /** The extension with its dot, in lower case. */
    private final String extension;

    /**
     * @param extension The extension with its dot, such as ".xml".
     */
    public ExtensionFileFilter(String extension) {
        // Lowered with a fixed locale, so matching does not follow the default locale's case
        // rules. A null extension throws here.
        this.extension = extension.toLowerCase(Locale.ENGLISH);
    }

    @Override
    public final boolean accept(File directory, String fileName) {
        return fileName.toLowerCase(Locale.ENGLISH).endsWith(extension);
    }
}
