/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.imprt.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import com.eldanex.common.exception.RecoverableException;

/**
 * Receives an upload of the applet: a multipart request whose file parts are zip archives
 * (unpacked) or single files, with the fields mimetype_&lt;path&gt; for the MIME types chosen.
 * It writes manifest.xml, one FILE element per file, in the upload's directory.
 */
public final class FileUploadProcessor {
    private FileUploadProcessor() {
    }

    public static File processFileUpload(File directory, HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        List<String> paths = new ArrayList<String>();
        List<FileItem> fields = new ArrayList<FileItem>();
        try {
            for (FileItem item : new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request)) {
                if (item.isFormField()) {
                    fields.add(item);
                } else if (item.getName() != null && item.getName().toLowerCase().endsWith(".zip")) {
                    try (ZipInputStream zip = new ZipInputStream(item.getInputStream())) {
                        for (ZipEntry entry; (entry = zip.getNextEntry()) != null;)
                            if (!entry.isDirectory())
                                paths.add(save(directory, entry.getName(), zip));
                    }
                } else if (item.getName() != null && FilenameUtils.getName(item.getName()).equals("manifest.xml")) {
                    continue; // the applet's own list of its files: the list below is made from the files received
                } else if (item.getName() != null && item.getName().length() > 0) {
                    try (InputStream in = item.getInputStream()) {
                        paths.add(save(directory, FilenameUtils.getName(item.getName()), in));
                    }
                }
            }
        } catch (org.apache.commons.fileupload.FileUploadException e) {
            throw new RecoverableException("Invalid upload request: " + e.getMessage());
        }
        if (paths.isEmpty())
            return null;
        File manifest = new File(directory, "manifest.xml");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(manifest), "UTF-8")) {
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<MANIFEST>\n");
            for (String path : paths) {
                String mime = "";
                for (FileItem field : fields)
                    if (field.getFieldName().equals("mimetype_" + path))
                        mime = field.getString("UTF-8");
                out.write("  <FILE PATH=\"" + xml(path) + "\" MIMETYPE=\"" + xml(mime) + "\"/>\n");
            }
            out.write("</MANIFEST>\n");
        }
        return manifest;
    }

    /** Saves one file under the directory; a path that leaves the directory is refused. */
    private static String save(File directory, String path, InputStream in) throws IOException {
        File target = new File(directory, path).getCanonicalFile();
        if (!target.getPath().startsWith(directory.getCanonicalPath() + File.separator))
            throw new RecoverableException("Invalid file path in upload: " + path);
        FileUtils.copyInputStreamToFile(new org.apache.commons.io.input.CloseShieldInputStream(in), target);
        return path.replace('\\', '/');
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
