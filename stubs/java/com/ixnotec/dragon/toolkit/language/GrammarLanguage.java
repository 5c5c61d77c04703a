// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.language;

import java.util.Locale;

final class GrammarLanguage {
    /** The grammar language of a locale: its three-letter language and country, e.g. "eng-USA". */
    static String getGrammarLanguage(Locale locale) {
        try {
            return locale.getISO3Language() + "-" + locale.getISO3Country();
        } catch (java.util.MissingResourceException e) {
            return null;
        }
    }
}
