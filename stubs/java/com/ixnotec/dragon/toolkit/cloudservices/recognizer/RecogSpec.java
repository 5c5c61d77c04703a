// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.cloudservices.recognizer;

import com.ixnotec.dragon.toolkit.core.WordList;
import com.ixnotec.dragon.toolkit.core.data.Data;

import java.util.Map;

/** A cloud recognition command as sent: its name, settings and the word lists attached. */
public class RecogSpec {
    final String command;
    final Data.Dictionary settings;
    final Map<String, WordList> wordLists;

    RecogSpec(String command, Data.Dictionary settings, Map<String, WordList> wordLists) {
        this.command = command;
        this.settings = settings;
        this.wordLists = wordLists;
    }
}
