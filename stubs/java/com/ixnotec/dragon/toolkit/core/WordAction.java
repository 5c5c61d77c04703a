// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/** A word and what to do with it: add (1), remove (2) or update (3). */
public class WordAction {
    private final Word word;
    private final byte action;

    public WordAction(Word word, boolean add) {
        this(word, add ? (byte) 1 : (byte) 2);
    }

    public WordAction(Word word, byte action) {
        this.word = word;
        this.action = action;
    }

    public Word getWord() {
        return word;
    }

    public byte getAction() {
        return action;
    }

    public static void writeListTo(List<WordAction> list, ObjectOutputStream out) throws IOException {
        out.writeInt(list.size());
        for (WordAction a : list) {
            out.writeByte(a.action);
            out.writeUTF(a.word.toJSON().toString());
        }
    }

    public static List<WordAction> readListFrom(ObjectInputStream in) throws IOException {
        int n = in.readInt();
        List<WordAction> list = new ArrayList<>(Math.max(0, n));
        for (int i = 0; i < n; i++) {
            byte action = in.readByte();
            try {
                list.add(new WordAction(Word.createFromJSON(new JSONObject(in.readUTF())), action));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        return list;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WordAction && action == ((WordAction) o).action && word.equals(((WordAction) o).word);
    }

    @Override
    public int hashCode() {
        return word.hashCode() * 31 + action;
    }
}
