/*
 * Declares the numeric action codes and parameter names for property editing, and registers one
 * action object per code in setupActions. Each registration carries a privilege string, and some
 * also carry a security-policy permission name. getSection names this servlet's section
 * "property_edit".
 */
package com.privoza.servlet.edit;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.imprt.AbstractServlet;

public class PropertyEditServlet extends AbstractServlet 
{
	static public final String UOI_ID = "uoi_id";
	static public final String NEW_MODEL = "new_model";
	
	/**
	 * Most codes below are offsets from this base of 1. If the base were changed to 2, every
	 * derived code would move but ACT_EDIT_SAVE_PROPERTIES (2) and ACT_EDIT_ASSET_INFO (100) would
	 * not, so OPEN_EDIT and SAVE would collide.
	 */
	static public final int ACT_EDIT_OPEN_EDIT_WINDOW = 1;
	static public final int ACT_EDIT_SAVE_PROPERTIES = 2;
	/**
	 * Value 3. Codes 4, 15 and 16 are never produced by these offsets.
	 */
	static public final int ACT_EDIT_OPEN_VOCAB_WINDOW = ACT_EDIT_OPEN_EDIT_WINDOW+2;
	static public final int ACT_EDIT_LOOKUP_TERM = ACT_EDIT_OPEN_EDIT_WINDOW+4;
	static public final int ACT_EDIT_CANCEL = ACT_EDIT_OPEN_EDIT_WINDOW+5;
	static public final int ACT_EDIT_BACK_TO_BASIC = ACT_EDIT_OPEN_EDIT_WINDOW+6;
	/**
	 * Value 8. The sequential-edit codes run 8 through 14.
	 */
	static public final int ACT_SEQ_EDIT_OPEN = ACT_EDIT_OPEN_EDIT_WINDOW+7;
	static public final int ACT_SEQ_EDIT_CANCEL = ACT_EDIT_OPEN_EDIT_WINDOW+8;
	static public final int ACT_SEQ_EDIT_CLASSIFY = ACT_EDIT_OPEN_EDIT_WINDOW+9;
	static public final int ACT_SEQ_EDIT_FINISH = ACT_EDIT_OPEN_EDIT_WINDOW+10;
	static public final int ACT_SEQ_EDIT_NEXTASSET = ACT_EDIT_OPEN_EDIT_WINDOW+11;
	static public final int ACT_SEQ_EDIT_LOOKUP_TERM = ACT_EDIT_OPEN_EDIT_WINDOW+12;
	static public final int ACT_SEQ_EDIT_BACK_TO_EDIT = ACT_EDIT_OPEN_EDIT_WINDOW+13;
    /**
     * Values 17 to 20 are the plain and sequential row delete/add actions.
     */
    static public final int ACT_EDIT_DELETE_ROW = ACT_EDIT_OPEN_EDIT_WINDOW+16;
    static public final int ACT_EDIT_ADD_ROW = ACT_EDIT_OPEN_EDIT_WINDOW+17;
    static public final int ACT_SEQ_EDIT_DELETE_ROW = ACT_EDIT_OPEN_EDIT_WINDOW+18;
    static public final int ACT_SEQ_EDIT_ADD_ROW = ACT_EDIT_OPEN_EDIT_WINDOW+19;
    /**
     * A fixed value outside the offset range, so it does not change if the base changes.
     */
    static public final int ACT_EDIT_ASSET_INFO = 100;
	static public final String PARM_WHO_AM_I = "whoAmI";
	/**
	 * Read once when the class loads, so the Common singleton must already be available then, and
	 * later changes to its date format are not seen here.
	 */
	static public final String DATE_FORMAT = Common.getInstance().getDbDateFormat();
	/**
	 * Values 21 to 24 are the policy, cascading-group and user-group codes.
	 */
	static public final int ACT_EDIT_SECURITY_POLICIES =  ACT_EDIT_OPEN_EDIT_WINDOW+20;
	static public final int ACT_SEQ_EDIT_SECURITY_POLICIES =  ACT_EDIT_OPEN_EDIT_WINDOW+21;
	static public final int ACT_EDIT_DISPLAY_CASCADING_GROUPS =  ACT_EDIT_OPEN_EDIT_WINDOW+22;
	static public final int ACT_EDIT_USER_GROUPS =  ACT_EDIT_OPEN_EDIT_WINDOW+23;

	
	/**
	 * Constructor for PropertyEditServlet.
	 */
	public PropertyEditServlet() 
	{
		super();
	}
	
