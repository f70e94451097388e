/*
 * Tests HalcyonWebserviceInvoker.insertUpdateTokenID against a TokenServiceStandIn. The service is
 * opened on the port of the URL read from halcyonservice.properties. Each test gets a new server
 * and the same five-key map, and the server is closed after each test.
 */
package com.galleren.pcsdev.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.TokenServiceStandIn;

/** The SOAP token update, against the stand-in at the URL of the tests' halcyonservice.properties. */
@RunWith(RobolectricTestRunner.class)
public class HalcyonWebserviceInvokerTest {
    private TokenServiceStandIn standIn;
    private final Map<String, String> params = new HashMap<String, String>();

    @Before
    public void start() throws Exception {
        Properties settings = new Properties();
        // getResourceAsStream with a relative name resolves the file in the invoker class's own
        // package.
        settings.load(HalcyonWebserviceInvoker.class.getResourceAsStream("halcyonservice.properties"));
        standIn = new TokenServiceStandIn(new URL(settings.getProperty("URL")).getPort());
        params.put("ConsumerID", "4711");
        params.put("UDID", "dev-1");
        params.put("TokenID", "tok-1");
        params.put("DeviceType", "3");
        params.put("Mode", "insert");
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void fullMapIsKeptAndAnsweredTrue() {
        assertTrue(HalcyonWebserviceInvoker.getInstance().insertUpdateTokenID(params));
        // The server keeps the map by consumer id and UDID, and every one of the five entries must
        // arrive unchanged.
        assertEquals(params, standIn.device("4711", "dev-1"));
    }

    @Test
    public void refusedMapGivesFalse() {
        // With an empty TokenID the request is refused, and the call reports false instead of
        // throwing.
        params.put("TokenID", "");
        assertFalse(HalcyonWebserviceInvoker.getInstance().insertUpdateTokenID(params));
    }

    @Test
    public void unreachableServiceGivesFalse() {
        // With the server closed first, the connection fails and the invoker returns false.
        standIn.stop();
        assertFalse(HalcyonWebserviceInvoker.getInstance().insertUpdateTokenID(params));
    }
}
