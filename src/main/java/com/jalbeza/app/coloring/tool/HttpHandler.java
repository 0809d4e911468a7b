/*
 * Performs a blocking HTTP GET and returns the response body as text, or null on any failure.
 * makeServiceCall opens the connection and passes a buffered stream to convertStreamToString,
 * which reads it line by line and closes it. Every caught exception is posted to the default
 * EventBus as an EventException and logged, so callers learn of a failure only through the null
 * result or that event.
 */
package com.jalbeza.app.coloring.tool;

import android.util.Log;

import com.jalbeza.app.coloring.events.EventException;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpHandler {

    private static final String TAG = "HttpHandler";

    public HttpHandler() {
    }

    /**
     * Reads all of is with the platform default charset and always closes it. Every line gets a
     * trailing '\n', so "a\r\nb" becomes "a\nb\n". On a read error, null is returned.
     */
    private String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            EventBus.getDefault().post(new EventException(e));
            e.printStackTrace();
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                EventBus.getDefault().post(new EventException(e));
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Malformed URLs, error statuses, connection failures and read errors all end in the same null
     * result. MalformedURLException and ProtocolException are subclasses of IOException, so they
     * must be caught before it, and the final catch of Exception covers everything else, such as a
     * URL whose connection is not HTTP.
     */
    public String makeServiceCall(String reqUrl) {
        String response = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(reqUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // HttpURLConnection.getInputStream throws IOException for status codes of 400 and
            // above, so those responses return null and their body is never read.
            InputStream in = new BufferedInputStream(conn.getInputStream());
            // response can still be null here if the read fails partway, and the finally block
            // then disconnects just as it does for an exception.
            response = convertStreamToString(in);
        } catch (MalformedURLException e) {
            EventBus.getDefault().post(new EventException(e));
            Log.e(TAG, "MalformedURLException: " + e.getMessage());
        } catch (ProtocolException e) {
            EventBus.getDefault().post(new EventException(e));
            Log.e(TAG, "ProtocolException: " + e.getMessage());
        } catch (IOException e) {
            EventBus.getDefault().post(new EventException(e));
            Log.e(TAG, "IOException: " + e.getMessage());
        } catch (Exception e) {
            EventBus.getDefault().post(new EventException(e));
            Log.e(TAG, "Exception: " + e.getMessage());
        } finally {
            // A failed call releases its socket, and the error stream of an error status.
            if (conn != null && response == null) conn.disconnect();
        }
        return response;
    }
}
