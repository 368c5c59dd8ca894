/* Stand-in for the cloud's MQTT downlink: what the scooters (through the cloud) tell the app. Publishes
   {"message":{...}} on columbia/limadw/downlink/<deviceNo> and SOS alarms on columbia/limadw/downlink/sos/<userId>
   through a paho MqttClient connected to the broker given to the server; with no broker, nothing is published. */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

final class Mqtt {

    static final String DOWNLINK = "columbia/limadw/downlink/";
    static final String SOS = "columbia/limadw/downlink/sos/";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private String brokerUri;
    private MqttClient client;
    private ExecutorService sender;

    void broker(String uri) {
        this.brokerUri = uri == null || uri.trim().isEmpty() ? null : uri.trim();
    }

    String broker() {
        return brokerUri;
    }

    synchronized void start() {
        if (brokerUri != null && sender == null) {
            sender = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "stub-server-mqtt");
                t.setDaemon(true);
                return t;
            });
        }
    }

    synchronized void stop() {
        if (sender != null) {
            sender.shutdown();
            try {
                sender.awaitTermination(3, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            sender = null;
        }
        if (client != null) {
            try {
                if (client.isConnected()) {
                    client.disconnect(1000);
                }
                client.close();
            } catch (MqttException e) {
                System.out.println("[stub-server] mqtt close: " + e);
            }
            client = null;
        }
    }

    /** 车辆状态：{"message":{...}} 发到 downlink/<deviceNo> */
    void device(String deviceNo, Map<String, Object> message) {
        send(DOWNLINK + deviceNo, message);
    }

    /** SOS 报警：{"message":{...}} 发到 downlink/sos/<userId> */
    void sos(int userId, Map<String, Object> message) {
        send(SOS + userId, message);
    }

    private synchronized void send(final String topic, Map<String, Object> message) {
        Map<String, Object> wrapper = new LinkedHashMap<>();
        wrapper.put("message", message);
        final String payload = gson.toJson(wrapper);
        if (sender == null) {
            System.out.println("[stub-server] mqtt (no broker, not sent) " + topic + " " + payload);
            return;
        }
        sender.execute(() -> publish(topic, payload));
    }

    private void publish(String topic, String payload) {
        try {
            if (client == null) {
                client = new MqttClient(brokerUri, "stub-server-" + UUID.randomUUID().toString().substring(0, 8),
                        new MemoryPersistence());
            }
            if (!client.isConnected()) {
                MqttConnectOptions options = new MqttConnectOptions();
                options.setCleanSession(true);
                options.setConnectionTimeout(5);
                options.setKeepAliveInterval(30);
                client.connect(options);
            }
            MqttMessage m = new MqttMessage(payload.getBytes(StandardCharsets.UTF_8));
            m.setQos(1);
            client.publish(topic, m);
            System.out.println("[stub-server] mqtt " + topic + " " + payload);
        } catch (MqttException e) {
            System.out.println("[stub-server] mqtt publish to " + brokerUri + " failed: " + e);
        }
    }
}
