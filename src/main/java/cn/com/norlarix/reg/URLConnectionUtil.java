package cn.com.norlarix.reg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * Posts form fields to a url and returns the response body line by line.
 */
public class URLConnectionUtil {
    private String charset = "UTF-8";
    private int time = 6000;

    public List<String> doPost(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();

        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }

            body.append(URLEncoder.encode(e.getKey(), charset)).append('=')
                    .append(URLEncoder.encode(e.getValue(), charset));
        }

        HttpURLConnection con = ServletUtil.getHttpsURLConnection(url);
        OutputStream out = null;
        BufferedReader br = null;

        try {
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            con.setDoInput(true);
            con.setDoOutput(true);

            if (time > 0) {
                con.setConnectTimeout(time);
                con.setReadTimeout(time);
            }

            out = con.getOutputStream();
            out.write(body.toString().getBytes(charset));
            out.flush();
            br = new BufferedReader(new InputStreamReader(con.getInputStream(), charset));

            List<String> lines = new ArrayList<String>();
            String line;

            while ((line = br.readLine()) != null) {
                lines.add(line);
            }

            return lines;
        } finally {
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(br);
            con.disconnect();
        }
    }

    public String getCharset() {
        return charset;
    }

    public URLConnectionUtil setCharset(String charset) {
        this.charset = charset;

        return this;
    }

    public int getTime() {
        return time;
    }

    public URLConnectionUtil setTime(int time) {
        this.time = time;

        return this;
    }
}
