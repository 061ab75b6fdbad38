/*
 * Wraps a vocabulary Term for display pages, passing its path and name through and building a
 * comma-joined list of its synonyms and related category names.
 */
package com.privoza.servlet.admin.vocab;

import com.privoza.vocabulary.Term;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

/**
 *	DisplayTerm
 *	Display term meta data
 */
public class DisplayTerm implements Serializable
{
	private static final Log log = LogFactory.getLog(DisplayTerm.class);

	private Term _term = null;

	public DisplayTerm(Term t)
	{
		super();
		_term = t;
	}

	protected void setTerm(Term t)
	{
		_term = t;
	}
	public Term getTerm()
	{
		return _term;
	}

	/**
	 * Each getter dereferences the wrapped term, so it needs a non-null Term.
	 */
	public String getPath()
	{
		return _term.getPath();
	}

	public String getDisplayPath()
	{
		return VocabUtil.getDisplayPathForTermPath(_term.getPath());
	}

	public String getName()
	{
		return _term.getName();
	}

	/**
	 * Synonyms come first, then related term names, joined by commas without spaces: synonyms
	 * {car, auto} and related {Truck} give "car,auto,Truck". A TeamsException is logged, and
	 * whatever was gathered before it is returned. An empty result becomes null rather than an
	 * empty string.
	 */
	public String getSynonymAndRelatedTermString()
	{
		StringBuffer ret = new StringBuffer("");

		try
		{
			log.debug("DisplayTerm::retrieving synonyms for " + _term.getName());
			String[] syn = _term.retrieveSynonyms();
			if (syn != null)
			{
				for (int i=0; i < syn.length; i++)
				{
					if (ret.length() > 0) ret.append(",");
					ret.append(syn[i]);
				}
			}

			log.debug("DisplayTerm::retrieving related categories for " + _term.getName());
			Term[] rel = _term.retrieveRelatedTerms();
			if (rel != null)
			{
				for (int i=0; i < rel.length; i++)
				{
					if (ret.length() > 0) ret.append(",");
					ret.append(rel[i].getName());
				}
			}
		}
		catch (TeamsException te)
		{
			log.error("DisplayTerm::An error occurred getting synonyms or related categories for category " + _term.getPath() + ":" + te, te);
		}

		return (ret.length() == 0) ? null : ret.toString();
	}

}
