/*
 * Resolves a Language from one of its identifiers by scanning the inherited ALL_LANGUAGES
 * collection in order. Each lookup returns the first entry whose matching field equals the
 * argument, or null when none does.
 */
package com.ixnotec.dragon.toolkit.language;

import com.ixnotec.dragon.toolkit.elvis.ElvisLanguage;
import com.ixnotec.dragon.toolkit.vocalizer.VocalizerLanguage;
import com.ixnotec.dragon.toolkit.vocon.VoconLanguage;

public class Languages extends LangSpecs {
	
	/**
	 * Compares the same field as lookupFromGrammarLanguage, so both return the same entry for the
	 * same string. A null argument matches nothing because String.equals(null) is false.
	 */
	public static Language lookupFromCloudLanguage(String cloudLanguage) {
		for (Language l : ALL_LANGUAGES) {
			if (l.getCloudLanguage().equals(cloudLanguage)) {
				return l;
			}
		}
		return null;
	}
	
	public static Language lookupFromElvisLanguage(ElvisLanguage elvisLang) {
		for (Language l : ALL_LANGUAGES) {
			// Entries that have no Elvis language are skipped rather than compared, so an entry
			// missing that engine's language is never returned.
			if (l.getElvisLanguage() != null && l.getElvisLanguage().equals(elvisLang)) {
				return l;
			}
		}
		return null;
	}
	
	public static Language lookupFromGrammarLanguage(String name) {
		for (Language l : ALL_LANGUAGES) {
			if (l.getGrammarLanguage().equals(name)) {
				return l;
			}
		}
		return null;
	}
	
	public static Language lookupFromVocalizerLanguage(VocalizerLanguage vocLang) {
		for (Language l : ALL_LANGUAGES) {
			if (l.getVocalizerLanguage() != null && l.getVocalizerLanguage().equals(vocLang)) {
				return l;
			}
		}
		return null;
	}
	
	public static Language lookupFromVoconLanguage(VoconLanguage voconLang) {
		for (Language l : ALL_LANGUAGES) {
			if (l.getVoconLanguage() != null && l.getVoconLanguage().equals(voconLang)) {
				return l;
			}
		}
		return null;
	}
}
