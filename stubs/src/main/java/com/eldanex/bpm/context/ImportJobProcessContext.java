/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.bpm.context;

import com.eldanex.asset.imprt.ImportJob;

/** The context of an import process: its import job. */
public class ImportJobProcessContext {
    private final ImportJob importJob;

    public ImportJobProcessContext(ImportJob importJob) {
        this.importJob = importJob;
    }

    public ImportJob getImportJob() { return importJob; }
}
