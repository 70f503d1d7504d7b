package app.engage.core.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import app.engage.core.Log;
import http.request.HttpResponse;
import http.request.PreparedRequest;

/**
 * Runs one prepared request over HttpURLConnection, on the calling thread. A request that cannot
 * reach the server answers with code -1 and the failure as error message.
 */
public class HttpExecutor {

    public final PreparedRequest request;

    public HttpExecutor(PreparedRequest request) {
        this.request = request;
    }

    public HttpResponse execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
            connection.setRequestMethod(request.method.name());
            connection.setConnectTimeout(request.timeout * 1000);
            connection.setReadTimeout(request.timeout * 1000);
            connection.setRequestProperty("Content-Type", request.contentType);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(request.body.toString().getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new HttpResponse(code, in == null ? null : readAll(in));
        } catch (Exception e) {
            Log.logger.e("HttpExecutor execute() : ", e);
            return new HttpResponse(-1, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int read;
        while ((read = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
