/*
 * Adapts a FilenameFilter to the Swing chooser's FileFilter by passing each file's parent
 * directory and name. Directories are always accepted so the user can still browse into them.
 */
package syvidor;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

final class FilenameFileFilter extends FileFilter {
    private FilenameFilter filter;
    private String description;

    FilenameFileFilter(FilenameFilter filter, String description) {
        this.filter = filter;
        this.description = description;
    }

    @Override
    public final boolean accept(File file) {
        return file.isDirectory() || filter.accept(file.getParentFile(), file.getName());
    }

    @Override
    public final String getDescription() {
        return description;
    }
}
