package com.ixnotec.dragon.toolkit.language;

import static org.junit.Assert.assertSame;

import com.ixnotec.dragon.toolkit.elvis.ElvisLanguage;
import com.ixnotec.dragon.toolkit.vocalizer.VocalizerLanguage;
import com.ixnotec.dragon.toolkit.vocon.VoconLanguage;

import org.junit.Test;

/** Looking a language up by one engine's identifier. */
public class LanguagesTest {

    @Test
    public void elvisLookupPassesOverALanguageWithoutAnElvisIdentifier() {
        Language english = Languages.lookupFromGrammarLanguage("eng-USA");
        Language vocalizerOnly = new Language(null, new VocalizerLanguage("xxx-XXX"), new VoconLanguage("xxx-XXX"),
                "xxx-XXX", "Vocalizer only");
        LangSpecs.ALL_LANGUAGES.add(0, vocalizerOnly);
        try {
            assertSame(english, Languages.lookupFromElvisLanguage(new ElvisLanguage("eng-USA")));
        } finally {
            LangSpecs.ALL_LANGUAGES.remove(vocalizerOnly);
        }
    }
}
