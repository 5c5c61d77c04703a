// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.language;

import com.ixnotec.dragon.toolkit.elvis.ElvisLanguage;
import com.ixnotec.dragon.toolkit.vocalizer.VocalizerLanguage;
import com.ixnotec.dragon.toolkit.vocon.VoconLanguage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The languages known here: one for each language-and-country locale of the platform. */
class LangSpecs {
    static final List<Language> ALL_LANGUAGES;

    static {
        Map<String, Language> all = new LinkedHashMap<>();
        for (Locale locale : Locale.getAvailableLocales()) {
            if (locale.getCountry().isEmpty() || !locale.getVariant().isEmpty()) continue;
            String name = GrammarLanguage.getGrammarLanguage(locale);
            if (name == null || name.length() != 7 || all.containsKey(name)) continue;
            all.put(name, new Language(new ElvisLanguage(name), new VocalizerLanguage(name), new VoconLanguage(name),
                    name, locale.getDisplayName(Locale.ENGLISH)));
        }
        ALL_LANGUAGES = new ArrayList<>(all.values());
    }
}
