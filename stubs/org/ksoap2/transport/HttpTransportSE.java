// Stand-in of ksoap2, which can't be had here (see README.md).
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in of ksoap2's HTTP transport (not served here): POSTs the written envelope with its SOAP
 * action and reads the answer back into the envelope; with debug on it keeps both as text.
 */
public class HttpTransportSE {
    private final String url;
    private String xmlVersionTag = "";
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void setXmlVersionTag(String tag) {
        xmlVersionTag = tag;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        StringWriter request = new StringWriter();
        KXmlSerializer writer = new KXmlSerializer();
        writer.setOutput(request);
        envelope.write(writer);
        String requestText = xmlVersionTag + request;
        if (debug) {
            requestDump = requestText;
        }

        // No connect or read timeout is set on this connection, so a server that never answers can
        // block the call indefinitely, unlike ksoap2, whose transport applies a default timeout.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(requestText.getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        String responseText = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        if (debug) {
            responseDump = responseText;
        }
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + code + " from " + url);
        }

        KXmlParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(responseText));
        envelope.parse(parser);
    }
}
