/*
 * JUnit rule that holds one StubServer per test. get() creates and starts it on first use with a
 * TLS SSLContext, and later calls return the same instance. after() stops it and clears the field.
 */
package com.evrolix.stub.server;

import org.junit.rules.ExternalResource;

import javax.net.ssl.SSLContext;

/**
 * The stand-in server for one test. It starts on the first get(), inside the test (so with the TLS
 * provider Robolectric installs), and stops after the test.
 */
public class StubServerRule extends ExternalResource {
    private StubServer server;

    public StubServer get() throws Exception {
        if (server == null) {
            server = new StubServer();
            server.start(SSLContext.getInstance("TLS"));
        }
        return server;
    }

    @Override
    protected void after() {
        if (server != null) {
            server.stop();
            // Clearing the field makes the next get() build and start a fresh server.
            server = null;
        }
    }
}
