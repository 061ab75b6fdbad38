package com.eldanex.web.struts;

import org.apache.struts.action.ActionForm;

/**
 * The base class of the application's Struts forms. It adds nothing to ActionForm: the forms
 * extend it so that the generic display actions can take any of them.
 */
public abstract class BaseActionForm extends ActionForm {
}
