package com.privoza.servlet.personal;

import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.QSort;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.fielded.data.Category;
import ttsg_teams.fielded.data.FieldList;
import ttsg_teams.search.simple.IdNameNode;

/**
* This class disambiguates personalization saves be grouping of personalization attributes
* into logical units. This allows the calling code to treat different groups of attributes
* differently during the save of personalization parameters.
* These sections also allow the calling code to specify what reference data should be associated
* with the personalization parameters.
*/
public class Section
{
    private static final Log log = LogFactory.getLog(Section.class);
    
	/**
	 * Keyed by section name. Registering a name twice replaces the earlier section. Iteration
	 * order is unspecified, so callers must sort.
	 */
	private static Hashtable m_validSections = new Hashtable();

	// passed for a section that cannot be edited by users on the personalize/advanced screen
	public static final boolean CANNOT_BE_EDITED_BY_USERS = false;

	// list of static definitions of sections
	public static final String SEARCH = "search";
	public static final String IMPRT = "import";
	public static final String EXPORT = "export";
    
	public static final String ADVANCED_EXPORT = "advanced_export";
    public static final String PROPERTY_EDIT = "property_edit";
	public static final String CORE = "core";
	public static final String GALLERY_VIEW = "gallery_view";
	public static final String DETAIL_VIEW = "detail_view";
	public static final String SPREADSHEET_VIEW = "spreadsheet_view";
	public static final String NONE = "none";		// do not do anything (help user that has default views only)
	public static final String STORY_BOARD = "story_board";
	public static final String FEEDBACK = "feedback";
	public static final String BASKET = "basket";
	public static final String VIDEO = "video";
	public static final String PDL = "pdl";
	public static final String HISTORY = "history";
	public static final String PROJECTS = "projects";

	//PRIVATE MEMBERS
	private String	m_name		= null;	// logical name of the section
	private String	m_prompt	= null;	// language-dependent section name
	private Vector	m_RFTs		= new Vector();
	private boolean m_isEditableByUsers = true; // flag that determines weather section
											   // can be viewed and saved by user from personalize/advanced

	// register the known sections and the RFTs a user needs to view each of them
	static
	{
		// Each section's first RFT comes from the constructor; addRFT adds more, and a user needs
		// all of them to access the section.
		Section xsec = new Section(SEARCH, "Search", "SEARCH_FORM");
		xsec.addRFT("SEARCH_GENERAL");
		xsec.addRFT("PERSONALIZE_SEARCH");
		registerSection(xsec);

		xsec = new Section(IMPRT, "Import", "IMPORT");
		xsec.addRFT("PERSONALIZE_IMPORT");
		registerSection(xsec);

		xsec = new Section(EXPORT, "Export", "EXPORT_INTERACTIVE");
		xsec.addRFT("PERSONALIZE_EXPORT");
		registerSection(xsec);
        
        xsec = new Section(ADVANCED_EXPORT, "Advanced Export", "ADVANCED_EXPORT");
        xsec.addRFT("PERSONALIZE_ADVANCED_EXPORT");
        registerSection(xsec);
        
        xsec = new Section(PROPERTY_EDIT, "Property Edit", "PROPERTY_EDIT");
		xsec.addRFT("PERSONALIZE_PROPERTY_EDIT");
		registerSection(xsec);

		xsec = new Section(CORE, "General", "PERSONALIZE_CORE");
		registerSection(xsec);

		xsec = new Section(GALLERY_VIEW, "View: Gallery", "PERSONALIZE_VIEW_GALLERY");
		registerSection(xsec);

		xsec = new Section(DETAIL_VIEW, "View: Detail", "PERSONALIZE_VIEW_DETAIL");
		registerSection(xsec);

		xsec = new Section(SPREADSHEET_VIEW, "View: Spreadsheet", "PERSONALIZE_VIEW_LIST");
		registerSection(xsec);

		// "none" is registered so it can be looked up, but getAccessibleSections always filters it
		// out of the list.
		xsec = new Section(NONE, "No", "NONE");
		registerSection(xsec);

		xsec = new Section(STORY_BOARD, "Storyboard", "PERSONALIZE_STORY_BOARD");
		registerSection(xsec);

		xsec = new Section(FEEDBACK, "User Logs", "PERSONALIZE_FEEDBACK");
		xsec.addRFT("USER_FEEDBACK");
		registerSection(xsec);

		xsec = new Section(BASKET, "Basket", "BASKET");
		xsec.addRFT("PERSONALIZE_BASKET");
		registerSection(xsec);

		xsec = new Section(VIDEO, "Video", "PERSONALIZE_VIDEO");
		registerSection(xsec);

		xsec = new Section(PDL, "Play Decision List", "PDL_EDIT");
		xsec.addRFT("PERSONALIZE_PLAY_LIST");
		xsec.addRFT("PDL_LIST");
		registerSection(xsec);

		// history section cannot be edited by users

		xsec = new Section(HISTORY, "Asset-History View", "NONE", Section.CANNOT_BE_EDITED_BY_USERS);
		registerSection(xsec);

		xsec = new Section(PROJECTS, "Projects", "PERSONALIZE_PROJECTS");
		registerSection(xsec);
	}
	public Section(String _name, String _prompt, String _rft)
	{
		m_name		= _name;
		m_prompt	= _prompt;
		// A null RFT is skipped, so a section built this way has no RFT checks of its own.
		if (_rft != null)
			addRFT(_rft);
	}

