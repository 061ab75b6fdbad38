/*
 * Registers the export actions, each under a numeric code and a permission name, and holds lookup
 * data that those actions share. The link-type array and the metadata-preference string are
 * static, so one copy serves every instance; each is built on its first request and reused until
 * it is cleared. The transformer array and hash belong to the instance and are rebuilt through
 * ExportHelper on every getAllTransformers call. getRelativePath cuts a stored absolute path down
 * to the part that starts at a "data" directory.
 */
package com.privoza.servlet.export;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;

import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.export.Transformer;
import ttsg_teams.fielded.data.FieldList;
import ttsg_teams.uoi.engine.link.LinkType;

/*
 *  The Export servlet maps the export actions (export lists, their items,
 *  immediate exports and saved lists) to their handlers and caches the
 *  transformers, link types and metadata preferences used by them.
 */
public class ExportServlet extends TeamsServlet {

    private static final Log log = LogFactory.getLog(ExportServlet.class);

    /** Export actions that can be performed. */
    public static final int ACT_EXPT_DISPLAY_TASKS = 1;
    public static final int ACT_EXPT_DELETE = 2;
    public static final int ACT_EXPT_DELETE_EXEC = 3;
    public static final int ACT_EXPT_EXPORT_DETAIL = 4;
    public static final int ACT_EXPT_EXPORT_EXEC = 5;
    public static final int ACT_EXPT_EDIT = 6;
    public static final int ACT_EXPT_EDIT_EXEC = 7;
    public static final int ACT_EXPT_SAVE_I = 8;
    public static final int ACT_EXPT_SAVE = 9;
    public static final int ACT_EXPT_ADD_TO_BASKET = 10;
    public static final int ACT_EXPT_UPDATE_DETAIL = 11;
    public static final int ACT_EXPT_UPDATE_I_EXEC = 12;
    public static final int ACT_EXPT_IMMED_EXPT = 13;
    public static final int ACT_EXPT_REMOVE_I_EXEC = 14;
    public static final int ACT_EXPT_ADD_I_EXEC = 16;
    public static final int ACT_EXPT_VIEW = 17;
    public static final int ACT_EXPT_VIEW_EXEC = 18;
    public static final int ACT_EXPT_THIS = 19;
    public static final int ACT_EXPT_UNLOCK = 20;
    public static final int ACT_EXPT_APPLY_DEF_T = 21;

    public static final String READ_ONLY_MODE = "N";
    public static final String WRITE_MODE = "Y";

    /**
     * Static caches shared by every instance. A null value means not built yet: getAllLinkTypes
     * fills links, and getMetadataPref fills metadataPref.
     */
    public static LinkType[] links = null;
    public static StringBuffer metadataPref = null;

    /**
     * Each vector starts empty. getAllTransformers passes these same vector instances to
     * organizeTransformers without emptying them first.
     */
    public Vector deliveryVec = new Vector();
    public Vector compressionVec = new Vector();
    public Vector xmlVec = new Vector();
    /**
     * Stays null until getAllTransformers or setTransformerHash assigns it.
     */
    public Hashtable transformerHash = null;
    public Transformer[] transformers = null;

