package cn.com.norlarix.reg;

import java.io.InputStream;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

public class XMLUtils {
    public static Document InputStreamToXML(InputStream in) throws Exception {
        return new SAXBuilder().build(in);
    }
}
