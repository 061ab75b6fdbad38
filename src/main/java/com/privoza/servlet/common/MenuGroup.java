/*
 * Named holder of MenuItem children in insertion order; MenuXMLReader fills it, and MenuFactory
 * indexes it by name and hands out the list that getChildren returns.
 */
package com.privoza.servlet.common;

import java.util.ArrayList;

public class MenuGroup 
{
    
    
    private String m_name;
    private ArrayList m_menus;
    
    public MenuGroup(String name){
        m_name = name;
        m_menus = new ArrayList();
    }
    
    public void addChild(MenuItem child){
        m_menus.add(child);
    }
    
    public ArrayList getChildren(){
        return m_menus;
    }
    
    public String getName(){
        return m_name;
    }     
    
    
    
}
