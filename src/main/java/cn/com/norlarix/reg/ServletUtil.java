/*
 * Sends a string body to an HTTP or HTTPS URL and returns the response body as one string. Each
 * instance holds three settings that send applies on every call: whether to mark the body as
 * text/html, the charset used both to encode the request and to decode the response, and a read
 * timeout in milliseconds. The setters return the instance, so these settings can be chained
 * before send. send picks its branch from the URL prefix, writes the body, and then passes the
 * response stream to readXMLStringFromRequestBody. The static getHttpsURLConnection opens a
 * connection the same way but leaves every request setting and the connect call to its caller.
 */
package cn.com.norlarix.reg;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.io.IOUtils;

public class ServletUtil {
    /**
     * When true, send sets the content-type header to text/html; when false, this class sets no
     * content-type.
     */
    private boolean isText = false;
    /**
     * Null is allowed and means the platform default charset, for both writing the request and
     * reading the response.
     */
    private String charset = "UTF-8";
    /**
     * Zero or negative makes send skip setReadTimeout, so the connection keeps its own default; no
     * connect timeout is ever set.
     */
    private int time = 6000;

    public static HttpURLConnection getHttpsURLConnection(String url) throws NoSuchAlgorithmException, KeyManagementException, IOException {
        URL path = new URL(url);

        if (url.toLowerCase().startsWith("https")) {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            TrustManager[] trustAllCerts = new TrustManager[1];
            TrustManager tm = new TrustAnyTrustManager();

            trustAllCerts[0] = tm;
            sslContext.init(null, null, new SecureRandom());

            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
            HttpsURLConnection conn = (HttpsURLConnection) path.openConnection();

            conn.setSSLSocketFactory(sslContext.getSocketFactory());
            conn.setHostnameVerifier(hv);

            return conn;
        } else {
            return (HttpURLConnection) path.openConnection();
        }
    }

    /**
     * Each call opens a new connection, and setDoOutput(true) makes the request a POST once
     * getOutputStream is called. An error status makes getInputStream throw an IOException instead
     * of returning a body.
     */
    public String send(String url, String params) throws Exception {
        String s2 = null;
        BufferedWriter writer = null;
        InputStream out = null;
        // Both branches apply identical request settings and differ only in the socket factory and
        // the hostname verifier.
        boolean isssl = url.toLowerCase().startsWith("https");

        if (isssl) {
            try {
                URL path = new URL(url);
                SSLContext sslContext = SSLContext.getInstance("SSL");
                TrustManager[] trustAllCerts = new TrustManager[1];
                TrustManager tm = new TrustAnyTrustManager();

                trustAllCerts[0] = tm;
                sslContext.init(null, null, new SecureRandom());

                HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                HttpsURLConnection con = (HttpsURLConnection) path.openConnection();

                con.setSSLSocketFactory(sslContext.getSocketFactory());
                con.setHostnameVerifier(hv);
                con.setDoInput(true);
                con.setDoOutput(true);

                if (isText) {
                    con.setRequestProperty("content-type", "text/html");
                }

                if (time > 0) {
                    con.setReadTimeout(time);
                }

                con.connect();

                if (charset == null) {
                    writer = new BufferedWriter(new OutputStreamWriter(con.getOutputStream()));
                } else {
                    writer = new BufferedWriter(new OutputStreamWriter(con.getOutputStream(), charset));
                }

                writer.write(params);
                writer.flush();
                // Closing the writer before reading completes the request body. The finally block
                // closes both streams again, quietly, so an exception part-way through still
                // releases them.
                writer.close();
                out = con.getInputStream();
                s2 = readXMLStringFromRequestBody(out, charset);
                out.close();
            } finally {
                IOUtils.closeQuietly(writer);
                IOUtils.closeQuietly(out);
            }
        } else {
            try {
                URL path = new URL(url);
                HttpURLConnection con = (HttpURLConnection) path.openConnection();

                con.setDoInput(true);
                con.setDoOutput(true);

                if (isText) {
                    con.setRequestProperty("content-type", "text/html");
                }

                if (time > 0) {
                    con.setReadTimeout(time);
                }

                con.connect();

                if (charset == null) {
                    writer = new BufferedWriter(new OutputStreamWriter(con.getOutputStream()));
                } else {
                    writer = new BufferedWriter(new OutputStreamWriter(con.getOutputStream(), charset));
                }

                writer.write(params);
                writer.flush();
                writer.close();
                out = con.getInputStream();
                s2 = readXMLStringFromRequestBody(out, charset);
                out.close();
            } finally {
                IOUtils.closeQuietly(writer);
                IOUtils.closeQuietly(out);
            }
        }

        return s2;
    }

    /**
     * Lines are joined without their terminators, so a body "a\r\nb\n" comes back as "ab", and an
     * empty body gives "". The reader itself is never closed here; send closes the underlying
     * stream.
     */
    private String readXMLStringFromRequestBody(InputStream ins, String charset) throws IOException {
        StringBuffer sb = new StringBuffer();
        String line = null;
        BufferedReader br = null;

        if (charset == null) {
            br = new BufferedReader(new InputStreamReader(ins));
        } else {
            br = new BufferedReader(new InputStreamReader(ins, charset));
        }

        while ((line = br.readLine()) != null) {
            sb.append(line);
        }

        return sb.toString();
    }

    public boolean isText() {
        return isText;
    }

    public ServletUtil setText(boolean isText) {
        this.isText = isText;

        return this;
    }

    public String getCharset() {
        return charset;
    }

    public ServletUtil setCharset(String charset) {
        this.charset = charset;

        return this;
    }

    public int getTime() {
        return time;
    }

    /**
     * Setting 0 disables the read-timeout call entirely rather than meaning an immediate timeout.
     */
    public ServletUtil setTime(int time) {
        this.time = time;

        return this;
    }
}
