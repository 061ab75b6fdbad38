package com.privoza.servlet.asset;

import com.privoza.servlet.asset.attach.AttachContentAction;
import com.privoza.servlet.asset.attach.CancelAttachContentAction;
import com.privoza.servlet.asset.attach.SelectFileAction;
import com.privoza.servlet.common.TeamsServlet;

/*
 * This set of classes handles the specific issue of selecting and attaching content to assets
 * either through attach/replace or when adding content.
 */

public class AssetServlet extends TeamsServlet{

	/**
	 * Action ids registered by this servlet.
	 */
	public static final int ACT_AC_SELECT_FILE = 1;
	public static final int ACT_AC_ATTACH_CONTENT = 2;
	public static final int ACT_AC_CANCEL_ATTACH_CONTENT = 3;
	
 	public void setupActions(){
		 //Attach content / replace content
	   addAction(ACT_AC_SELECT_FILE, new SelectFileAction(), "NONE", "text.securityPolicy.permission.ContentEditPermission");
	   addAction(ACT_AC_ATTACH_CONTENT, new AttachContentAction(), "NONE");
	   addAction(ACT_AC_CANCEL_ATTACH_CONTENT, new CancelAttachContentAction(), "NONE");	   
	}
	
	/**
	 * This servlet belongs to no section.
	 */
	public String getSection() {return "none";}		
		
}
