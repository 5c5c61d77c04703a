package com.renralio.voicebook.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mask that recognised captions pass through before they are shown (SpeechRecognizer2, FarPresenter). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SensitiveWordFilterTest {

    @Test
    public void masksTheLongestListedWordEverywhereAndNothingElse() {
        SensitiveWordFilter filter = new SensitiveWordFilter();
        filter.updateWords(new HashSet<>(Arrays.asList("ab", "abcd")));
        assertEquals("x****y**z", filter.maskWords("xabcdyabz", '*', 2));
        assertEquals("a b", filter.maskWords("a b", '*', 2));
    }

    @Test
    public void replacingTheListDropsTheOldWords() {
        SensitiveWordFilter filter = new SensitiveWordFilter();
        filter.updateWords(new HashSet<>(Arrays.asList("bad")));
        filter.updateWords(new HashSet<>(Arrays.asList("worse")));
        assertEquals("bad *****", filter.maskWords("bad worse", '*', 2));
    }

    @Test
    public void textLeavingALongerWordMasksOnlyTheListedShorterOne() {
        SensitiveWordFilter filter = new SensitiveWordFilter();
        filter.updateWords(new HashSet<>(Arrays.asList("ab", "abcd")));
        assertEquals("**cx", filter.maskWords("abcx", '*', 2));
    }

    @Test
    public void aListedWordIsMatchedAsWrittenNotAsAPattern() {
        SensitiveWordFilter filter = new SensitiveWordFilter();
        filter.updateWords(new HashSet<>(Arrays.asList("c++")));
        assertEquals("*** and cc", filter.maskWords("c++ and cc", '*', 2));
    }
}
