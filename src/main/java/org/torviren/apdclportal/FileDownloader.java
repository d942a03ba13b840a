package org.torviren.apdclportal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Old helper of QuickViewBillActivity: fetches a file by HTTP GET and writes its body into the
 * given file. Called on a worker thread. Returns false when the download fails; the file it was
 * writing, or the empty one the caller made, is then deleted.
 */
public class FileDownloader {
    private static final int MEGABYTE = 1024 * 1024;

    public static boolean downloadFile(String fileUrl, File directory) {
        boolean writing = false;
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            try {
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                try {
                    OutputStream fileOutputStream = new FileOutputStream(directory);
                    writing = true;
                    try {
                        byte[] buffer = new byte[MEGABYTE];
                        int bufferLength;
                        while ((bufferLength = inputStream.read(buffer)) > 0) {
                            fileOutputStream.write(buffer, 0, bufferLength);
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                } finally {
                    inputStream.close();
                }
            } finally {
                urlConnection.disconnect();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (writing || directory.length() == 0) {
                directory.delete();
            }
            return false;
        }
    }
}
