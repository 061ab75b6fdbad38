/*
 * Shows an admin page described by an XML UI template that the "display" request parameter
 * chooses. Only system or security-policy administrators get through. The parameter becomes a path
 * under /WEB-INF/ui/templates/, which isInsideTemplateFolder checks before the servlet context
 * loads it. JAXB reads the template, and its data source names a BaseDisplayAction and a
 * BaseActionForm that are built by reflection and run to fill the form. The layout parts and a
 * DataHolder then go into request attributes. Every outcome returns the "success" forward, and
 * failures are reported only through the "errMsgs" attribute.
 */
package com.eldanex.web.system.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.BaseActionForm;
import com.eldanex.web.struts.generic.ui.BaseDisplayAction;
import com.eldanex.web.system.helper.DataHolder;
import com.eldanex.web.system.helper.IDataHolder;
import com.eldanex.web.system.ui.xml.beans.DataSource;
import com.eldanex.web.system.ui.xml.beans.Layout;
import com.eldanex.web.system.ui.xml.beans.Row;
import com.eldanex.web.system.ui.xml.beans.UITemplate;

import java.io.InputStream;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import ttsg_teams.common.common.TeamsException;

public class DisplayFeatureMetadataAction extends BaseAbstractAction
{

    private static final Log log = LogFactory.getLog(DisplayFeatureMetadataAction.class);
    private static final String logPrefix = DisplayFeatureMetadataAction.class.getSimpleName() + ":: ";

    private static final String BASE_XML_PATH = "/WEB-INF/ui/templates/";
    private static final String EXT_XML = ".xml";

    public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        log.trace(">>DisplayFeatureMetadataAction");

        InputStream inStream = null;
        // Denials and errors use this same forward and differ only by the errMsgs attribute they
        // set.
        ActionForward forward = mapping.findForward("success");
        if (!securitySession.isSystemAdministrator() &&
                !SecurityPolicyAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId(), securitySession))
        {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return forward;
        }
        request.setAttribute("SECURITY_SESSION", securitySession);
        ServletContext servletContext = getServlet().getServletContext();
        String displayXml = request.getParameter("display");
        // Example: display=users gives /WEB-INF/ui/templates/users.xml, and a missing parameter is
        // joined in as the text null.
        displayXml = BASE_XML_PATH + displayXml + EXT_XML;

        // A path that fails the check leaves inStream null and falls into the not-found branch
        // below.
        if (isInsideTemplateFolder(displayXml))
        {
            inStream = servletContext.getResourceAsStream(displayXml);
        }
        if (inStream == null)
        {
            log.error(logPrefix + "The requested page does not exist, check UI configuration :" + displayXml);
            request.setAttribute("errMsgs", "The requested page does not exist");
            
            return forward;
        }
        try
        {
            JAXBContext jaxbContext = JAXBContext.newInstance(UITemplate.class);
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            UITemplate uiTemplate = (UITemplate) jaxbUnmarshaller.unmarshal(inStream);
            DataSource dataSource = uiTemplate.getDataSource();

            // The template names the display action and form classes to instantiate
            String actionClassStr = dataSource.getActionClass();
            String formClassStr = dataSource.getFormClass();
            // Both classes need public no-argument constructors, and the classes must be a
            // BaseDisplayAction and a BaseActionForm. Otherwise the lookup, newInstance or cast
            // throws, and the catch below reports a configuration error.
            Class<?> actionClass = Class.forName(actionClassStr);
            BaseActionForm formInstance = (BaseActionForm) Class.forName(formClassStr).newInstance();
            BaseDisplayAction actionInstance = (BaseDisplayAction) actionClass.newInstance();
            // Calls the form-filling overload directly, because BaseDisplayAction rejects the
            // Struts-style execute. The form passed in is the one later exposed as
            // spreadsheetForm.
            actionInstance.execute(securitySession, formInstance, request, response);

            Layout layout = uiTemplate.getLayout();

            Row headerRow = layout.getHeader().getRow();
            List<Row> bodyRowList = layout.getBody().getRow();
            request.setAttribute("uiTemplate", uiTemplate);
            request.setAttribute("layout", layout);
            request.setAttribute("layoutType", layout.getType());
            request.setAttribute("headerRow", headerRow);
            request.setAttribute("bodyRowList", bodyRowList);
            request.setAttribute("pageTitle", layout.getTitle());
            request.setAttribute("spreadsheetForm", formInstance);
            // Checked only after the attributes are set, so a missing type leaves them on the
            // request while errMsgs reports the error.
            if (layout.getType() == null)
            {
                throw new TeamsException("Layout type is missing");
            }

            // Bundles the filled form, the request and the servlet context for the view under
            // "dataHolder".
            IDataHolder dataHolder = new DataHolder();
            dataHolder.setPageModel(formInstance);
            dataHolder.setRequest(request);
            dataHolder.setServletContext(servletContext);
            request.setAttribute("dataHolder", dataHolder);

        } catch (Exception ex)
        {
            log.error(logPrefix + displayXml + " : UI configuration is not compatible with schema" +
                    ex.getLocalizedMessage());
            request.setAttribute("errMsgs", "The requested page has errors, check UI configuration");
        }

        log.trace("<<DisplayFeatureMetadataAction");
        return forward;
    }

    /**
     * Accepts only paths that start with the template folder, contain no backslash, and have no
     * "." or ".." segment. Example: display=../web gives /WEB-INF/ui/templates/../web.xml, whose
     * ".." segment makes the result false.
     */
    private static boolean isInsideTemplateFolder(String path)
    {
        if (!path.startsWith(BASE_XML_PATH) || path.indexOf('\\') >= 0)
        {
            return false;
        }
        for (String segment : path.split("/"))
        {
            if ("..".equals(segment) || ".".equals(segment))
            {
                return false;
            }
        }
        return true;
    }
}