	public Section(String _name, String _prompt, String _rft, boolean _isEditableByUsers)
	{
		this(_name, _prompt, _rft);
		m_isEditableByUsers = _isEditableByUsers;
	}

	// STATIC METHODS

	/**
	*	Registers a new section.
	*/
	public static void		registerSection(Section _section)
	{
		m_validSections.put(_section.getName(), _section);
	}

	/**
	*	Returns a section managed by Asset Database.
	*	For internal use only.
	*/
	public static Section		getSection(String _name)
	{
		// Guards against a missing request parameter. An unknown name also yields null, so callers
		// must handle null either way.
		if (_name == null)
			return null;
		return (Section) m_validSections.get(_name);
	}

	/**
	*	Returns list of fields that will be displayed as user personalization options
	*	during personalization of this section.
	*/
	public FieldList		getFields(int model, SecuritySession session) throws TeamsException
	{
		FieldList		xfieldList = null;

		// Sections not listed below, such as export, core, video, basket, return null, and callers
		// must handle that.
		if(m_name != null)
		{
			// Search offers searchable fields; the view sections and projects offer displayable
			// fields; import and property edit offer editable fields.
			if (m_name.equals(Section.SEARCH))
			{
				xfieldList = LegacyDataCache.getSearchableFields(model, session);
			}
			else if (m_name.equals(Section.GALLERY_VIEW))
			{
				xfieldList = LegacyDataCache.getDisplayableFields(model, session);
			}
			else if (m_name.equals(Section.DETAIL_VIEW))
			{
				xfieldList = LegacyDataCache.getDisplayableFields(model, session);
			}
			else if (m_name.equals(Section.SPREADSHEET_VIEW))
			{
				xfieldList = LegacyDataCache.getDisplayableFields(model, session);
			}
			else if (m_name.equals(Section.HISTORY))
			{
				xfieldList = LegacyDataCache.getDisplayableFields(model, session);
			}
			else if (m_name.equals(Section.PROJECTS))
			{
				xfieldList = LegacyDataCache.getDisplayableFields(model, session);
			}
			else if (m_name.equals(Section.IMPRT))
			{
				xfieldList = LegacyDataCache.getEditableFields(model, session);
			}
            else if (m_name.equals(Section.PROPERTY_EDIT))
            {
                xfieldList = LegacyDataCache.getEditableFields(model, session);
            }
		}
		return xfieldList;
	}
    /**
    *	Returns array of categories that will be displayed as user personalization options
    *	during personalization of this section.
    */
    public Category[] getCategories(int model, SecuritySession session) throws TeamsException
    {
        FieldList l_FieldList = null; 
        if(m_name != null)
        {
            if (m_name.equals(Section.SEARCH))
            {
                l_FieldList = LegacyDataCache.getSearchableFields(model, session);
            }
            else if (m_name.equals(Section.GALLERY_VIEW))
            {
               l_FieldList = LegacyDataCache.getDisplayableFields(model, session);
            }
            else if (m_name.equals(Section.SPREADSHEET_VIEW))
            {
               l_FieldList = LegacyDataCache.getDisplayableFields(model, session);
            }
            else if (m_name.equals(Section.DETAIL_VIEW))
            {
               l_FieldList = LegacyDataCache.getDisplayableFields(model, session);
            }
            else if (m_name.equals(Section.HISTORY))
            {
               
            	l_FieldList = LegacyDataCache.getDisplayableFields(model, session);
            }
            else if (m_name.equals(Section.PROJECTS))
            {
                l_FieldList = LegacyDataCache.getDisplayableFields(model, session);
            }
            else if (m_name.equals(Section.IMPRT))
            {
                l_FieldList = LegacyDataCache.getEditableFields(model, session);
            }
            else if (m_name.equals(Section.PROPERTY_EDIT))
            {
                l_FieldList = LegacyDataCache.getEditableFields(model, session);
            }		
        }
        // All categories are fetched even when the section has no field list, in which case an
        // empty array is returned.
        Category[] l_a_allCats =  LegacyDataCache.getCategories(session);
        
         // create an int array of fieldIds for all pick categories
        int[] l_a_fieldIds = l_FieldList == null ? new int[0] : l_FieldList.getFieldIds(false);
        
        // create a vector of all category ids that exist in the field list
        Vector l_v_catIds = new Vector();
        for (int i = 0; l_FieldList != null && i < l_a_fieldIds.length; i++)
        {
            int l_i_catId = l_FieldList.getCategoryId(l_a_fieldIds[i]);

            // Builds a duplicate-free list of category ids in first-seen order; for example,
            // fields in categories 5, 7, 5 give [5, 7].
            if (l_v_catIds.size() >= 1)
            {
                boolean l_b_catExists = false;
                for (int x = 0; x < l_v_catIds.size(); x++)
                {
                    int l_i_tempCatId = ((Integer)l_v_catIds.elementAt(x)).intValue();
                    if (l_i_tempCatId == l_i_catId)
                    {
                        l_b_catExists = true;
                        break;
                    }
                }

                if (!l_b_catExists)
                    l_v_catIds.add(new Integer(l_i_catId));
            }
            else
            {
                l_v_catIds.add(new Integer(l_i_catId));
            }
        }

        Category[] l_a_categories = new Category[l_v_catIds.size()];
        for (int i = 0; i < l_v_catIds.size(); i++)
        {
            for (int j = 0; j < l_a_allCats.length; j++)
            {
                // If a category id has no match among all categories, its slot stays null; a later
                // duplicate id overwrites an earlier match.
                if (l_a_allCats[j].getId() == ((Integer)l_v_catIds.elementAt(i)).intValue())
                    l_a_categories[i] = l_a_allCats[j];
            }
        }
            
        return l_a_categories;

    }
	/**
	*	Returns list of fulltext scopes that will be displayed as user personalization options
	*	during personalization of this section.
	*/
	public IdNameNode[] getScopes(SecuritySession session) throws TeamsException
	{
		// Only the search section has full-text scopes; every other section gets null, not an
		// empty array.
		if(m_name != null && m_name.equals(Section.SEARCH))
		{
			return LegacyDataCache.getScopes(session);
		}
		return null;
	}

