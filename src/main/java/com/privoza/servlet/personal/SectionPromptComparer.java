package com.privoza.servlet.personal;

import com.privoza.servlet.common.Session;

import java.text.Collator;
import java.util.Hashtable;
import java.util.Locale;

import ttsg_teams.common.common.Comparer;
import ttsg_teams.common.teamsi18n.TeamsI18n;

/**
* Compares Section objects by prompt for sorting.
*/
public class SectionPromptComparer implements Comparer
{
	Locale		m_locale	= null;
	/**
	 * Caches prompt-to-translation lookups for this comparer's lifetime; it is a Hashtable, so it
	 * is safe to share between threads.
	 */
	Hashtable	m_prompts	= new Hashtable();

	/**
	*	Creates new SectionPromptComparer with default settings.
	*/
	public SectionPromptComparer()	{}

    /** 
    *	Creates new SectionPromptComparer to appropriately sort localized prompts.
    *
    *   @param _session user session. Tells which localized prompts should be.
    */
    public SectionPromptComparer(Session _session)
    {
		// The session locale decides both the translation and the collation rules.
		m_locale	= _session.getLocale();
    }

	/**
	*	Compares two Section objects.
    *
	*	@param _obj1 Section object 1 to compare.
    *	@param _obj2 Section object 2 to compare.
    *   @return a positive value if obj1 is greater than obj2,
    *	a negative value if its less than obj2, 0 otherwise
    */
	public int compare(Object _obj1, Object _obj2)
	{
		Section xi1 = (Section)_obj1;
		Section xi2 = (Section)_obj2;
		int xretVal = 0;
		Collator xcollator = null;
		// By default - use default locale to sort for this locale
		xcollator = Collator.getInstance(java.util.Locale.getDefault());
		
		// If the sorted field is a String -- we sort case insensitive 
		// for this server's locale.
		String xs1 = xi1.getPrompt();
		String xs2 = xi2.getPrompt();
		// If user's locale exists sort localized prompt for that locale.
		if (m_locale != null)
		{
			xcollator = Collator.getInstance(m_locale);
			// Lookup translated prompts locally first.
			String xtrans1 = (String)m_prompts.get(xs1);
			String xtrans2 = (String)m_prompts.get(xs2);
			// If prompt hasn't been translated yet, do it immediately.
			if (xtrans1 == null)
			{
				xtrans1 = TeamsI18n.getText(xs1, m_locale);
				// Translations are cached per prompt, so each prompt is translated at most once
				// per comparer.
				m_prompts.put(xs1, xtrans1);  // Cache the translated result for later quick retrieval.
			}
			if (xtrans2 == null)
			{
				xtrans2 = TeamsI18n.getText(xs2, m_locale);
				m_prompts.put(xs2, xtrans2);  // Cache the translated result for later quick retrieval.
			}
			// Now replace the untranslated prompts with the localized prompts.
			xs1 = xtrans1;
			xs2 = xtrans2;
		}
		// do not compare accents at all !!!!
		xcollator.setStrength(Collator.PRIMARY);
		xretVal = xcollator.compare(xs1, xs2);

		return xretVal;

	}  // compare
}
