/*
 * Removes the "peItemCollection" and "exportItemCollection" attributes from the HTTP session when
 * this cleanup hook is called.
 */
package com.privoza.servlet.export.download;

import com.privoza.servlet.common.Cleanup;
import com.privoza.servlet.common.Session;

import javax.servlet.http.HttpSession;

class ExportCleanup implements Cleanup {

    public void cleanup(Session session, HttpSession httpSession) {
        httpSession.removeAttribute("peItemCollection");
        httpSession.removeAttribute("exportItemCollection");
    }
}