	/**
	 * Each call binds a code to one action instance created here. Plain-edit actions use
	 * PROPERTY_TEMPLATES:CREATE, while sequential-edit actions use PROPERTY_EDIT.
	 */
	public void setupActions()
	{
		addAction(ACT_EDIT_USER_GROUPS, new OpenUserGroupWindowAction(), "PROPERTY_TEMPLATES:CREATE");
		// The four-argument form adds MetaDataEditPermission. Only the plain open, asset-info and
		// sequential-open actions pass it.
		addAction(ACT_EDIT_OPEN_EDIT_WINDOW, new OpenEditWindowAction(), "PROPERTY_TEMPLATES:CREATE", "text.securityPolicy.permission.MetaDataEditPermission");
		addAction(ACT_EDIT_ASSET_INFO, new EditMetadataProfileInfoAction(), "PROPERTY_TEMPLATES:CREATE", "text.securityPolicy.permission.MetaDataEditPermission");
		addAction(ACT_EDIT_SAVE_PROPERTIES, new SavePropertiesAction(), "PROPERTY_TEMPLATES:CREATE");
		addAction(ACT_EDIT_OPEN_VOCAB_WINDOW, new OpenVocabWindowAction(), "PROPERTY_TEMPLATES:CREATE");
		addAction(ACT_EDIT_LOOKUP_TERM, new LookupTermAction(), "PROPERTY_TEMPLATES:CREATE");
		// Cancel is registered with "NONE" where the other actions name a privilege.
		addAction(ACT_EDIT_CANCEL, new CancelAction(), "NONE");
		addAction(ACT_EDIT_BACK_TO_BASIC, new BackToBasicAction(), "PROPERTY_TEMPLATES:CREATE");
		addAction(ACT_SEQ_EDIT_OPEN, new OpenSeqEditWindowAction(), "PROPERTY_EDIT", "text.securityPolicy.permission.MetaDataEditPermission");
		addAction(ACT_SEQ_EDIT_CANCEL, new CancelSeqEditAction(), "PROPERTY_EDIT");
		// Code 10 opens the categories tab within sequential edit, handled by
		// OpenSeqEditVocabAction.
		addAction(ACT_SEQ_EDIT_CLASSIFY, new OpenSeqEditVocabAction(), "PROPERTY_EDIT");
		addAction(ACT_SEQ_EDIT_FINISH, new SaveSeqEditPropertiesAction(), "PROPERTY_EDIT");
		addAction(ACT_SEQ_EDIT_NEXTASSET, new NextAssetSeqEditAction(), "PROPERTY_EDIT");
		addAction(ACT_SEQ_EDIT_LOOKUP_TERM, new SeqEditLookupTermAction(), "PROPERTY_EDIT");
		addAction(ACT_SEQ_EDIT_BACK_TO_EDIT, new SeqEditBackToEditAction(), "PROPERTY_EDIT");
		addAction(ACT_EDIT_DELETE_ROW, new DeleteRowAction(), "PROPERTY_TEMPLATES:CREATE");
		addAction(ACT_EDIT_ADD_ROW, new AddRowAction(), "PROPERTY_TEMPLATES:CREATE");
		addAction(ACT_SEQ_EDIT_DELETE_ROW, new SeqEditDeleteRowAction(), "PROPERTY_EDIT");
		addAction(ACT_SEQ_EDIT_ADD_ROW, new SeqEditAddRowAction(), "PROPERTY_EDIT");
		addAction(ACT_EDIT_SECURITY_POLICIES, new EditPoliciesAction(), "PROPERTY_TEMPLATES:CREATE");
		// Both policy-membership actions use EDIT_POLICY_MEMBERSHIP, not the edit privileges.
		addAction(ACT_SEQ_EDIT_SECURITY_POLICIES, new SeqEditPoliciesAction(), "EDIT_POLICY_MEMBERSHIP");
		addAction(ACT_EDIT_DISPLAY_CASCADING_GROUPS, new EditCascadingGroupAction(), "EDIT_POLICY_MEMBERSHIP");
	}	    
	

	/**
	 * @see com.privoza.servlet.imprt.AbstractServlet#getSection()
	 */
	public String getSection()
	{
		return "property_edit";
	}

}
