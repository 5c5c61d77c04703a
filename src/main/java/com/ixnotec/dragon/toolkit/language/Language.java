/*
 * Bundles one language's identifiers for the Elvis, Vocalizer and Vocon engines (each may be null)
 * with a grammar-language string and a display text, and gives the class value equality over them.
 * Instances are created only inside this package because the constructor is package-private. The
 * static helper maps a Locale to a grammar-language string by delegating to GrammarLanguage.
 */
package com.ixnotec.dragon.toolkit.language;

import com.ixnotec.dragon.toolkit.elvis.ElvisLanguage;
import com.ixnotec.dragon.toolkit.util.internal.ObjectUtils;
import com.ixnotec.dragon.toolkit.vocalizer.VocalizerLanguage;
import com.ixnotec.dragon.toolkit.vocon.VoconLanguage;

import java.util.Locale;

public class Language {
	
	private final ElvisLanguage _elvisLanguage;
	private final VocalizerLanguage _vocalizerLanguage;
	private final VoconLanguage _voconLanguage;
	private final String _grammarLanguage;
	private final String _desc;
	
	/**
	 * The grammar language must be non-null, because equals and hashCode dereference it. The
	 * engine languages may be null, and hashCode counts a null one as zero.
	 */
	Language(ElvisLanguage elvisLanguage, VocalizerLanguage vocalizerLanguage, VoconLanguage voconLanguage,
	        String grammarLanguage, String desc) {
		_elvisLanguage = elvisLanguage;
		_vocalizerLanguage = vocalizerLanguage;
		_voconLanguage = voconLanguage;
		_grammarLanguage = grammarLanguage;
		_desc = desc;
	}
	
	public static String getGrammarLanguage(Locale locale) {
		return GrammarLanguage.getGrammarLanguage(locale);
	}
	
	@Override
	public boolean equals(Object other) {
		boolean isEqual = true;
		
		if (other == this) {
			isEqual = true;
		} else if (other == null) {
			isEqual = false;
		} else if (!(other instanceof Language)) {
			isEqual = false;
		} else {
			Language otherLang = (Language) other;
			// The description is left out of the comparison, so two instances with different
			// display text but the same four identifiers are equal.
			isEqual = _grammarLanguage.equals(otherLang._grammarLanguage)
			        && ObjectUtils.compareObjects(_elvisLanguage, otherLang._elvisLanguage)
			        && ObjectUtils.compareObjects(_vocalizerLanguage, otherLang._vocalizerLanguage)
			        && ObjectUtils.compareObjects(_voconLanguage, otherLang._voconLanguage);
		}
		return isEqual;
	}
	
	/**
	 * Returns the same string as getGrammarLanguage, because both names read one field.
	 */
	public String getCloudLanguage() {
		return _grammarLanguage;
	}
	
	public ElvisLanguage getElvisLanguage() {
		return _elvisLanguage;
	}
	
	public String getGrammarLanguage() {
		return _grammarLanguage;
	}
	
	public VocalizerLanguage getVocalizerLanguage() {
		return _vocalizerLanguage;
	}
	
	public VoconLanguage getVoconLanguage() {
		return _voconLanguage;
	}
	
	@Override
	public int hashCode() {
		// Sums the hashes of the four fields that equals compares, with each null engine language
		// adding 0. For example, a language with only a grammar string hashes to that string's
		// hash.
		int rv = _grammarLanguage.hashCode();
		rv += (_elvisLanguage == null) ? 0 : _elvisLanguage.hashCode();
		rv += (_vocalizerLanguage == null) ? 0 : _vocalizerLanguage.hashCode();
		rv += (_voconLanguage == null) ? 0 : _voconLanguage.hashCode();
		return rv;
	}
	
	@Override
	public String toString() {
		return _desc;
	}
}