	/**
	*	Returns list of fields that will be displayed as user personalization options
	*	during personalization of this section.
	*/
	public FieldList		getSortableFields(int modelId, SecuritySession session) throws TeamsException
	{
		if(m_name != null && m_name.equals(Section.SEARCH))
		{
			return LegacyDataCache.getSortableFields(modelId, session);
		}
		return null;
	}

	/**
	*	Whether or not this Section needs to get user prefs from the "SelectedFields" table.
	*
	*	Calling methods can check this to decide whether to call getSelected/Unselected/Sortable methods.
	*/
	public boolean		needsFieldPersonalization()
	{
		boolean xneedsIt = false;
		// Assumes m_name is not null, unlike getFields; a section built with a null name throws
		// here.
		if (m_name.equals(Section.SEARCH))
		{
			xneedsIt = true;
		}
		else if (m_name.equals(Section.GALLERY_VIEW))
		{
			xneedsIt = true;
		}
		else if (m_name.equals(Section.SPREADSHEET_VIEW))
		{
			xneedsIt = true;
		}
		else if (m_name.equals(Section.DETAIL_VIEW))
		{
			xneedsIt = true;
		}
		else if (m_name.equals(Section.VIDEO))
		{
			xneedsIt = true;
		}
		else if (m_name.equals(Section.HISTORY))
		{
			xneedsIt = true;
		}
		else if (m_name.equals(Section.PROJECTS))
		{
			xneedsIt = true;
		}
		else if (m_name.equals(Section.IMPRT))
		{
			xneedsIt = true;
		}
        else if (m_name.equals(Section.PROPERTY_EDIT))
        {
            xneedsIt = true;
        }
		
		return xneedsIt;
	}
    
