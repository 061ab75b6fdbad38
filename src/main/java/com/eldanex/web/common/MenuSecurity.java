package com.eldanex.web.common;

import ttsg_teams.admin.security.TSecCtx;

/**
 * Utility interface used to determine whether or not to display menu items.
 * Some web applications have convential user roles that can be mapped to 
 * optional privilege sets, for example: 
 * 
 * Group = Admin can be mapped to all system functions regardless of explicit assignments
 * Group = User can be mapped to a set of functional access controls
 * 
 * Other web applications may use a user groups to determine the availability of 
 * various system priivleges and functions. Set these up with FAC's affecting
 * these user groups. Finally, some web apps use a combination of roles to 
 * determine access. Even remaining either neutral to the FAC or they may not 
 * care whether or not FAC is used at all and allow all menus regardless of FAC.
 * 
 * An implementation may use functional access control (FAC) entries as the basis for 
 * determining menu access, or any other security identity so that menus can be 
 * associated with security settings other than FAC.
 */
public interface MenuSecurity
{
    /**
     * Returns true if the user logged into the security session can access
     * the menu. The implementing class can use any hidden process as 
     * needed to determine whether the default FAC or some other settings be
     * used to determine this privilege. Since most applications would call this
     * utility very frequently, it is recommended that the code is optimized
     * to use caches.
     * <p>
     * Caching would improve the performance of asking this question repeatedly.
     * </p>
     *
     * @return true if the user has access to the menu
     * 
     */
    public boolean hasAccess(TSecCtx securitySesison,String menuId);
}
