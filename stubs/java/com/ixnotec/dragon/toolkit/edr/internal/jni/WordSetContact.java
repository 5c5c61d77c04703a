// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.edr.internal.jni;

import java.util.ArrayList;
import java.util.List;

/** A word set of contact names: full, first, last, middle name and nickname. */
public class WordSetContact extends WordSet {
    final List<String[]> contacts = new ArrayList<>();

    public void addContact(String fullName, String firstName, String lastName, String middleName, String nickname) {
        contacts.add(new String[]{fullName, firstName, lastName, middleName, nickname});
    }
}
