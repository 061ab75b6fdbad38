/*
 * Handles an embed request by forwarding it, unchanged, to the common EmbedAsset JSP.
 */
package com.privoza.servlet.common;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** 
 * Handles the embed/paste functionality.
 */
public class EmbedAssetAction implements TeamsAction 
{    
	/**
	 * The path is built from Common's JSP root once per action instance, when the instance is
	 * created, so later changes to that root do not reach an existing instance.
	 */
	private final String EMBED_ASSET_JSP = Common.getInstance().getJspPath() + 
		Common.COMMON_JSP + "/EmbedAsset.jsp";
	
    @Override
	public void execute(TeamsServlet servlet, 
                        HttpServletRequest request, 
                        HttpServletResponse response,
                        Session session) 
        throws IOException, ServletException
    {
    	final RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher(EMBED_ASSET_JSP);
        disp.forward(request, response);        
    }
}
