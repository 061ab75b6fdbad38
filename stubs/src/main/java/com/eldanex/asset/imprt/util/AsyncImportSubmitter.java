/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.imprt.util;

import java.io.Serializable;

import com.eldanex.asset.imprt.AssetImportResult;
import com.eldanex.asset.imprt.ImportJob;
import com.eldanex.asset.imprt.services.AssetImportServices;
import com.eldanex.security.SecuritySession;

/** Runs an import job in its own thread; the import pages poll it until it is complete. */
public class AsyncImportSubmitter implements Serializable, Runnable {
    private final transient ImportJob job;
    private final transient SecuritySession session;
    private volatile boolean complete;
    private volatile Exception importException;
    private volatile transient AssetImportResult result;

    public AsyncImportSubmitter(ImportJob job, SecuritySession session, boolean waitForCompletion) {
        this.job = job;
        this.session = session;
    }

    public void submitImport() {
        Thread thread = new Thread(this, "import-" + job.getImportJobId());
        thread.setDaemon(true);
        thread.start();
    }

    public void run() {
        try {
            result = AssetImportServices.getInstance().performLegacyImportJob(job, session);
        } catch (Exception e) {
            importException = e;
        } finally {
            complete = true;
        }
    }

    public boolean isImportComplete() {
        return complete;
    }

    public Exception getImportException() {
        return importException;
    }
}
