package com.privoza.servlet.search;

import java.io.Serializable;

/**
 * Holds values for input fields in the expert search screen (actions 3, 7 and 11). The expert search
 * is the advanced search's boolean field conditions under its own name, page and search token: the
 * advanced form already creates searches of the EXPERT creation type, and the add-condition and
 * change-model actions take the form as an AdvanceForm.
 */
public class ExpertForm extends AdvanceForm implements Serializable {
}
