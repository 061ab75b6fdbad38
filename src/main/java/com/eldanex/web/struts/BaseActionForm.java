package com.eldanex.web.struts;

import org.apache.struts.action.ActionForm;

/**
 * The base class of the application's Struts forms. It adds the form nonce to ActionForm; the forms
 * extend it so that the generic display actions can take any of them.
 */
public abstract class BaseActionForm extends ActionForm {
    /** The form's nonce (the otmmNonce field of the nonce tag), for the actions that check it themselves. */
    private String otmmNonce;

    /**
     * Struts fills this through setOtmmNonce from the request parameter of the same name when it
     * populates any subclass form.
     */
    public String getOtmmNonce() {
        return otmmNonce;
    }

    public void setOtmmNonce(String otmmNonce) {
        this.otmmNonce = otmmNonce;
    }
}
