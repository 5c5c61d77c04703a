/*
 * Builds a contact word set for the native layer from a structured contact list, where each word's
 * custom form supplies first, last and middle names; yields null when no content manager is given.
 */
package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.core.WordList;
import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.edr.internal.jni.WordSet;
import com.ixnotec.dragon.toolkit.edr.internal.jni.WordSetContact;
import com.ixnotec.dragon.toolkit.grammar.content.StructuredContactManager;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;

public class WordSetContactImpl extends WordSetBase {

	final private StructuredContactManager _contentManager;

	public WordSetContactImpl(String id, StructuredContactManager contentManager, FileManager fileManager) {
		super(id, fileManager);
		_contentManager = contentManager;
	}

	@Override
	public WordSet getEDRWordSet() {
		WordSetContact wordSet = null;
		if (_contentManager != null) {
			wordSet = new WordSetContact();
			wordSet.init(getId(), 0);
			// The list is named by the id plus ".lst"; if it is null the word set stays
			// initialized but empty.
			WordList list = _contentManager.createWordList(getFileManager(), getId() + ".lst", true);
			if (list != null) {
				WordList.WordIterator iter = list.getFullIterator();
				while (iter.hasNext()) {
					Data.Dictionary customForm = iter.next().getWord().getCustomForm();
					String firstName = "";
					String lastName = "";
					String middleName = "";
					if (customForm.getString("fn") != null)
						firstName = customForm.getString("fn").toString();
					if (customForm.getString("ln") != null)
						lastName = customForm.getString("ln").toString();
					if (customForm.getString("mn") != null)
						middleName = customForm.getString("mn").toString();
					// Missing keys stay empty strings and the order is first, last, middle, so a
					// form with only "fn" set to Ann gives "Ann  " with two trailing spaces.
					String fullname = firstName + " " + lastName + " " + middleName;
					wordSet.addContact(fullname, firstName, lastName, middleName, "");
				}
			}
		}
		return wordSet;
	}

}
