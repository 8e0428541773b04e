package syvidor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The user's "SyviDor" preferences as a test found them, put back afterwards: the tests share
 * them with the user and with other runs on the machine.
 */
final class SavedPreferences {

    /**
     * Keyed by each node's absolute path; the values map every key to its value as it was saved.
     */
    private final Map<String, Map<String, String>> keys = new HashMap<>();

    SavedPreferences() throws BackingStoreException {
        save(Preferences.userRoot().node("SyviDor"));
    }

    /**
     * Walks the whole tree under "SyviDor", depth first.
     */
    private void save(Preferences node) throws BackingStoreException {
        Map<String, String> values = new HashMap<>();
        for (String key : node.keys())
            values.put(key, node.get(key, null));
        keys.put(node.absolutePath(), values);
        for (String child : node.childrenNames())
            save(node.node(child));
    }

    /**
     * Puts back the saved keys and drops the keys and nodes added since. Where an earlier test
     * moved the user's home to a folder now gone, the store is there and not the user's: it is left.
     */
    void restore() throws BackingStoreException {
        if (!new File(System.getProperty("user.home")).isDirectory())
            return;
        // First the saved values go back over any changed ones; node(path) recreates a node
        // removed since.
        keys.forEach((path, values) -> values.forEach(Preferences.userRoot().node(path)::put));
        // Then keys and nodes that were not saved are dropped.
        restore(Preferences.userRoot().node("SyviDor"));
        // Written out now, so the next test or run sees the restored store.
        Preferences.userRoot().node("SyviDor").flush();
    }

    private void restore(Preferences node) throws BackingStoreException {
        Map<String, String> values = keys.get(node.absolutePath());
        // A path with no saved entry did not exist at save time; removeNode takes its children
        // with it, so there is no recursion into them.
        if (values == null) {
            node.removeNode();
            return;
        }
        for (String key : node.keys())
            if (!values.containsKey(key))
                node.remove(key);
        for (String child : node.childrenNames())
            restore(node.node(child));
    }
}
