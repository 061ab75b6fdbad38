/*
 * A form bean with no fields of its own beyond BaseActionForm.
 */
package com.eldanex.web.system.form;

import com.eldanex.web.struts.BaseActionForm;

public class SystemDetailsForm extends BaseActionForm
{

}
