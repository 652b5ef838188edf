/*
 * Streams crash logs and parameters to a URL as one multipart/form-data request body. The
 * constructor opens the connection and its output stream. addFile, addToFile and addParameter then
 * append parts, with mCurrentFileName tracking which file part is open, so lines for the same file
 * share one part. finish writes the closing boundary and closes the stream, after which
 * getResponse reads the server reply.
 */
package com.opera.android.crashhandler;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;

import unnamed.IoUtils2;

public class CATCrashLogger implements CrashLogger {

    private static final String TWO_HYPHENS = "--";
    private static final String LINE_END = "\r\n";
    private static final String EMPTYFILE_NAME = "";
    /**
     * Random for each instance, so the boundary is unlikely to appear inside log text.
     */
    private final String mBoundary = UUID.randomUUID().toString();

    /**
     * Holds the name of the open file part, or the sentinel when no part is open.
     */
    private String mCurrentFileName = EMPTYFILE_NAME;
    private DataOutputStream mDos = null;

    private URLConnection mConn = null;

    // PUBLIC METHODS

    public CATCrashLogger(String url) throws IOException {
        // Any failure to open the connection or its output stream is thrown from the constructor.
        mConn = new URL(url).openConnection();
        mConn.setDoInput(true);
        mConn.setDoOutput(true);
        mConn.setUseCaches(false);
        mConn.setRequestProperty("Connection", "Keep-Alive");
        mConn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + mBoundary);

        mDos = new DataOutputStream(mConn.getOutputStream());
    }

    @Override
    public void addFile(String fileName, String line) throws IOException {
        // A part header is written only when the name changes, so consecutive calls for the same
        // file append to one part. A call after finishFile or addParameter starts a new part for
        // any name other than the sentinel.
        if (!mCurrentFileName.equals(fileName)) {
            mCurrentFileName = fileName;
            mDos.writeBytes(TWO_HYPHENS + mBoundary + LINE_END);
            mDos.writeBytes(
                    "Content-Disposition: form-data; name=\"file\";filename=\""
                            + mCurrentFileName + "\"" + LINE_END);
            mDos.writeBytes("Content-Type: application/octet-stream" + LINE_END);
            mDos.writeBytes(LINE_END);
        }
        addToFile(line);
    }

    @Override
    public void addParameter(String name, String value) throws IOException {
        // Resetting the file name makes the next addFile open a fresh part after this field.
        finishFile();

        mDos.writeBytes(TWO_HYPHENS + mBoundary + LINE_END);
        // writeBytes keeps only the low byte of each char, so names and values go out as single
        // bytes, while addToFile encodes its text as UTF-8.
        mDos.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END
                + LINE_END);
        mDos.writeBytes(value + LINE_END);
    }

    @Override
    public void addToFile(String line) throws IOException {
        byte[] data = line.getBytes("UTF-8");
        mDos.write(data, 0, data.length);
    }

    @Override
    public void finish() throws IOException{
        finishFile();

        // The trailing hyphens mark the end of the multipart body. The stream is then closed, so
        // no more parts can be added.
        mDos.writeBytes(TWO_HYPHENS + mBoundary + TWO_HYPHENS + LINE_END);
        mDos.flush();
        mDos.close();
    }

    @Override
    public void finishFile() {
        mCurrentFileName = EMPTYFILE_NAME;
    }

    @Override
    public String getResponse() throws IOException {
        if (mConn == null) {
            throw new IOException("URL Connection is not initialized");
        }

        // Lines are joined without separators. An error from getInputStream is thrown, while an
        // error during reading returns null.
        BufferedReader br = new BufferedReader(new InputStreamReader(mConn.getInputStream()));
        StringBuilder sb = new StringBuilder();
        try {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        }  catch (IOException e){
            return null;
        } finally {
            IoUtils2.closeQuietly(br);
        }
        return sb.toString();
    }
}
