package com.privoza.servlet.admin.shortcut;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.admin.vocab.VocabUtil;
import com.privoza.vocabulary.Term;
import com.privoza.vocabulary.VocabularyFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.uoi.engine.NodeData;
import ttsg_teams.uoi.engine.UoiMetadata;

/**
 * The categories of the console session's current shortcut: opens the category selection
 * ("selectterm") with its categories assigned and itself to call back; called back by Apply, the
 * chosen categories become the current shortcut's (kept by Save), by Cancel it keeps its own; then
 * shows the shortcut again.
 */
public class AddVocabAction extends ShowShortcutDetailAction
{
    public void executeAction(HttpServletRequest req, HttpServletResponse res, String mapping) throws ServletException, IOException
    {
        TSecCtx secCtx = getSecurityContext(req);
        WebAdminSession ws = getWebAdminSession(req);
        UoiMetadata current = ws.getCurrentShortcut();
        try
        {
            // Without a current shortcut in the session there is nothing to edit, so the list is
            // shown with an error.
            if (current == null)
            {
                setErrorMessage(req, "Please select a shortcut.");
                forwardAction("shortcuts", req, res);
                return;
            }
            // the selection clears the action name when Apply or Cancel calls back
            if (!mapping.equals(ws.getVocabTermSelectCallbackAction()) || ws.getVocabActionNameParameter() != null)
            {
                // A shortcut with no node data opens the selection with no terms assigned.
                NodeData[] nodes = current.getNodeData() == null ? new NodeData[0] : current.getNodeData();
                // Each node's path is looked up as a term, keeping the node order.
                Term[] assigned = new Term[nodes.length];
                for (int i = 0; i < nodes.length; i++)
                    assigned[i] = VocabularyFactory.getVocabularyFactory().findTerm(nodes[i].getPath(), secCtx);
                req.setAttribute(VocabUtil.VOCAB_SELECT_TERM_CALLBACK_ACTION_ATTRIBUTE, mapping);
                req.setAttribute(VocabUtil.VOCAB_ASSIGNED_TERMS_ATTRIBUTE, assigned);
                // The selection clears this parameter when Apply or Cancel calls back, which sends
                // the callback to the branch below.
                ws.setVocabActionNameParameter(VocabUtil.VOCAB_IS_ADD_VOCAB_ACTION);
                forwardAction("selectterm", req, res);
                return;
            }
            // Once the callback is consumed, the next call opens the selection again.
            ws.setVocabTermSelectCallbackAction(null);
            if (req.getAttribute(VocabUtil.VOCAB_CANCEL_PRESSED_ATTRIBUTE) == null)
            {
                Term[] chosen = (Term[]) req.getAttribute(VocabUtil.VOCAB_ASSIGNED_TERMS_ATTRIBUTE);
                // No chosen terms gives an empty node array, which removes every category from the
                // shortcut.
                NodeData[] nodes = new NodeData[chosen == null ? 0 : chosen.length];
                for (int i = 0; i < nodes.length; i++)
                {
                    nodes[i] = new NodeData();
                    nodes[i].setNodeId(chosen[i].getId());
                    nodes[i].setPath(chosen[i].getPath());
                }
                // Only the node data changes. All other parts are copied from the current
                // shortcut.
                ws.setCurrentShortcut(new UoiMetadata(current.getCommonFields(), current.getCategoryData(), nodes, current.getLinkData(),
                        current.getSecurityPolicyIdArr(), current.getUserGroups()));
            }
            // The shortcut is found again by its uoi ID for display. The changed categories stay
            // in the session's current shortcut until saved.
            showDetail(findShortcut(current.getCommonFields().getUoiId(), secCtx), req, res);
        }
        catch (TeamsException e)
        {
            setErrorMessage(req, e.getMessage());
            forwardToJsp("error", req, res);
        }
    }
}
