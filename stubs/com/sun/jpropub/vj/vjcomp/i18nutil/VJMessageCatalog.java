// Stand-in for the visual builder's message catalog: reads a message from a resource bundle.
package com.sun.jpropub.vj.vjcomp.i18nutil;

import java.util.ResourceBundle;

public class VJMessageCatalog {
    /** The message under key, or the key itself when the bundle is missing or lacks it. */
    public static String getMessage(ResourceBundle bundle, String key) {
        try {
            return bundle.getString(key);
        } catch (Exception e) {
            return key;
        }
    }
}
