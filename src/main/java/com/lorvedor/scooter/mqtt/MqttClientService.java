/*
 * Runs one asynchronous MQTT client for the app as a bound service. It reports every result as a
 * broadcast limited to this app's package, not as a return value. onCreate builds the client and
 * connects at once. Bound pages wait for the connect-success broadcast, then call subscribe, and
 * incoming payloads come back as ACTION_MQTT_DATA_RECEIVED. connect and disconnect are
 * synchronized and share mClient and isConnecting. disconnect sets mClient to null, so any later
 * call only broadcasts a failure. Reconnecting after a lost connection is left to the pages.
 */
package com.lorvedor.scooter.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * MQTT 客户端服务（绑定使用）：创建时连接服务器，页面在收到 ACTION_MQTT_CONNECT_SUCCESS 后订阅各自的主题。
 * 连接、订阅、收到消息等结果都以本应用包内广播发出，消息内容放在 byte[] 附加数据 EXTRA_DATA 中。
 * 服务器地址取系统属性 "scooter.mqtt"，未设置时用 DEFAULT_SERVER_URI。
 */
public class MqttClientService extends Service {

    private static final String TAG = "MqttClientService";

    public static final String SERVER_PROPERTY = "scooter.mqtt";
    /**
     * Used when the property is null or an empty string.
     */
    public static final String DEFAULT_SERVER_URI = "tcp://mqtt.example:1883";

    public static final String ACTION_MQTT_CONNECT_SUCCESS = "ACTION_MQTT_CONNECT_SUCCESS";
    public static final String ACTION_MQTT_CONNECT_FAILURE = "ACTION_MQTT_CONNECT_FAILURE";
    public static final String ACTION_MQTT_CONNECTION_LOST = "ACTION_MQTT_CONNECTION_LOST";
    public static final String ACTION_MQTT_DISCONNECT_SUCCESS = "ACTION_MQTT_DISCONNECT_SUCCESS";
    public static final String ACTION_MQTT_DISCONNECT_FAILURE = "ACTION_MQTT_DISCONNECT_FAILURE";
    public static final String ACTION_MQTT_SUBSCRIBE_SUCCESS = "ACTION_MQTT_SUBSCRIBE_SUCCESS";
    public static final String ACTION_MQTT_SUBSCRIBE_FAILURE = "ACTION_MQTT_SUBSCRIBE_FAILURE";
    public static final String ACTION_MQTT_UNSUBSCRIBE_SUCCESS = "ACTION_MQTT_UNSUBSCRIBE_SUCCESS";
    public static final String ACTION_MQTT_UNSUBSCRIBE_FAILURE = "ACTION_MQTT_UNSUBSCRIBE_FAILURE";
    public static final String ACTION_MQTT_PUBLISH_SUCCESS = "ACTION_MQTT_PUBLISH_SUCCESS";
    public static final String ACTION_MQTT_PUBLISH_FAILURE = "ACTION_MQTT_PUBLISH_FAILURE";
    public static final String ACTION_MQTT_DATA_RECEIVED = "ACTION_MQTT_DATA_RECEIVED";
    // 收到消息广播中 payload（byte[]）的键
    public static final String EXTRA_DATA = "ACTION_MQTT_EXTRA_DATA";

    /**
     * Returns this same instance, so a bound page in the same process calls the service's methods
     * directly.
     */
    private final IBinder mBinder = new LocalBinder();
    /**
     * Null when client creation failed or after disconnect; connect, subscribe and unsubscribe
     * check for null and broadcast a failure instead of throwing.
     */
    private MqttAsyncClient mClient;
    private MqttConnectOptions mOptions;
    /**
     * Volatile because the Paho callback thread resets it, outside the connect lock; it stops a
     * second connect while one is still pending.
     */
    private volatile boolean isConnecting = false;

    public class LocalBinder extends Binder {
        public MqttClientService getService() {
            return MqttClientService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String serverUri = System.getProperty(SERVER_PROPERTY);
        if (serverUri == null || serverUri.isEmpty()) {
            serverUri = DEFAULT_SERVER_URI;
        }
        try {
            // MemoryPersistence keeps in-flight message state in memory only, and a new client id
            // is generated each time the service is created.
            mClient = new MqttAsyncClient(serverUri, MqttAsyncClient.generateClientId(), new MemoryPersistence());
            mClient.setCallback(mMqttCallback);
        } catch (MqttException | IllegalArgumentException e) {
            Log.e(TAG, "create client failed: " + e);
            mClient = null;
        }
        mOptions = new MqttConnectOptions();
        // With a clean session the server keeps no subscriptions between connections, so pages
        // must subscribe again after every connect success.
        mOptions.setCleanSession(true);
        // Connection timeout is 10 seconds and keep-alive is 20 seconds.
        mOptions.setConnectionTimeout(10);
        mOptions.setKeepAliveInterval(20);
        // 断线重连由页面按 ACTION_MQTT_CONNECTION_LOST 自行调用 connect
        mOptions.setAutomaticReconnect(false);
        // This runs before any page has bound, so the success broadcast may reach no receiver; a
        // page that calls connect later gets it resent by the isConnected branch.
        connect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disconnect();
    }