    /**
    *	Whether or not this Section needs to get category ids from the "SelectedCategories" table.
    *
    *	Calling methods can check this to decide whether to call getSelected/Unselected/Sortable methods.
    */
   public boolean		needsCatPersonalization()
   {
       boolean xneedsIt = false;
       // Only detail view, import and property edit return true; the explicit false branches match
       // the default.
       if (m_name.equals(Section.SEARCH))
       {
           xneedsIt = false;
       }
       else if (m_name.equals(Section.GALLERY_VIEW))
       {
           xneedsIt = false;
       }
       else if (m_name.equals(Section.SPREADSHEET_VIEW))
       {
           xneedsIt = false;
       }
       else if (m_name.equals(Section.DETAIL_VIEW))
       {
           xneedsIt = true;
       }
       else if (m_name.equals(Section.VIDEO))
       {
           xneedsIt = false;
       }
       else if (m_name.equals(Section.HISTORY))
       {
           xneedsIt = false;
       }
       else if (m_name.equals(Section.PROJECTS))
       {
           xneedsIt = false;
       }
       else if (m_name.equals(Section.IMPRT))
       {
           xneedsIt = true;
       }
        else if (m_name.equals(Section.PROPERTY_EDIT))
        {
            xneedsIt = true;
        }
       
       return xneedsIt;
   }

	/**
	*	Returns true of the specified section is valid (recognized by Asset Database).
	*/
	public static boolean	isValidSection(String _section)
	{
		if (_section != null && m_validSections.get(_section) != null)
			return true;
		else
			return false;
	}

	/**
	*	Adds an RFT that needs to be checked to see if this section should be displayed for a user.
	*/
	public void	addRFT(String _rft)
	{
		m_RFTs.addElement(_rft);
	}

	// INSTANCE METHODS

	public String		getName()	{ return m_name; }
	public String		getPrompt()	{ return m_prompt; }
	public String[]		getRFTs()
	{
		String[]	xrfts = new String[m_RFTs.size()];
		m_RFTs.copyInto(xrfts);
		return xrfts;
	}

	// STATIC METHODS

	/**
	*	Returns user sections that logged in user has permission to
	*	modify personalization settings.
	*
	*	For internal use only.
	*/
	public static Section[]	getAccessibleSections(Session _session)
	{
		Enumeration	xenum = m_validSections.elements();
		Vector		xvsections = new Vector();
		while(xenum.hasMoreElements())
		{
			Section xsection = (Section) xenum.nextElement();
			log.debug("Section.getAccessSections(): Checking accessibility for " + xsection);
			// "none" is excluded by its literal name even when it is accessible.
			if (xsection.isAccessible(_session) && !xsection.getName().equals("none"))
				xvsections.addElement(xsection);
		}
		Section[]	xsections = new Section[xvsections.size()];
		xvsections.copyInto(xsections);
		// sort sections alphabetically  and return them
		QSort xsorter = new QSort();
		// The Hashtable gives no order, so sections are sorted by localized prompt for a stable
		// display.
		xsorter.sort(xsections, true, new SectionPromptComparer(_session));
		return xsections;
	}

	/**
	*	Returns true if Section is accessible by user.
	*
	*	For internal use only.
	*/
	public boolean	isAccessible(Session _session)
	{
		// A non-editable section is never accessible, whatever RFTs the user holds.
		if (m_isEditableByUsers == false)
			return false;
		// retrieve RFTs of the view
		String[] xrfts = getRFTs();
		// the user needs every RFT of the section
		for (int i = 0 ; i < xrfts.length ; i++)
		{
			log.debug("--checking RFT: " + xrfts[i]);
			//if they can't do a required RFT
			if (Common.isRestricted(_session, xrfts[i]))
			{
				log.debug("--has NO access to RFT: " + xrfts[i]);
				return false;
			}
			log.debug("--has access to RFT: " + xrfts[i]);
		}
		return true;
	}
    
    /**
     * Determine if the user has access to the Section represented by the String name passed in.
     * @param sectionName the String represntation of a Section's name
     * @param session the user's session
     * @return true if the user can access that Section, false otherwise
     */
    public static boolean isAccessibleSection(String sectionName, Session session)
    {
        Section section = Section.getSection(sectionName);
        // Unknown or null names count as inaccessible rather than raising an error.
        if (section == null)
            return false;
        
        return section.isAccessible(session);
    }
}