    /**
     * Each action is registered once per code, with its own handler instance and permission name.
     * One handler class can serve several codes: ActionEdit is registered for six and ActionListEL
     * for three.
     */
    public void setupActions() {
        /*
         *  Export Tab
         */
        addAction(ACT_EXPT_DISPLAY_TASKS, new ActionExportMenu(), "NONE");

        // ActionListEL also serves ACT_EXPT_EDIT and ACT_EXPT_VIEW, and each of the three codes
        // carries a different permission.
        addAction(ACT_EXPT_DELETE, new ActionListEL(), "EXPORT_DELETE");
        addAction(ACT_EXPT_DELETE_EXEC, new ActionRemove(), "EXPORT_DELETE");
        addAction(ACT_EXPT_EXPORT_DETAIL, new ActionExport(), "EXPORT_INTERACTIVE");
        addAction(ACT_EXPT_EXPORT_EXEC, new ActionExport(), "EXPORT_INTERACTIVE");
        addAction(ACT_EXPT_THIS, new ActionExport(), "EXPORT_INTERACTIVE");
        addAction(ACT_EXPT_UPDATE_DETAIL, new ActionUpdate(), "EXPORT_EDIT");
        addAction(ACT_EXPT_UPDATE_I_EXEC, new ActionUpdate(), "EXPORT_ELEMENT_EDIT");
        addAction(ACT_EXPT_EDIT, new ActionListEL(), "EXPORT_EDIT");
        addAction(ACT_EXPT_EDIT_EXEC, new ActionEdit(), "EXPORT_EDIT");
        addAction(ACT_EXPT_SAVE, new ActionEdit(), "EXPORT_EDIT");
        addAction(ACT_EXPT_SAVE_I, new ActionEdit(), "EXPORT_EDIT");
        addAction(ACT_EXPT_UNLOCK, new ActionEdit(), "EXPORT_EDIT");
        addAction(ACT_EXPT_APPLY_DEF_T, new ActionEdit(), "EXPORT_EDIT");
        addAction(ACT_EXPT_IMMED_EXPT, new ActionImmediateExport(), "EXPORT_INTERACTIVE");

        /*
         * Remove from and add to Export List elements.
         */
        addAction(ACT_EXPT_REMOVE_I_EXEC, new ActionRemoveItems(), "EXPORT_ELEMENT_DELETE");
        addAction(ACT_EXPT_ADD_I_EXEC, new ActionAddItems(), "EXPORT_ELEMENT_EDIT");

        /*
         * View Saved Export Lists
         */
        addAction(ACT_EXPT_VIEW, new ActionListEL(), "EXPORT_SAVED_LIST");
        // Viewing a saved list reuses ActionEdit, but requires EXPORT_SAVED_LIST instead of
        // EXPORT_EDIT.
        addAction(ACT_EXPT_VIEW_EXEC, new ActionEdit(), "EXPORT_SAVED_LIST");

    }

    public String getSection() {
        return "export";
    }

    public void init(ServletConfig conf)
            throws ServletException {
        // The base class setup must run first; leaving out this call would skip TeamsServlet's
        // initialisation.
        super.init(conf);
    }

    public void setTransformerHash(Hashtable transformerHash_) {
        this.transformerHash = transformerHash_;
    }

    public Hashtable getTransformerHash() {
        return this.transformerHash;
    }

    public void setDeliveryVec(Vector deliveryVec_) {
        this.deliveryVec = deliveryVec_;
    }

    public Vector getDeliveryVec() {
        return this.deliveryVec;
    }

    public void setCompressionVec(Vector compressionVec_) {
        this.compressionVec = compressionVec_;
    }

    public Vector getCompressionVec() {
        return this.compressionVec;
    }

    /**
     * Replaces only the array; the hash and the vectors keep whatever they held before.
     */
    public void setTransformers(Transformer[] transformers_) {
        this.transformers = transformers_;
    }

    public Transformer[] getTransformers() {
        return this.transformers;
    }

    /**
     * Builds one string of the form modelId:fieldId,fieldId;... and caches it. For example, model
     * 3 with fields 5 and 7, followed by model 4 with no fields, gives "3:5,7;4:". The method is
     * synchronized, so only one caller builds the buffer at a time.
     */
    public static synchronized String getMetadataPref(Session session) {
        if (metadataPref != null) {
            return metadataPref.toString();
        } else {
            // The buffer is assigned before it is filled; a failure part way through clears it, so
            // the next call builds it again.
            metadataPref = new StringBuffer();
        }

        try {
            // The string is built from the first successful caller's session and then returned to
            // every later caller, whatever session they pass in.
            IdName[] models = LegacyDataCache.getModels(session.getSecuritySession());
            for (int i = 0; i < models.length; i++) {
                metadataPref.append(models[i].getId());
                metadataPref.append(":");

                FieldList fl = LegacyDataCache.getDisplayableFields(models[i].getId(), session.getSecuritySession());
                int[] fields = fl.getFieldIds(true);

                // Every id but the last gets a trailing comma; the last is appended after the
                // loop, and a model with no fields gets no ids.
                for (int j = 0; j < fields.length - 1; j++) {
                    metadataPref.append(fields[j]);
                    metadataPref.append(",");
                }

                if (fields.length > 0) metadataPref.append(fields[fields.length - 1]);
                // A semicolon separates models, and none follows the last one.
                if (i < models.length - 1) metadataPref.append(";");
            }
        } catch (TeamsException exp) {
            // Clearing the cache lets the next call try the build again. The library error is
            // rethrown as a RecoverableException that carries its message.
            metadataPref = null;
            throw new RecoverableException("OpenEditWindowAction:: Error occured." + exp.getMessage());
        } catch (RuntimeException exp) {
            // Runtime failures also clear the cache, then propagate unchanged.
            metadataPref = null;
            throw exp;
        }

        return metadataPref.toString();
    }

