/*
 * Mails an asset in the background. run first turns the given participant IDs into e-mail
 * addresses with a property query, then builds a one-asset export list. That list gets a single
 * post-process transformer, found by the name "E-Mail", which is given sender, recipients, subject
 * and body before the content is exported. All inputs come from the constructor, and any exception
 * is only logged, so the caller never learns the outcome.
 */
package com.privoza.servlet.workflow.comments;

import com.privoza.asset.Asset;
import com.privoza.asset.AssetCollection;
import com.privoza.asset.AssetEnumerator;
import com.privoza.asset.AssetFactory;
import com.privoza.asset.AssetIdentifier;
import com.privoza.exportlist.ExportList;
import com.privoza.meta.PrefetchPropertyList;
import com.privoza.query.PropertyCondition;
import com.privoza.query.Query;
import com.privoza.servlet.workflow.WorkflowHelper;
import com.privoza.transformer.PostProcessTransformer;
import com.privoza.transformer.Transformer;
import com.privoza.workflow.Participant;
import com.privoza.workflow.WorkflowPropertyManager;

import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

class ExportThread extends Thread {

    private static final Log log = LogFactory.getLog(ExportThread.class);
    /**
     * Export location used by every export from this class; it is static, so one value is shared
     * by all instances.
     */
    private static String exportLocation = "PROJECT_EXPORT";
    private AssetIdentifier assetID;
    private Participant author;
    private String[] partyIds;
    private String subject;
    private String body;
    private TSecCtx secCtx;
    /**
     * Used in text form as the export list name; NewThreadExec passes the session id here.
     */
    private int id;

    public ExportThread(AssetIdentifier assetID, Participant author,
            String[] partyIDs, String subject, String body,
            TSecCtx secCtx, int id) {
        this.assetID = assetID;
        this.author = author;
        this.partyIds = partyIDs;
        this.subject = subject;
        this.body = body;
        this.secCtx = secCtx;
        this.id = id;
    }

    public void run() {
        try {
            String emailAddrs = lookupEmails(partyIds, secCtx);
            // lookupEmails returns null only when no participant IDs were given; when IDs exist
            // but no address qualifies it returns an empty string, and the export still runs.
            if (emailAddrs != null) {
                doEmail(emailAddrs);
            }
        } catch (Exception e) {
            log.error(WorkflowHelper.ThrowableToString(e));
        }
    }

    private void doEmail(String emailAddrs) throws TeamsException {
        Asset asset = AssetFactory.getAssetFactory().findAsset(assetID, secCtx);
        String exportListName = String.valueOf(id);
        ExportList exportList = new ExportList(exportListName, 1, "", secCtx);
        exportList.addAsset(asset);
        Vector transformers = new Vector();
        String transformerName = "E-Mail";
        PostProcessTransformer atrans = Transformer.findPostProcessTransformer(transformerName, secCtx);
        transformers.addElement(atrans);

        // Establish the arguments to pass to the transformer, careful to keep
        // in synch with the receiving transformer implementation code
        String[] transArgs = new String[4];
        transArgs[0] = author.getEmail(); // This is the From Address
        String query = "\"SELECT NAME FROM UOIS WHERE UOI_ID = ?\";";
        // Rewrites the subject field itself; for a subject "Plan" the mail subject becomes "asset
        // Plan added comment".
        subject = "asset " + subject + " added comment";
        transArgs[1] = emailAddrs; // This is the To Address
        transArgs[2] = subject; // Subject of email
        // This is the Message Text
        transArgs[3] = body;
        // A null body is replaced with fixed text, so the message argument is never null.
        if (transArgs[3] == null) {
            transArgs[3] = "TEAMS exported files.";
        }

        atrans.setUserArgs(transArgs);
        // The Vector holds only the one e-mail transformer and is copied into the array form that
        // setPostProcessors is called with.
        PostProcessTransformer[] postProcessTransformers = new PostProcessTransformer[transformers.size()];
        transformers.copyInto(postProcessTransformers);
        exportList.setPostProcessors(postProcessTransformers);
        exportList.exportContent(exportLocation, true);

    }

    private String lookupEmails(String[] partyIDs, TSecCtx secCtx) throws TeamsException {
        String lookup = null;
        if (partyIDs != null && partyIDs.length > 0) {

            String queryName = "lookup email";
            String queryDescription = "find emails of participants";
            Query q = new Query(queryName, 1, queryDescription, secCtx);

            String model = WorkflowPropertyManager.PARTICIPANT_MODEL_NAME;
            PropertyCondition pc = PropertyCondition.createPropertyCondition(model, secCtx);
            // The first ID starts the condition and each later ID is joined with or(), so three
            // IDs a, b, c match id=a OR id=b OR id=c.
            pc.addScalarClause(WorkflowPropertyManager.PARTICIPANT_ID, "is", partyIDs[0]);
            for (int i = 1; i < partyIDs.length; i++) {
                pc.or().addScalarClause(WorkflowPropertyManager.PARTICIPANT_ID, "is", partyIDs[i]);
            }
            q.setPropertyCondition(pc);

            //create property to get
            PrefetchPropertyList ppl = new PrefetchPropertyList();
            ppl.add(WorkflowPropertyManager.PARTICIPANT_MODEL_NAME, WorkflowPropertyManager.EMAIL, secCtx);
            AssetCollection coll = AssetFactory.getAssetFactory().retrieveAssets(q, secCtx);
            AssetEnumerator enumer = coll.getEnumerator(ppl);
            StringBuffer results = new StringBuffer("");
            if (enumer.size() > 0) {
                Asset[] assets = enumer.nextAssets(enumer.size());
                for (int j = 0; j < assets.length; j++) {
                    Asset asset = assets[j];
                    String email = asset.getPrefetchedProperties().getProperty(WorkflowPropertyManager.EMAIL).getValue();
                    // Values shorter than two characters are skipped; each kept address gets a
                    // leading semicolon, so a@x and b@y yield ";a@x;b@y".
                    if (email != null && email.length() > 1) {
                        results.append(";").append(email);
                    }
                }
            }
            lookup = results.toString();
        }
        return lookup;
    }
}
