/*
 * Accepts only files named SyviDor-Help.html, ignoring case, for the dialog that locates offline
 * help.
 */
package syvidor;

import java.io.File;
import java.io.FilenameFilter;

final class HelpFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File directory, String fileName) {
        return fileName.equalsIgnoreCase("SyviDor-Help.html");
    }
}
