/*
 * Holds one client's login-bound state: the security session, client IP and locale, a list of
 * logout cleanup jobs, a navigation history stack, a return-to URL, a keep-alive flag and
 * key-to-ID maps for cached projects and participants. Project and participant objects are cached
 * through Common, keyed by a caller key and the security context. Session keeps only their IDs, so
 * a cache miss can be refilled from ProjectFactory or ParticipantFactory. The constructor runs
 * initialize, so no instance is built without a security session. Logout goes through
 * uninitialize, which runs the cleanup jobs and may evict the user's cached preference getters.
 */
package com.privoza.servlet.common;

import com.eldanex.common.prefs.PreferenceException;
import com.eldanex.common.prefs.TPrefJApi;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.legacy.LegacySecurityUtil;
import com.privoza.servlet.personal.ClientPersonalSetter;
import com.privoza.servlet.personal.DefaultPersonalGetter;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.personal.PersonalGetterCache;
import com.privoza.workflow.Participant;
import com.privoza.workflow.ParticipantFactory;
import com.privoza.workflow.Project;
import com.privoza.workflow.ProjectFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

import ttsg_teams.admin.security.RestrictionTracker;
import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/**
 * Object encapsulating all persistent data for client session
 */
public class Session implements Serializable {

	private static final Log log = LogFactory.getLog(Session.class);
	
    /** name of session attribute for the player map object */
    public static final String PLAYER_MAP = "playerMap";
    /** name of the session attribute for the view snapshots manager object */
    public static final String VIEW_SNAPSHOTS_MGR = "viewSnapsMgr";

    // object storing security data
    private SecuritySession _securitySession;

    // client IP address
    private String _ipAddress = "";

    // client locale
    private Locale _locale = Locale.getDefault();
    
    /**
     * Jobs run in the order added and the list is emptied after each run; duplicates are kept, and
     * remove/getCleanupJob go by equals and act on the first match.
     */
    private List<Cleanup> _cleanupJobs = new ArrayList<Cleanup>();

    /**
     * Replaced by a new, empty stack on every initialize call, so re-initializing discards all
     * recorded footprints.
     */
    private HistoryStack _historyStack;
    /**
     * Maps a caller key to the ID of the project cached under it, so getCachedProject can reload
     * the project when the Common cache no longer holds it; the entry is dropped when null is
     * cached for the key.
     */
    private Map<String,String> _projectIdMap = new HashMap<String,String>();
    /**
     * Same role as _projectIdMap, for participants cached under a key.
     */
    private Map<String,String> _participantIdMap = new HashMap<String,String>();
    /**
     * Set only when getCurrentUserAsParticipant loads the participant through the factory; a cache
     * hit leaves it unchanged.
     */
    private String _participantId;
    /**
     * Read and reset together by getReturnToURLAndClearIt.
     */
    private String _returnToUrl; 

    private boolean keepAlive = false;
    
    /**
     * ctor
     * @param session Security session for client
     * @param ipAddress Client's IP address
     */
    public Session(SecuritySession session, String ipAddress) throws TeamsException {
        // initialize runs first; a null security session makes it throw, so construction fails
        // before the IP address is stored.
        initialize(session);
        setIpAddress(ipAddress);
    }
    

    /** sets the IP address */
    public void setIpAddress(String newAddress) {
        _ipAddress = newAddress;
    }

    /** returns the IP address */
    public String getIpAddress() {
        return _ipAddress;
    }


    /**
     * Can be called again to bind a new security session. The field is assigned before the null
     * check, so a failed call leaves _securitySession null while the earlier history stack stays
     * in place.
     */
    public void initialize(SecuritySession secSession) throws TeamsException {
        _securitySession = secSession;

        if (secSession == null) {
        	log.debug("security context is null");
        	throw new TeamsException("This session is no longer valid. Please login again.");	
        } 
        
        _historyStack = new HistoryStack();
            
    }

    
    /**
     * sessionId and userName are used only for the log message and for evicting cached preference
     * getters; the jobs run before the eviction.
     */
    public void uninitialize(
            int sessionId,
            String userName,
            HttpSession session) {
        if (log.isDebugEnabled()) {
            log.debug("Session: cleaning up jobs for session " + sessionId + " for user " + userName + " after logout.");
        }
        performCleanup(session);
        // Eviction happens unless the WEB/GENERAL/CLEAR_PREFERENCE_CACHE_ON_LOGOUT preference is
        // exactly "false".
        if (isPrefCacheClearedOnLogout()) {
            PersonalGetterCache.getInstance().removeAllPersonalGettersForUser(userName);
        }
    }

