package com.privoza.servlet.common;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.FilenameConflictUtils;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Clean up helper
 */
class FileCleanup {

    private final static Log log = LogFactory.getLog(FileCleanup.class);

    /**
     * Clean up specified directory. All files in this directory will be removed.
     * USE WITH CARE!
     *
     * @param dir File directory to delete.
     * @return true upon success, false otherwise.
     */
    static boolean cleanup(String dir) {
        if (dir == null) {
            return false;
        }
        try{
            // Each path, the root and every entry, is passed through the traversal check first; a
            // rejected path ends the cleanup with false and the tree may be left partly deleted.
            File f = new File(FilenameConflictUtils.verifyFilePathForDataTraversal(dir));
            // A missing or read-only directory is reported as failure without touching anything.
            if (!f.exists() || !f.canWrite()) {
                return false;
            }

            removeDir(f);
            log.debug("Temporary export directory deleted: " + f.toString());
            return true;
        } catch(BaseTeamsException bte){
            bte.printStackTrace();
            return false;
        }
    }

    /**
     * Remove specified directory recursively from the disk.
     *
     */
    private static void removeDir(File dir) throws BaseTeamsException{
        String[] fileNames = dir.list();
        // Deletion is depth first because a directory must be empty before its own delete can
        // succeed; delete results are ignored.
        int size = fileNames.length;
        for (int i = 0; i < size; i++) {
            String fileName = dir.toString() + File.separator + fileNames[i];
            File f = new File(FilenameConflictUtils.verifyFilePathForDataTraversal(fileName));
            if (f.isDirectory()) {
                removeDir(f);
            } else {
                f.delete();
            }
        }
        dir.delete();
    }
}
