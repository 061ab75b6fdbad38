/* Stand-in for the early com.oreilly.servlet multipart API that the import code extends (its published versions no longer have it). */
package com.oreilly.servlet;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * A multipart/form-data request: its fields, and its files saved in a directory. This is the
 * early API of this library (parts read by the overridable readNextPart, the save directory in
 * the field dir), which the import code extends; the versions on Maven Central no longer have it.
 */
public class MultipartRequest {
    protected Hashtable parameters = new Hashtable();
    protected Hashtable files = new Hashtable();
    protected File dir;

    public MultipartRequest(HttpServletRequest request, String saveDirectory, int maxPostSize) throws IOException {
        if (request == null || saveDirectory == null)
            throw new IllegalArgumentException("request and saveDirectory cannot be null");
        dir = new File(saveDirectory);
        if (!dir.isDirectory() || !dir.canWrite())
            throw new IllegalArgumentException("Not a writable directory: " + saveDirectory);
        String type = request.getContentType();
        if (type == null || !type.toLowerCase().startsWith("multipart/form-data"))
            throw new IOException("Posted content type isn't multipart/form-data");
        int length = request.getContentLength();
        if (length > maxPostSize)
            throw new IOException("Posted content length of " + length + " exceeds limit of " + maxPostSize);
        int index = type.indexOf("boundary=");
        if (index == -1)
            throw new IOException("Separation boundary was not specified");
        String boundary = "--" + type.substring(index + 9).replace("\"", "");
        MultipartInputStreamHandler in = new MultipartInputStreamHandler(request.getInputStream(),
                length < 0 ? maxPostSize : length);
        String line = in.readLine();
        while (line != null && !line.startsWith(boundary))
            line = in.readLine();
        if (line == null)
            throw new IOException("Corrupt form data: premature ending");
        boolean done = false;
        while (!done)
            done = readNextPart(in, boundary);
    }

    public Enumeration getFileNames() {
        return files.keys();
    }

    /** The last value of a field, or null. */
    public String getParameter(String name) {
        Vector values = (Vector) parameters.get(name);
        return values == null || values.isEmpty() ? null : (String) values.lastElement();
    }

    public String[] getParameterValues(String name) {
        Vector values = (Vector) parameters.get(name);
        if (values == null || values.isEmpty())
            return null;
        String[] result = new String[values.size()];
        values.copyInto(result);
        return result;
    }

    public String getFilesystemName(String name) {
        UploadedFile file = (UploadedFile) files.get(name);
        return file == null ? null : file.getFilesystemName();
    }

    public File getFile(String name) {
        UploadedFile file = (UploadedFile) files.get(name);
        return file == null ? null : file.getFile();
    }

    /** The directory the file of this field was saved in, ending with a separator. */
    public String getFilePathOnly(String name) {
        File file = getFile(name);
        return file == null ? null : file.getParent() + File.separator;
    }

    /** Reads one part: a file is saved in dir, a field's value kept. True when no part is left. */
    protected boolean readNextPart(MultipartInputStreamHandler in, String boundary) throws IOException {
        String line = in.readLine();
        if (line == null || line.length() == 0)
            return true;
        String[] dispInfo = extractDispositionInfo(line);
        String name = dispInfo[1];
        String filename = dispInfo[2];
        line = in.readLine();
        if (line == null)
            return true;
        String contentType = extractContentType(line);
        if (contentType != null) {
            line = in.readLine();
            if (line == null || line.length() > 0)
                throw new IOException("Malformed line after content type: " + line);
        } else {
            contentType = "application/octet-stream";
        }
        if (filename != null) {
            readAndSaveFile(in, boundary, filename, contentType);
            if (filename.equals("unknown"))
                files.put(name, new UploadedFile(null, null, null));
            else
                files.put(name, new UploadedFile(dir.toString(), filename, contentType));
        } else {
            String value = readParameter(in, boundary);
            Vector values = (Vector) parameters.get(name);
            if (values == null)
                parameters.put(name, values = new Vector());
            values.addElement(value);
        }
        return false;
    }

    /** The disposition, field name and file name (without its path; null for a field) of a part header. */
    protected String[] extractDispositionInfo(String line) throws IOException {
        String origline = line;
        line = origline.toLowerCase();
        int start = line.indexOf("content-disposition: ");
        int end = line.indexOf(";");
        if (start == -1 || end == -1)
            throw new IOException("Content disposition corrupt: " + origline);
        String disposition = line.substring(start + 21, end);
        if (!disposition.equals("form-data"))
            throw new IOException("Invalid content disposition: " + disposition);
        start = line.indexOf("name=\"", end);
        end = line.indexOf("\"", start + 7);
        if (start == -1 || end == -1)
            throw new IOException("Content disposition corrupt: " + origline);
        String name = origline.substring(start + 6, end);
        String filename = null;
        start = line.indexOf("filename=\"", end + 2);
        end = line.indexOf("\"", start + 10);
        if (start != -1 && end != -1) {
            filename = origline.substring(start + 10, end);
            int slash = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
            if (slash > -1)
                filename = filename.substring(slash + 1);
            if (filename.equals(""))
                filename = "unknown";
        }
        return new String[] {disposition, name, filename};
    }

    /** The type of a "Content-Type:" line, or null for another line. */
    protected String extractContentType(String line) throws IOException {
        if (!line.toLowerCase().startsWith("content-type"))
            return null;
        int colon = line.indexOf(':');
        if (colon == -1)
            throw new IOException("Content type corrupt: " + line);
        return line.substring(colon + 1).trim();
    }

    /** Reads a field's value up to the boundary. */
    protected String readParameter(MultipartInputStreamHandler in, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        readUntilBoundary(in, boundary, out);
        return new String(out.toByteArray(), "UTF-8");
    }

    /** Saves a file's content up to the boundary in dir (for "unknown", no file was sent: skipped). */
    protected void readAndSaveFile(MultipartInputStreamHandler in, String boundary, String filename, String contentType)
            throws IOException {
        if (filename.equals("unknown")) {
            readUntilBoundary(in, boundary, new ByteArrayOutputStream());
            return;
        }
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(new File(dir, filename)))) {
            readUntilBoundary(in, boundary, out);
        }
    }

    /** Copies the lines before the boundary line; the line end before the boundary is not content. */
    private void readUntilBoundary(MultipartInputStreamHandler in, String boundary, OutputStream out) throws IOException {
        byte[] bbuf = new byte[100 * 1024];
        byte[] boundaryBytes = boundary.getBytes("ISO-8859-1");
        boolean rnflag = false;
        int result;
        while ((result = in.readLine(bbuf, 0, bbuf.length)) != -1) {
            if (result > 2 && bbuf[0] == '-' && bbuf[1] == '-' && startsWith(bbuf, result, boundaryBytes))
                return;
            if (rnflag) {
                out.write('\r');
                out.write('\n');
                rnflag = false;
            }
            if (result >= 2 && bbuf[result - 2] == '\r' && bbuf[result - 1] == '\n') {
                out.write(bbuf, 0, result - 2);
                rnflag = true;
            } else {
                out.write(bbuf, 0, result);
            }
        }
        throw new IOException("Corrupt form data: premature ending");
    }

    private static boolean startsWith(byte[] b, int length, byte[] prefix) {
        if (length < prefix.length)
            return false;
        for (int i = 0; i < prefix.length; i++)
            if (b[i] != prefix[i])
                return false;
        return true;
    }
}
