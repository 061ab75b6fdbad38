package com.eldanex.web.export.video.util;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Utility class that handles the processing of SLE shotlist strings.
 * 
 */
public class SleStringUtils {
    
    private final static Log log = 
        LogFactory.getLog(SleStringUtils.class.getName());
    
    /** String pattern for delimiter between each shot. */
    private final static String SLE_SHOT_DELIM_REGEX = "\\|";
    
    /** String pattern for delimiter to separate the pieces of information that make up a shot. */
    private final static String SLE_SHOT_INFO_DELIM_REGEX = "\\^";
    
    /**
     * Method that parses out the shot String in to ShotBean instances.
     * 
     * NOTE:  Comments is an optional sixth shot information piece.
     * 
     * @param shotlistStr delimited String containing sle shot information
     * @return ShotBeans array of the shots in the shotlist String
     */
    public static ShotBean[] getShots(String shotlistStr) {
        
        ArrayList<ShotBean> tmpList = new ArrayList<ShotBean>();
        
        // note:  regex means split on pipe
        String[] shotsRaw = shotlistStr.split(SLE_SHOT_DELIM_REGEX);
        
        // An empty string gives one empty piece, which then fails on the missing shot parts.
        log.debug("number of pieces of shotlist info: " + shotsRaw.length);
        for(int i=0; i<shotsRaw.length; i++) {
            log.debug("shotsRaw: " + shotsRaw[i]);
            
            // each shotsRaw entry should be a set of 5 to 6 pieces of information split on caret
            String[] shotParts = shotsRaw[i].split(SLE_SHOT_INFO_DELIM_REGEX);
            log.debug("number of pieces in shot: " + i + " = " + shotParts.length);
            
            ShotBean newShot = new ShotBean();
            newShot.setName(shotParts[0]);
            newShot.setType(shotParts[1]);
            newShot.setInTime(shotParts[2]);
            newShot.setOutTime(shotParts[3]);
            newShot.setDuration(shotParts[4]);
            
            // Only a sixth part counts as comments; with exactly five parts, comments are left
            // unset.
            if(shotParts.length == 6) {
                newShot.setComments(shotParts[5]);
            }
            
            tmpList.add(newShot);
        }
        
        // Shots keep the order they have in the string, which sets the index prefix each shot
        // later gets.
        ShotBean[] shots = new ShotBean[tmpList.size()];
        shots = tmpList.toArray(shots);
        
        return shots;
    }
}