    public HistoryStack getHistoryStack() {
        return _historyStack;
    }

    /** returns a PersonalGetter object for this session */
    public PersonalGetter getPersonalGetter(String section) throws TeamsException {
    	if (section == null) {
    		throw new TeamsException("The requested section cannot be found.");
    	}	 
    	
        // Getters come from the shared PersonalGetterCache, keyed by section and this session's
        // security session, rather than being built per call.
        return PersonalGetterCache.getInstance().getPersonalGetter(section, getSecuritySession());
    }
    
    
    /** returns a PersonalGetter object for this session list of defaults */
    public PersonalGetter getPersonalGetterForDefaultSettings(String section) throws TeamsException {
    	if (section == null) {
    		throw new TeamsException("The requested section cannot be found.");
    	}	 
    	if (log.isDebugEnabled()) {
            log.debug("Session: Getting default document for section: " + section);
        }
        // The default document is fetched without the security session, so the getter reflects
        // only the defaults for the section, not the user's settings.
        Document xdom = DocumentClient.getDefaultDocument(section);

        PersonalGetter xdefGetter = new DefaultPersonalGetter(xdom, section);
        
        return xdefGetter;
    }
    
    /** returns a ClientPersonalSetter object for this session */
    public ClientPersonalSetter getPersonalSetter(String section) throws TeamsException {
    	if (section == null) {
    		throw new TeamsException("The requested section cannot be found.");
    	}
    	// A new setter is built on every call around the user's document for the section.
    	Document userDoc = DocumentClient.getDocument(section, getSecuritySession());
        return new ClientPersonalSetter(userDoc, section);
    }

    /** returns the session ID for this session */
    public int getSessionId() {
        return _securitySession.getId();
    }

    /** returns the security server's security context for this session */
    public TSecCtx getTSecCtx() {
        return _securitySession.getTSecCtx();
    }
    
    public SecuritySession getSecuritySession() {
    	return _securitySession;
    }
    
    public String getUserId(){
        return _securitySession.getTSecCtx().getUserId();
    }

