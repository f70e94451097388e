// Stand-in of ksoap2, which can't be had here (see README.md).
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Stand-in of ksoap2's envelope (not served here): writes a SOAP 1.1 Envelope with its Header
 * elements and Body, and reads the Body of an answer; a subclass writes and reads the Body's
 * content.
 */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    public Object bodyIn;
    public Object bodyOut;
    public Element[] headerOut;
    public String encodingStyle;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("v", ENV);
        writer.startTag(ENV, "Envelope");
        if (encodingStyle != null) {
            writer.attribute(ENV, "encodingStyle", encodingStyle);
        }
        writer.startTag(ENV, "Header");
        if (headerOut != null) {
            for (Element element : headerOut) {
                element.write(writer);
            }
        }
        writer.endTag(ENV, "Header");
        writer.startTag(ENV, "Body");
        writeBody(writer);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
        writer.flush();
    }

    /** Reads up to the Body and leaves its first element in bodyIn. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && ENV.equals(parser.getNamespace())
                    && "Body".equals(parser.getName())) {
                parser.nextTag();
                bodyIn = parseBody(parser);
                return;
            }
        }
        throw new XmlPullParserException("no SOAP Body in the answer");
    }

    protected void writeBody(XmlSerializer writer) throws IOException {
    }

    protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        return null;
    }
}
