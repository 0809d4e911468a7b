// Stand-in for Firebase Functions' HttpsCallableReference: posts {"data": data} as JSON on a
// background thread; the task gets the answer's "result" map, or fails with a
// FirebaseFunctionsException for an error answer or no server.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;

public class HttpsCallableReference {
    // Whole numbers come back as Long, as Firebase decodes them.
    private static final Gson GSON = new GsonBuilder().serializeNulls().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final String url;

    HttpsCallableReference(String url) {
        this.url = url;
    }

    public Task<HttpsCallableResult> call(final Object data) {
        final TaskCompletionSource<HttpsCallableResult> source = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                source.setResult(post(data));
            } catch (FirebaseFunctionsException e) {
                source.setException(e);
            } catch (IOException e) {
                source.setException(new FirebaseFunctionsException(e.toString(), FirebaseFunctionsException.Code.UNAVAILABLE, null, e));
            } catch (RuntimeException e) {
                source.setException(new FirebaseFunctionsException(e.toString(), FirebaseFunctionsException.Code.INTERNAL, null, e));
            }
        }, "functions-call").start();
        return source.getTask();
    }

    private HttpsCallableResult post(Object data) throws IOException, FirebaseFunctionsException {
        // No connect or read timeout is set here; Firebase callables have a default timeout.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(GSON.toJson(Collections.singletonMap("data", data)).getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream();
            JsonObject answer = in == null ? null : GSON.fromJson(read(in), JsonObject.class);
            if (status == 200 && answer != null && answer.has("result")) {
                // Only a JSON object result decodes here; any other JSON value fails the task with
                // INTERNAL, while Firebase hands it to getData.
                HashMap<String, Object> result = GSON.fromJson(answer.get("result"), new TypeToken<HashMap<String, Object>>() {}.getType());
                return new HttpsCallableResult(result);
            }
            if (answer != null && answer.has("error") && answer.get("error").isJsonObject()) {
                JsonObject error = answer.getAsJsonObject("error");
                String message = error.has("message") ? error.get("message").getAsString() : "HTTP " + status;
                Object details = error.has("details") ? GSON.fromJson(error.get("details"), Object.class) : null;
                throw new FirebaseFunctionsException(message, FirebaseFunctionsException.Code.fromStatus(
                        error.has("status") ? error.get("status").getAsString() : null), details, null);
            }
            // Here every answer without an error object is INTERNAL; Firebase derives the code
            // from the HTTP status, for example NOT_FOUND for 404.
            throw new FirebaseFunctionsException("Unexpected answer, HTTP " + status, FirebaseFunctionsException.Code.INTERNAL, null, null);
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) bytes.write(buffer, 0, count);
            return bytes.toString("UTF-8");
        }
    }
}
