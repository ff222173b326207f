/* Stand-in for the host management server's MgmtProcessorParser; not the product's code. */
package com.hp.mx.core.tools.identification.mgmtproc;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/** Asks a management processor for its XML data over HTTP and parses the reply. */
public class MgmtProcessorParser {
    private static Logger log_ = Logger.getLogger(MgmtProcessorParser.class);

    private String xmlData = null;

    /** The body of an HTTP GET of the URL, or null when there is no good reply. */
    public String sendTheRequest(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                return body.toString(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            log_.warn("MgmtProcessorParser.sendTheRequest(" + url + "): " + e);
            return null;
        }
    }

    public void setXmlData(String xmlData) {
        this.xmlData = xmlData;
    }

    /** The root of the XML data, or null when it is missing or not XML. */
    public Element getXmlRootElement() {
        try {
            return new SAXBuilder().build(new StringReader(xmlData)).getRootElement();
        } catch (Exception e) {
            log_.warn("MgmtProcessorParser.getXmlRootElement(): " + e);
            return null;
        }
    }
}
