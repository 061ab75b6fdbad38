package com.privoza.servlet.personal;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

/**
 * Abstract PersonalAction for use by Personalization Actions
 */
abstract class PersonalAction implements TeamsAction 
{
    /**
     * Shared base for the personalization steps: it resolves the section and model, runs a Saver,
     * and forwards to Personalize.jsp.
     */
    private static final Log log = LogFactory.getLog(PersonalAction.class);
	
	/**
	 * Every step renders this one page, which chooses what to show from "Next Action".
	 */
	private static final String jsp_page = "Personalize.jsp";

	protected void forward(TeamsServlet servlet,
		HttpServletRequest req, HttpServletResponse res, int next_action) 
		throws ServletException, IOException
	{
		// The page reads the step number from this attribute, so it has to be set before the
		// forward.
		req.setAttribute("Next Action", new Integer(next_action));

		RequestDispatcher rd = servlet.getServletConfig().getServletContext().getRequestDispatcher(
			PersonalServlet.JSP_DIR + "/" + jsp_page);
		rd.forward(req, res);
    }

	/**
	 * looks for the jump and ModelId request parameters to
	 * know which section you are currently in.
	 * @return SectionModel the named section and model
	 */
	protected SectionModel createSectionModel(HttpServletRequest req)
		throws RecoverableException
	{
		Section xsection = null;
			// The jump parameter names the section. A missing value gives a null section and
			// throws below.
			String xsectionName = req.getParameter("jump");

		// Unknown names return null, which is turned into INVALID_SECTION.
		xsection = Section.getSection(xsectionName);
		if (xsection == null)
		{
			log.error("No section defined for name " + xsectionName);
			throw new RecoverableException(MessageCatalog.INVALID_SECTION);
		}

		// -999 stands for all models
		int xmodel = -999;
			{
				try
				{
				// A missing or non-numeric ModelId keeps -999, which means all models.
				String xstrModel = req.getParameter("ModelId");
				if (xstrModel != null)
					xmodel = Integer.parseInt (xstrModel);
				}
				catch (NumberFormatException xerr)
				{
				// at least 1 model will exist, so don't error out.
				log.debug("PersonalAction could not get valid ModelId from request. Using ALL_MODELS");
				}
			}

		// The model is -999 unless ModelId parsed, so the savers then apply the change to every
		// model.
		return new SectionModel(xsection, xmodel);
	}


	/**
	 * Passes this request to a saver, so it can store away the form info.
	 */
	protected void saveFormInformation(
		HttpServletRequest _req,
		SectionModel _sectionModel,
		Session _session) throws RecoverableException
	{
		// The class name comes from the request. Without one, nothing is saved and no completion
		// message is set.
		String thisSaver = _req.getParameter("Saver");
		if ((thisSaver != null) && (! thisSaver.trim().equals("")))
		{
			try
			{
				// only instantiate classes that really are savers
				Class<?> saverClass = Class.forName(thisSaver, false, PersonalAction.class.getClassLoader());
				// Only classes implementing Saver are created. Any other class fails with
				// ERROR_SAVING.
				if (! Saver.class.isAssignableFrom(saverClass))
				{
					log.error("PersonalAction: not a Saver: " + thisSaver);
					throw new RecoverableException(
						MessageCatalog.ERROR_SAVING);
				}
				// This requires a public no-argument constructor. Without one it fails with
				// InstantiationException or IllegalAccessException, reported as ERROR_SAVING.
				Saver formSaver = (Saver) saverClass.newInstance();
				formSaver.save(_req, _sectionModel, _session);
			}
			catch (InstantiationException err) 
			{
				log.error("PersonalAction:" + err.toString());
				throw new RecoverableException(
					MessageCatalog.ERROR_SAVING);
			}
			catch (IllegalAccessException err) 
			{
				log.error("PersonalAction:" + err.toString());
				throw new RecoverableException(
					MessageCatalog.ERROR_SAVING);
			}
			catch (ClassNotFoundException err) 
			{
				log.error("PersonalAction:" + err.toString());
				throw new RecoverableException(
					MessageCatalog.ERROR_SAVING);
			}
			catch (TeamsException err)
			{
				log.error("PersonalAction:" + err.toString());
				throw new RecoverableException(
					MessageCatalog.ERROR_SAVING);
			}

			// Need to set Msg for Show All Field Preferences Page.
			_req.setAttribute("Msg For Show All Page", MessageCatalog.PERSONALIZATION_COMPLETED);

		}
	}
}
