/*
 * Starts an in-memory MQTT broker on a free local port and an HTTP server on a port it picks
 * itself, tells that server the broker's address, and points the app at both through the system
 * properties RetrofitUtils.SERVER_PROPERTY and "scooter.mqtt". start first resets the app's static
 * fields, so each test begins as a new process would. stop shuts the HTTP server down before the
 * broker it publishes to.
 */
package com.lorvedor.scooter;

import com.lorvedor.scooter.http.RetrofitUtils;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Properties;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import stub.server.StubServer;

/**
 * The app's cloud on this machine: an MQTT broker (moquette) and the stand-in server publishing to it,
 * with "scooter.server" and "scooter.mqtt" pointing the app at them.
 */
public final class Cloud {

    public final StubServer server;
    private final Server broker;

    private Cloud(StubServer server, Server broker) {
        this.server = server;
        this.broker = broker;
    }

    public static Cloud start() {
        FreshApp.reset();
        try {
            // The broker needs a concrete port up front to build its URL, so one is found by
            // binding port 0 and reading the port the OS chose.
            int mqttPort = freePort();
            Properties config = new Properties();
            config.setProperty("host", "127.0.0.1");
            config.setProperty("port", String.valueOf(mqttPort));
            // Only the TCP listener runs, and with persistence off the broker keeps its state in
            // memory.
            config.setProperty("websocket_port", "disabled");
            config.setProperty("allow_anonymous", "true");
            config.setProperty("persistence_enabled", "false");
            Server broker = new Server();
            broker.startServer(new MemoryConfig(config));
            String mqtt = "tcp://127.0.0.1:" + mqttPort;
            StubServer server = new StubServer().mqtt(mqtt);
            // start(0) lets the server choose its own port and returns it, and that port goes into
            // the app's base URL.
            int port = server.start(0);
            System.setProperty(RetrofitUtils.SERVER_PROPERTY, "http://127.0.0.1:" + port);
            System.setProperty("scooter.mqtt", mqtt);
            return new Cloud(server, broker);
        } catch (IOException e) {
            // Failures from the port lookup or the broker start become unchecked, so start can be
            // called from a @Before method.
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop();
        broker.stopServer();
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
