// Stand-in of the portal's token web services, which can't be had here (see README.md).
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in of the portal's token web services (they can't be had here), on the JDK's HTTP server
 * on this machine: the REST UpdateAPNSToken takes the app's JSON, the SOAP UpdateAPNSToken its
 * inputParams "ConsumerID:!UDID:!TokenID:!DeviceType:!Mode". Both keep each device's fields by
 * consumer and device and answer from what was sent: a post without a ConsumerID or a TokenID, or
 * with a Mode other than insert or update, is refused. Any path serves; a SOAPAction header makes
 * the call SOAP. Start: java portal.TokenServiceStandIn PORT
 */
public class TokenServiceStandIn {
    private static final String[] FIELDS = {"ConsumerID", "UDID", "TokenID", "DeviceType", "Mode"};
    private final HttpServer server;
    private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<String, Map<String, String>>();

    public TokenServiceStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The fields last kept for this consumer and device, or null. */
    public Map<String, String> device(String consumerId, String udid) {
        return devices.get(consumerId + "/" + udid);
    }

    private boolean keep(Map<String, String> fields) {
        String mode = fields.get("Mode");
        if (fields.get("ConsumerID").isEmpty() || fields.get("TokenID").isEmpty()
                || !("insert".equals(mode) || "update".equals(mode))) {
            return false;
        }
        devices.put(fields.get("ConsumerID") + "/" + fields.get("UDID"), fields);
        return true;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = new HashMap<String, String>();
        String answer;
        int status = 200;
        try {
            if (exchange.getRequestHeaders().containsKey("SOAPAction")) {
                KXmlParser parser = new KXmlParser();
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                parser.setInput(new StringReader(body));
                String namespace = "";
                String inputParams = "";
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("UpdateAPNSToken".equals(parser.getName())) {
                        namespace = parser.getNamespace();
                    } else if ("inputParams".equals(parser.getName())) {
                        inputParams = parser.nextText();
                    }
                }
                String[] values = inputParams.split(":!", -1);
                for (int i = 0; i < FIELDS.length; i++) {
                    fields.put(FIELDS[i], i < values.length ? values[i] : "");
                }
                answer = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
                        + "http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><UpdateAPNSTokenResponse xmlns=\""
                        + namespace + "\"><UpdateAPNSTokenResult><NewDataSet><Table><Status>"
                        + (values.length == FIELDS.length && keep(fields))
                        + "</Status></Table></NewDataSet></UpdateAPNSTokenResult></UpdateAPNSTokenResponse>"
                        + "</soap:Body></soap:Envelope>";
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            } else {
                JSONObject json = new JSONObject(body);
                for (String field : FIELDS) {
                    fields.put(field, json.optString(field));
                }
                answer = "{\"apiResponse\":{\"IsSuccess\":" + keep(fields) + "}}";
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
        } catch (JSONException | XmlPullParserException e) {
            answer = "Bad request: " + e.getMessage();
            status = 400;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        TokenServiceStandIn standIn = new TokenServiceStandIn(Integer.parseInt(args[0]));
        System.out.println("Token services stand-in on http://127.0.0.1:" + standIn.port() + "/");
    }
}
