/*
 * Reads an encrypted XML registration file, decrypts it through EncryptUtil, parses it with
 * XMLUtils and caches the registration document, uid, url, url host and tcp url in static fields.
 * Getters call read() lazily when their cached value is null. read() clears every cached value
 * first, then fills the fields in order and stops at the first missing or blank element, so the
 * fields after that point stay null. getHotelid also posts the uid to the configured url.
 * updateTCPUrl and writeReg encrypt the document back over the same file and clear the cache, so
 * the next getter reads the file again.
 */
package cn.com.norlarix.reg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class RegUtils {
    /**
     * Default path; the static block replaces it on Windows, while regFileL keeps the non-Windows
     * path.
     */
    private static String regFile = "/usr/norlarix.key";
    private static String regFileL = "/usr/norlarix.key";
    /**
     * A non-null doc means the file was decrypted and parsed, even when the fields read after it
     * are still null.
     */
    private static Document doc;

    private static Long machineid;
    private static Integer hotelid;
    private static String address;
    private static String url;
    private static String tcpurl;

    static {
        if (isWindows()) {
            // If user.home is unset, "c:/" is used instead.
            String t = System.getProperty("user.home", "c:/");
            regFile = t + File.separator + "norlarix.key";
        } else {
            regFile = regFileL;
        }
    }

    public static boolean isWindows() {
        String os = System.getProperty("os.name");

        // Case-insensitive substring match: "Windows 10" becomes "WINDOWS 10" and matches.
        return os.toUpperCase().indexOf("WINDOWS") >= 0;
    }

    public static void clearCache() {
        doc = null;
        machineid = null;
        address = null;
        url = null;
        tcpurl = null;
        hotelid = null;
    }

    private static void read() {
        // Clearing first means that only the values reached during this pass are set afterwards.
        clearCache();
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        ByteArrayInputStream bis = null;

        try {
            File file = new File(regFile);

            // A missing file leaves doc null, and the getters then return null.
            if (!file.exists() || file.isDirectory()) {
                return;
            }

            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            EncryptUtil.decrypt(fis, bos);
            bis = new ByteArrayInputStream(bos.toByteArray());
            doc = XMLUtils.InputStreamToXML(bis);
            Element root = doc.getRootElement();
            Element e0 = root.getChild("reg");

            if (e0 == null) {
                return;
            }

            Element uid = e0.getChild("uid");

            if (uid == null) {
                return;
            }

            String s0 = uid.getTextTrim();

            if (s0 == null || "".equals(s0.trim())) {
                return;
            }

            // A non-numeric uid throws NumberFormatException, which the catch below handles, so
            // doc is set but machineid stays null.
            machineid = Long.parseLong(s0);
            Element e1 = root.getChild("config");

            if (e1 == null) {
                return;
            }

            Element eurl = e1.getChild("url");

            if (eurl == null) {
                return;
            }

            String s2 = eurl.getTextTrim();

            if (s2 == null || "".equals(s2.trim())) {
                return;
            }

            url = s2;

            int idx1 = s2.indexOf(":");

            if (idx1 < 0) {
                return;
            }

            // skip the "://" after the scheme
            s2 = s2.substring(idx1 + 3);

            idx1 = s2.indexOf("/");

            if (idx1 < 0) {
                return;
            }

            s2 = s2.substring(0, idx1);
            idx1 = s2.indexOf(":");

            if (idx1 < 0) {
                address = s2;
            } else {
                address = s2.substring(0, idx1);
            }

            Element tcpurl1 = e1.getChild("tcpurl");

            if (tcpurl1 == null) {
                return;
            }

            String s1 = tcpurl1.getTextTrim();

            if (s1 == null || "".equals(s1.trim())) {
                return;
            }

            tcpurl = s1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(fis);
            close(bos);
            close(bis);
        }
    }

    private static void close(Closeable c) {
        if (c == null) {
            return;
        }

        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registration means that the uid element was parsed to a number.
     */
    public static boolean checkReg() {
        Long machine = getMachine();

        return machine != null;
    }

    public static Document getRegDocument() {
        if (doc == null) {
            read();
        }

        if (doc == null) {
            return null;
        } else {
            // The caller gets a clone, so edits to it never reach the cache; writeReg must be used
            // to persist them.
            return (Document) doc.clone();
        }
    }

    public static Long getMachine() {
        // Because a null machineid forces read(), an unregistered file is read again on every
        // call.
        if (doc == null || machineid == null) {
            read();
        }

        if (doc == null) {
            return null;
        }

        return machineid;
    }

    public static Integer getHotelid() {
        if (doc == null || machineid == null) {
            read();
        }

        if (doc == null) {
            return null;
        }

        // The hotel id is fetched once per cache lifetime, until clearCache resets it.
        if (hotelid == null) {
            try {
                readHotelid();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        return hotelid;
    }

    private static void readHotelid() throws Exception {
        URLConnectionUtil util = new URLConnectionUtil();

        util.setTime(20000);
        util.setCharset("UTF-8");

        Map<String, String> params = new HashMap<String, String>();

        params.put("M", "machineidToHotelid");
        params.put("machineid", machineid.toString());

        List<String> ls = util.doPost(url, params);

        // Only the first line of the response is used, parsed as an integer; an empty response
        // leaves hotelid null, so the next call asks again.
        if (ls != null && ls.size() >= 1) {
            String sh = ls.get(0);

            hotelid = Integer.parseInt(sh);
        } else {
            hotelid = null;
        }
    }

    public static void updateTCPUrl(String tcpurl1) throws Exception {
        try {
            if (doc == null || machineid == null) {
                read();
            }

            // If no file was read or it has no config element, the null dereference propagates to
            // the caller.
            Element root = doc.getRootElement();
            Element config = root.getChild("config");
            Element tcpe = config.getChild("tcpurl");

            if (tcpe == null) {
                tcpe = new Element("tcpurl");
                config.addContent(tcpe);
            }

            tcpe.setText(tcpurl1);
            writeReg(doc);
        } finally {
            // Clearing the cache even after a failure makes the next getter read from disk.
            clearCache();
        }
    }

    public static void writeReg(Document doc) throws Exception {
        ByteArrayOutputStream os = null;
        ByteArrayInputStream in = null;
        FileOutputStream fos = null;

        try {
            os = new ByteArrayOutputStream();

            XMLOutputter xo = new XMLOutputter();
            Format format = Format.getPrettyFormat();

            format.setEncoding("utf-8");
            xo.setFormat(format);
            xo.output(doc, os);

            byte[] bs = os.toByteArray();

            // Opening the stream truncates the existing file before the encrypted bytes are
            // written.
            fos = new FileOutputStream(regFile);
            in = new ByteArrayInputStream(bs);
            EncryptUtil.encorypt(in, fos);
            // Closing before clearCache makes sure the file is complete before any later read; the
            // finally block closes these streams again.
            close(os);
            close(in);
            close(fos);
            clearCache();
        } catch (Exception e) {
            throw e;
        } finally {
            close(os);
            close(in);
            close(fos);
        }
    }

    public static String getTcpAddress() {
        // read() clears all cached values, so calling this also resets url, address and hotelid.
        if (tcpurl == null) {
            read();
        }

        return tcpurl;
    }

    public static String getAddress() {
        if (address == null) {
            read();
        }

        return address;
    }

    public static String getUrl() {
        if (url == null) {
            read();
        }

        return url;
    }

    public static String getRegFile() {
        return regFile;
    }
}
