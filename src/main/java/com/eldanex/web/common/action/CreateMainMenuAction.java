/*
 * Adds nothing of its own, so every request gets the inherited "success" forward.
 */
package com.eldanex.web.common.action;

public class CreateMainMenuAction extends GenericForwardAction {

}
