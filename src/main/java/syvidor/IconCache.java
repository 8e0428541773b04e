/*
 * Loads control icons once per code and reuses them; every '+' in the code becomes '/', so
 * 'Help+Help' loads Controls/Help/Help.gif. A null result is retried on the next call.
 */
package syvidor;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

public final class IconCache {
    // Fields

    private static final Map cache = new HashMap();

    // Methods

    public static Icon getIcon(String controlCode) {
        Icon icon;

        if ((icon = (Icon)cache.get(controlCode)) == null) {
            String gifName = controlCode.replace('+', '/') + ".gif";
            icon = UiUtils.loadImageIcon("Controls/" + gifName);
            cache.put(controlCode, icon);
        }
        return icon;
    }
}
