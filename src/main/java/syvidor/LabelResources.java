package syvidor;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class LabelResources {

  /**
   * Returns the value in the <var>bundleName</var> bundle with <var>key</var> argument.
   */

  public static String getLabel(String bundleName, String key, Object... args) {
    return getLabelFromBundle(bundleName, key, args);
  }

  
  /**
   * Returns the value with <var>key</var> argument from the <var>bundleName</var>
   * bundle.
   */
  
  public static String getLabelFromBundle(String bundleName, String key, Object... args) {
    try {
      // A missing bundle or key lands in the catch below.
      String value = ResourceBundle.getBundle(bundleName).getString(key);
      return (args.length == 0) ? value : MessageFormat.format(value, args);
    }
    catch (NullPointerException | MissingResourceException e) {
      System.out.println(e);
    }
    // On failure the key itself is returned, so callers always get a non-null string.
    return key;
  }
  
} //class LabelResources