    public RestrictionTracker getRestrictionTracker() {
        // Built fresh on each call from the current security context's functionality controller
        // and role ID; nothing is cached on the session.
        RestrictionTracker xtracker = new RestrictionTracker(
                LegacySecurityUtil.getFunctionalityController(_securitySession.getTSecCtx()),
                _securitySession.getTSecCtx().getRoleId());
        return xtracker;
    }
    /** 
     * @deprecated
     * 
     * returns the client's locale.
     */
    @Deprecated
    public Locale getLocale() {
        return _locale;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void setLocale(Locale locale) {
        _locale = locale;
    }

    /** 
     * @deprecated
     * Sets the locale using a string such as "en_US" or "de_DE"
     */
    @Deprecated
    public void setLocale(String localeName) {
        String xlang = null;
        String xcountry = null;

        if (localeName == null) {
            return;
        }

        // The first token is the language and the second the country, so "en_US" gives language
        // "en" and country "US"; tokens after the second are ignored.
        try {
            StringTokenizer xtokenSplitter = new StringTokenizer(localeName, "_");
            xlang = xtokenSplitter.nextToken();
            xcountry = xtokenSplitter.nextToken();
        }
        catch (NoSuchElementException xerr) {
            // With "en", the second nextToken throws, the language stays "en" and the country
            // stays null; with "", both stay null.
            log.error("Session.setLocale(String): error parsing locale -- '" + localeName + "'");
        }

        // Missing parts become empty strings, so "en" yields Locale("en", "") and "" yields
        // Locale("", "").
        if (xlang == null) {
            xlang = "";
        }

        if (xcountry == null) {
            xcountry = "";
        }

        Locale xnewLocale = new Locale(xlang, xcountry);
        
        if (log.isDebugEnabled()) {
            log.debug("Session: setting current locale to " + xnewLocale.getDisplayName());
        }

        // Stores through the Locale overload, so both setters write the same field.
        setLocale(xnewLocale);
    }
    
    public void addCleanupJob(Cleanup job) {
        _cleanupJobs.add(job);
    }

    public void performCleanup(HttpSession httpSession) {
        if (log.isDebugEnabled()) {
            log.debug(new StringBuilder("Session: found ")
            .append(_cleanupJobs.size())
            .append(" jobs to clean up")
            .toString());
        }
        // Each job gets this Session and the HTTP session. Exceptions are caught per job, so one
        // failing job does not stop the rest. IllegalStateException is logged only at debug level,
        // since HttpSession methods throw it once the session is invalidated.
        for (Cleanup job : _cleanupJobs) {
            try {
                job.cleanup(this, httpSession);
            } catch (IllegalStateException ie) {
                log.debug("IllegalStateException during job cleanup. Session was likely invalidated. Error: " + ie);
            } catch (Exception e) {
                log.warn("An error occurred running session cleanup job " + job.getClass().getName() + ": " + e.getMessage());
            }
        }
        // Emptying the list after the loop means a second call, such as a later logout, runs no
        // job twice.
        _cleanupJobs.clear();
    }

    
    /**
     * Defaults to true: a failed preference read, a missing value, or any value other than the
     * exact lowercase "false" all clear the cache.
     */
    private boolean isPrefCacheClearedOnLogout() {
        String clearOnLogout = null;
        
        try {
            TPrefJApi prefObj = new TPrefJApi();
            clearOnLogout = prefObj.TPrefGetString("WEB", "GENERAL", "CLEAR_PREFERENCE_CACHE_ON_LOGOUT");
        } catch (PreferenceException exp) {
            log.debug("Couldn't read Tresource setting for WEB/GENERAL/CLEAR_PREFERENCE_CACHE_ON_LOGOUT.  Defaulting to true.");
        }
        
        if ("false".equals(clearOnLogout)) {
            return false;
        }
        
        return true;
    }
    
    public void removeCleanupJob(Cleanup job) {
        _cleanupJobs.remove(job);
    }

    /**
     * Returns the stored element that equals the argument, which may be a different instance from
     * the one passed in; returns null when none matches.
     */
    public Cleanup getCleanupJob(Cleanup job) {
        int index = _cleanupJobs.indexOf(job);
        if (index == -1) {
            return null;
        }
        return _cleanupJobs.get(index);
    }

    /**
     * The footprint setters delegate to whichever history stack the latest initialize created.
     */
    public void setPrevFootPrint(FootPrint footPrint) {
        getHistoryStack().setPrevFootPrint(footPrint);
    }

    public void setPrevFootPrint(String url) {
        getHistoryStack().setPrevFootPrint(url);
    }

    public void setPrevFootPrintData(BackData data) {
        getHistoryStack().setPrevFootPrintData(data);
    }

    public Project setCachedProject(String key, Project project) {
        if (log.isDebugEnabled()) {
            log.debug("Session.setCachedProject(): key/val=" + key + "/" + project);
        }
        // The old project is read before overwriting so it can be returned, as Map.put returns the
        // previous value.
        Project xoldProj = Common.getCachedProject(key, getTSecCtx());
        if (log.isDebugEnabled()) {
            log.debug("Session.setCachedProject(): got the old project: " + xoldProj);
        }
        
        if (project == null) {
            if (log.isDebugEnabled()) {
                log.debug("Session.setCachedProject(): because they're setting NULL for project, we just clear the hashs' keys...");
            }
            
            // Passing null through to Common clears the cache entry, and removing the ID stops
            // later getCachedProject calls from searching for it.
            Common.setCachedProject(key, project, getTSecCtx());
            _projectIdMap.remove(key);

            if (log.isDebugEnabled()) {
                log.debug("Session.setCachedProject(): they set NULL for project, and noe we're returning the old project: " + xoldProj);
            }

            return xoldProj;
        }

        // here because the project is *not* null
        Common.setCachedProject(key, project, getTSecCtx());
        // Recording the ID lets a later cache miss reload the same project by ID.
        _projectIdMap.put(key, project.getProjectID());

        if (log.isDebugEnabled()) {
            log.debug("Session.setCachedProject(): returning old project...");
        }
        return xoldProj;
    }

    public Project getCachedProject(String key) {
        // The cache is checked first. On a miss, the project ID recorded for the key drives a
        // factory lookup. For example, if the cache lost key "k" but _projectIdMap still maps "k"
        // to an ID, the project is retrieved and re-cached under "k" through setCachedProject.
        Project xproject = Common.getCachedProject(key, getTSecCtx());
        
        if (xproject == null) {
            if (log.isDebugEnabled()) {
                log.debug("can't find project in Common.getCachedProject(), so will search.");
            }
            String xprojID = getCachedProjectID(key);

            if (xprojID == null) {
                if (log.isDebugEnabled()) {
                    log.debug("can't find the cached project ID so it will NOT search.");
                }
                return null;
            }
            try {
                if (log.isDebugEnabled()) {
                    log.debug("using factory to find project: " + xprojID);
                }
                xproject = ProjectFactory.retrieveProject(xprojID, this.getTSecCtx());
                // If the factory returned null, this call removes the key's ID, so later lookups
                // for the key return null without searching.
                setCachedProject(key, xproject);
                if (log.isDebugEnabled()) {
                    log.debug("found the project by doing a search.");
                }
            } catch (Throwable e) {
                if (log.isErrorEnabled()) {
                    log.error("error retrieving project " + xprojID + ": " + e);
                }
            }
        }

        return xproject;
    }

    private String getCachedProjectID(String key) {
        return _projectIdMap.get(key);
    }

    public Participant setCachedParticipant(String key, Participant participant) {
        if (log.isDebugEnabled()) {
            log.debug("Session.setCachedParticipant(): key/val=" + key + "/" + participant);
        }
        
        // Mirrors setCachedProject: returns the participant previously cached under the key, and
        // clears both the cache entry and the ID when null is passed.
        Participant xoldPart = Common.getCachedParticipant(key, getTSecCtx());
        if (log.isDebugEnabled()) {
            log.debug("Session.setCachedParticipant(): got the old participant: " + xoldPart);
        }
        
        if (participant == null) {
            if (log.isDebugEnabled()) {
                log.debug("Session.setCachedParticipant(): because they're setting NULL for participant, we just clear the hashs' keys...");
            }
            
            Common.setCachedParticipant(key, participant, getTSecCtx());
            _participantIdMap.remove(key);

            if (log.isDebugEnabled()) {
                log.debug("Session.setCachedParticipant(): they set NULL for participant, and now we're returning the old participant: " + xoldPart);
            }

            return xoldPart;
        }

        // here because the participant is *not* null
        Common.setCachedParticipant(key, participant, getTSecCtx());
        _participantIdMap.put(key, participant.getParticipantID());

        if (log.isDebugEnabled()) {
            log.debug("Session.setCachedParticipant(): returning old participant...");
        }
        return xoldPart;
    }

    public Participant getCachedParticipant(String key) {
        // Mirrors getCachedProject: on a cache miss the recorded participant ID drives a factory
        // lookup, and the result is cached again under the key.
        Participant xparticipant = Common.getCachedParticipant(key, getTSecCtx());
        if (xparticipant == null) {
            if (log.isDebugEnabled()) {
                log.debug("Session.getCachedParticipant() can't find participant in Common.getCachedParticipant(), so will search...");
            }
            String xpartID = getCachedParticipantID(key);
            if (xpartID == null) {
                if (log.isDebugEnabled()) {
                    log.debug("Session.getCachedParticipant() can't find the cached participant ID so it will NOT search...");
                }
                return null;
            }
            try {
                if (log.isDebugEnabled()) {
                    log.debug("Session.getCachedParticipant() using factory to find participant: " + xpartID);
                }

                xparticipant = ParticipantFactory.retrieveParticipant(xpartID, this.getTSecCtx());

                setCachedParticipant(key, xparticipant);
                if (log.isDebugEnabled()) {
                    log.debug("Session.getCachedParticipant() found the participant by doing a search...");
                }
            } catch (Throwable e) {
                if (log.isErrorEnabled()) {
                    log.error("error retrieving cached participant " + xpartID + ": " + e);
                }
            }
        }
        return xparticipant;
    }

    private String getCachedParticipantID(String key) {
        return _participantIdMap.get(key);
    }

    
    // returns the current user as a Participant object
    public Participant getCurrentUserAsParticipant() {
        TSecCtx secCtx = this.getTSecCtx();
        // The current user's participant is cached through Common by security context, separately
        // from the key-based participant cache.
        Participant participant = Common.getUserAsParticipant(secCtx);

        if (participant != null) return participant;

        try {
            participant =
                ParticipantFactory.retrieveParticipantByUserID(secCtx.getUserId(), secCtx);

            Common.setUserAsParticipant(participant, this.getTSecCtx());
            _participantId = participant.getParticipantID();
            if (log.isDebugEnabled()) {
                log.debug("Session.getCurrentUserAsParticipant: loginName=" +
                                   this.getTSecCtx().getLoginName() +
                                   " participantID=" + _participantId);
            }
            return participant;
        } catch (TeamsException te) {
            if (log.isErrorEnabled()) {
                log.error(
                        "Error: this should never happen. Session: cannot find Participant record for current user: " +
                        secCtx.getLoginName());
            }
            return null;
        }
    }


    /**
     * Returns the previous URL, which may be null, so callers can restore it.
     */
    public String setReturnToURL(String URL) {
        String xoldURL = _returnToUrl;
        _returnToUrl  = URL;
        return xoldURL;
    }

    /**
     * A one-shot read: a second call returns null until setReturnToURL is called again.
     */
    public String getReturnToURLAndClearIt() {
        String xoldURL = _returnToUrl;
        _returnToUrl  = null;
        return xoldURL;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

}