    /**
     * Returns the cached array if there is one. Otherwise it wraps the loaded link types between
     * two sentinels: with three loaded types the array has five slots, where 0 is "none", 1 to 3
     * are the loaded types and 4 is "all". This method is not synchronized, so concurrent first
     * calls can each build an array, and the last assignment remains.
     */
    public static LinkType[] getAllLinkTypes(Session session) {
        if (links != null) {
            return links;
        }

        LinkType[]  tmpLinks = null;
        try {
            tmpLinks = LegacyDataCache.getLinkTypes(session.getSecuritySession());
        } catch (TeamsException exp) {
            throw new RecoverableException("OpenEditWindowAction:: Error occured." + exp.getMessage());
        }

        // Two extra slots hold the leading "none" and trailing "all" entries.
        links = new LinkType[ tmpLinks.length + 2 ];

        links[0] = new LinkType( "none", "-- Do not traverse --", "", "", "", "", "", "");

        for (int i = 0; i < tmpLinks.length; i++) {
            links[i+1] = tmpLinks[i];
        }

        links[tmpLinks.length+1] = new LinkType( "----- all -----", "----- all -----", "", "", "", "", "", "");

        return links;
    }

    public synchronized void getAllTransformers(TeamsServlet servlet,
                                                HttpServletRequest request,
                                                HttpServletResponse response,
                                                Session session) {
        log.debug("transformerHash is null");
        ExportHelper help = new ExportHelper();

        // A new hash and a new transformer array replace the old ones before organizeTransformers
        // fills the hash from the array.
        transformerHash = new Hashtable();
        transformers = help.getTransformers(session);
        help.organizeTransformers(transformers, deliveryVec, compressionVec, xmlVec, transformerHash);

    }

    /**
     *  getRelativePath
     *  -Returns the relative path of assets that were stored with the absolute path
     */
    public static String getRelativePath(String actualPath)
    {
        // Null, empty, or paths with no "data" all return this empty string.
        String modifiedPath = "";

        if(actualPath != null && !actualPath.equals(""))
        {
            String data = "data";
            // lastIndexOf chooses the last "/data/" segment. For "/opt/app/data/img/a.jpg" the
            // index is 8, which is moved past the slash to 9, so the result is "data/img/a.jpg".
            int index = actualPath.lastIndexOf("/" +data+ "/");

            if(index == -1)
            {
                // check for windows pathing as well
                index = actualPath.lastIndexOf("\\" +data+ "\\");

                if(index == -1)
                {
                    // just find the first one we can
                    index = actualPath.indexOf(data);
                }
            }

            log.debug("getRelativePath: actualPath = ["+actualPath+"], index of '"+"/" +data+ "/"+"' = "+index);

            if(index != -1)
            {
                char c = actualPath.charAt(index);

                // Steps past a leading separator so the result always begins with "data".
                if(c == '/' || c == '\\')
                {
                    index++;
                }

                modifiedPath = actualPath.substring(index,actualPath.length());
                log.debug("getRelativePath: modifiedPath = ["+modifiedPath+"]");
            }
        }

        return modifiedPath;
    }
}
