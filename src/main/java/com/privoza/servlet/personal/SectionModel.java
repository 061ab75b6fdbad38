package com.privoza.servlet.personal;

/**
 *	An immutable structure that maps a Section to a model. This is to support
 *	personalization of fields in a form layout agnostic way (i.e. across different custom layouts).
 *
 *	This class is only meant as support class for PersonalGetter and other personalization support classes.
 */
public class SectionModel
{
	/**
	 * Sentinel model id standing for every model, so it must not clash with a real model id.
	 */
	public static final int	ALL_MODELS = -999;
	private Section		m_section = null;		// the section
	private int			m_model	= -1;			// current model

	public SectionModel(Section _section, int _model)
	{
		m_section = _section;
		m_model = _model;
	}

	public String	getSectionName()
	{
		// A SectionModel built without a section reports a null name rather than throwing.
		if (m_section == null)
			return null;
		return m_section.getName();
	}

	public Section	getSection()	{ return m_section; }	
	public int		getModel()		{ return m_model; }

}