    /**
     * 连接服务器。已连接时不重连，只再发一次 ACTION_MQTT_CONNECT_SUCCESS，让刚绑定的页面订阅；正在连接时忽略。
     */
    public synchronized void connect() {
        if (mClient == null) {
            broadcast(ACTION_MQTT_CONNECT_FAILURE);
            return;
        }
        // Already connected: nothing is sent to the server, and only the success broadcast is
        // repeated.
        if (mClient.isConnected()) {
            broadcast(ACTION_MQTT_CONNECT_SUCCESS);
            return;
        }
        // A pending attempt is left alone and no broadcast goes out; the caller gets the pending
        // attempt's result.
        if (isConnecting) {
            return;
        }
        isConnecting = true;
        try {
            // Returns at once; the listener runs later on a Paho thread, which is why it clears
            // isConnecting itself.
            mClient.connect(mOptions, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    isConnecting = false;
                    Log.i(TAG, "connect success");
                    broadcast(ACTION_MQTT_CONNECT_SUCCESS);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    isConnecting = false;
                    Log.e(TAG, "connect failure: " + exception);
                    broadcast(ACTION_MQTT_CONNECT_FAILURE);
                }
            });
        } catch (MqttException e) {
            // The flag must be reset here, or every later connect would return early at the
            // isConnecting check.
            isConnecting = false;
            Log.e(TAG, "connect failure: " + e);
            broadcast(ACTION_MQTT_CONNECT_FAILURE);
        }
    }

    /**
     * 订阅单个主题
     */
    public void subscribe(String topic, int qos) {
        subscribe(new String[]{topic}, new int[]{qos});
    }

    /**
     * 同时订阅多个主题，qos 与 topics 一一对应
     */
    public void subscribe(String[] topics, int[] qos) {
        // The failure is broadcast synchronously, and no attempt is made while disconnected.
        if (mClient == null || !mClient.isConnected()) {
            broadcast(ACTION_MQTT_SUBSCRIBE_FAILURE);
            return;
        }
        try {
            // Arguments Paho rejects, such as invalid topic filters, raise
            // IllegalArgumentException, which is caught below.
            mClient.subscribe(topics, qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    // One broadcast per call, and it names no topic, so overlapping subscribe
                    // calls cannot be told apart by their receivers.
                    broadcast(ACTION_MQTT_SUBSCRIBE_SUCCESS);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.e(TAG, "subscribe failure: " + exception);
                    broadcast(ACTION_MQTT_SUBSCRIBE_FAILURE);
                }
            });
        } catch (MqttException | IllegalArgumentException e) {
            Log.e(TAG, "subscribe failure: " + e);
            broadcast(ACTION_MQTT_SUBSCRIBE_FAILURE);
        }
    }

    /**
     * 取消订阅
     */
    public void unsubscribe(String topic) {
        if (mClient == null || !mClient.isConnected()) {
            broadcast(ACTION_MQTT_UNSUBSCRIBE_FAILURE);
            return;
        }
        try {
            mClient.unsubscribe(topic, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    broadcast(ACTION_MQTT_UNSUBSCRIBE_SUCCESS);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.e(TAG, "unsubscribe failure: " + exception);
                    broadcast(ACTION_MQTT_UNSUBSCRIBE_FAILURE);
                }
            });
        } catch (MqttException | IllegalArgumentException e) {
            Log.e(TAG, "unsubscribe failure: " + e);
            broadcast(ACTION_MQTT_UNSUBSCRIBE_FAILURE);
        }
    }

    // 服务销毁时断开并释放客户端
    private synchronized void disconnect() {
        // Takes the client and clears the field under the lock, so a concurrent connect sees null;
        // the listeners close the captured copy.
        final MqttAsyncClient client = mClient;
        mClient = null;
        if (client == null) return;
        try {
            if (client.isConnected()) {
                // Closing happens only in the listener, after the asynchronous disconnect has
                // finished.
                client.disconnect(null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        broadcast(ACTION_MQTT_DISCONNECT_SUCCESS);
                        closeQuietly(client);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        broadcast(ACTION_MQTT_DISCONNECT_FAILURE);
                        closeQuietly(client);
                    }
                });
            } else {
                // A client that is still connecting makes close throw; closeQuietly handles that
                // case.
                closeQuietly(client);
            }
        } catch (MqttException e) {
            Log.e(TAG, "disconnect failure: " + e);
            broadcast(ACTION_MQTT_DISCONNECT_FAILURE);
            closeQuietly(client);
        }
    }

    /**
     * Swallows every MqttException, so teardown never throws out of onDestroy or a listener.
     */
    private void closeQuietly(MqttAsyncClient client) {
        try {
            client.close();
        } catch (MqttException e) {
            // 正在连接中的客户端无法关闭，强制断开后再关
            try {
                // A quiesce time of 0 means no wait for in-flight work, and up to 1000 ms is
                // allowed for the disconnect to complete.
                client.disconnectForcibly(0, 1000);
                client.close();
            } catch (MqttException ignored) {
            }
        }
    }

    /**
     * Set on the client in onCreate, so all three methods run on Paho's thread.
     */
    private final MqttCallback mMqttCallback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable cause) {
            Log.e(TAG, "connection lost: " + cause);
            broadcast(ACTION_MQTT_CONNECTION_LOST);
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            Intent intent = new Intent(ACTION_MQTT_DATA_RECEIVED);
            // Only the payload bytes are sent and the topic is dropped, so receivers must tell
            // messages apart by their content.
            intent.putExtra(EXTRA_DATA, message.getPayload());
            sendPackageBroadcast(intent);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            // Fires once for each completed delivery of a message published through this client.
            broadcast(ACTION_MQTT_PUBLISH_SUCCESS);
        }
    };

    private void broadcast(String action) {
        sendPackageBroadcast(new Intent(action));
    }

    // 只发给本应用（接收方以 RECEIVER_NOT_EXPORTED 注册）
    private void sendPackageBroadcast(Intent intent) {
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
