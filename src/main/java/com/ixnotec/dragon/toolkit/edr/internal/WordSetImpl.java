/*
 * Builds a default word set for the native layer from the surface form of each word in a content
 * manager's list; yields null when no content manager is given.
 */
package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.core.WordList;
import com.ixnotec.dragon.toolkit.edr.internal.jni.WordSet;
import com.ixnotec.dragon.toolkit.edr.internal.jni.WordSetDefault;
import com.ixnotec.dragon.toolkit.grammar.content.ContentManager;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;

public class WordSetImpl extends WordSetBase {

	final private ContentManager _contentManager;

	public WordSetImpl(String id, ContentManager contentManager, FileManager fm) {
		super(id, fm);
		_contentManager = contentManager;
	}
	
	public ContentManager getContentManager(){
		return _contentManager;
	}

	@Override
	public WordSet getEDRWordSet() {
		WordSetDefault wordSet = null;
		if (_contentManager != null) {
			wordSet = new WordSetDefault();
			wordSet.init(getId(), 0);
			// The list is named by the id plus ".lst"; if it is null the set stays initialized but
			// empty.
			WordList list = _contentManager.createWordList(getFileManager(), getId() + ".lst", false);
			if (list != null) {
				WordList.WordIterator iter = list.getFullIterator();
				while (iter.hasNext()) {
					wordSet.addItem(iter.next().getWord().getSurfaceForm());
				}
			}
		}
		return wordSet;
	}

}
