/*
 * Writes a record header, column headers, the settings' object values and one formatted row per
 * selected body into a string buffer, then copies it to the clipboard.
 */
package syvidor;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;

public class CopyAction extends Action {

    @Override
    public final void perform(AppFrame f) {
        StringWriter result = new StringWriter();
        try {
            BufferedWriter w = new BufferedWriter(result);
            RecordFormatter formatter = new RecordFormatter();
            Formatter units = f.document.settings;
            w.write(RecordFormatter.recordHeader(f));
            w.write(RecordFormatter.lineSeparator);
            w.write(RecordFormatter.elementColumnHeaders());
            w.write(RecordFormatter.objectValues(units));
            Iterator iterator = f.selectionIterator();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                // Each selected object is cast to Body.
                w.write(formatter.formatRow((Body) object, units));
            }
            // The flush moves buffered text into the StringWriter before it is read.
            w.flush();
            w.close();
        }
        catch (IOException x) {
            x.printStackTrace();
        }
        // This runs even after an IOException.
        UiUtils.copyToClipboard(result.toString());
    }
}
