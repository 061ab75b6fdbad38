package com.eldanex.web.rolemanager.form;

import com.eldanex.web.struts.BaseActionForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/** A function enablement token as the create and edit pages post it. */
public class FETForm extends BaseActionForm {
	private String id;
	private String description;
	private String actionName;
	private String actionDetails;
	private String target;
	private String targetDetails;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getActionDetails() {
		return actionDetails;
	}

	public void setActionDetails(String actionDetails) {
		this.actionDetails = actionDetails;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getTargetDetails() {
		return targetDetails;
	}

	public void setTargetDetails(String targetDetails) {
		this.targetDetails = targetDetails;
	}

	/**
	 * Struts calls reset before populating the form from the request. A field the page does not
	 * post therefore ends up null instead of keeping an earlier value.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		id = null;
		description = null;
		actionName = null;
		actionDetails = null;
		target = null;
		targetDetails = null;
	}
}
