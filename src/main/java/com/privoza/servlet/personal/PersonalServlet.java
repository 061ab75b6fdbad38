/*
 * Registers the personalization actions with the TeamsServlet base. setupActions passes each
 * numeric ACT_PERS_* code to addAction together with a new action instance and the string "NONE".
 * JSP_DIR is computed once, when the class loads, by appending "/personal" to the JSP path from
 * Common.
 */
package com.privoza.servlet.personal;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;

/**
 * Servlet registering the personalization actions.
 */
public class PersonalServlet extends TeamsServlet
{

    // global (static) data
    public static final String JSP_DIR = Common.getInstance().getJspPath() + "/personal";

    // next state numbers: one number per next-state location

    public static final int ACT_PERS_RESOURCE_EDIT        = 1;
    /**
     * The action codes run from 1 to 8 with no gaps, and setupActions registers each of them
     * exactly once.
     */
    public static final int ACT_PERS_CHOOSE_FIELDS        = 2;
    public static final int ACT_PERS_ORDER_FIELDS         = 3;
    public static final int ACT_PERS_SHOW_ALL_SECTIONS    = 4;
    public static final int ACT_PERS_CLICK_FINISH         = 5;
    public static final int ACT_PERS_MAIN_PAGE            = 6;
    public static final int ACT_PERS_CHOOSE_CATEGORIES    = 7;
    public static final int ACT_PERS_ORDER_CATEGORIES     = 8;

    // parameter stuff
    public static final String JUMP_PARAMETER  = "jump";


    /**
     * Each call creates a fresh action object, so every registered code maps to its own instance.
     */
    @Override
    public void setupActions() {
        // register individual actions
        addAction(ACT_PERS_RESOURCE_EDIT,
            new ResourceAction(), "NONE");
        addAction(ACT_PERS_CHOOSE_FIELDS,
            new ChooseFieldsAction(), "NONE");
        addAction(ACT_PERS_ORDER_FIELDS,
            new OrderFieldsAction(), "NONE");
        addAction(ACT_PERS_CHOOSE_CATEGORIES,
            new ChooseCategoriesAction(), "NONE");
        addAction(ACT_PERS_ORDER_CATEGORIES,
            new OrderCategoriesAction(), "NONE");
        // Codes 4, 5 and 6 are registered after 7 and 8, so the registration order does not follow
        // the numeric values.
        addAction(ACT_PERS_SHOW_ALL_SECTIONS,
            new ShowAllSectionsAction(), "NONE");
        addAction(ACT_PERS_CLICK_FINISH,
            new ClickFinishAction(), "NONE");
        addAction(ACT_PERS_MAIN_PAGE,
            new MainPage(), "NONE");
    }

    /**
     * Returns the same fixed string on every call; nothing in this class varies it.
     */
    @Override
    public String getSection()
    {
        return "none";
    }

}
