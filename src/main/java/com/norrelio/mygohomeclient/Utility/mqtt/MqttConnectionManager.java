package com.norrelio.mygohomeclient.Utility.mqtt;

import android.content.Context;
import android.text.TextUtils;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.ValueUtils;
import com.norrelio.mygohomeclient.api.pojo.model.Topic;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomecommunity.data.mqtt.MqttDatabase;
import com.norrelio.mygohomecommunity.data.mqtt.MqttMessage;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.UUID;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton, created eagerly. client stays null until the first connect and is set
 * back to null before each reconnect.
 */
public final class MqttConnectionManager {
    private final String reefUrl = "ssl://reef.broker.example", seafloorUrl = "ssl://seafloor.broker.example", coralUrl = "ssl://coral.broker.example";
    // Broker address from the setting "mqtt.broker" (e.g. tcp://127.0.0.1:1883), else coralUrl.
    private final String brokerUrl = System.getProperty("mqtt.broker", coralUrl);
    MqttAndroidClient client;
    private MqttConnectOptions connectOptions = new MqttConnectOptions();
    WeakReference<Context> contextRef;
    private ConnectionListener listener;

    private MqttConnectionManager() {
    }

    private static MqttConnectionManager instance = new MqttConnectionManager();

    public static MqttConnectionManager getInstance() {
        return instance;
    }

    /**
     * Connects to the broker, or disconnects and reconnects when a client already exists.
     *
     * @param context Context
     * @param topics  Topics to subscribe to once connected
     */
    public final void connect(final Context context, final List<Topic> topics) {
        // The client id is "client_" plus the stored uuid, e.g. "client_" + "abc" gives
        // "client_abc". When no uuid is stored, a fresh random UUID is used, so the id changes on
        // every call.
        String id = "client_" + (TextUtils.isEmpty(UserPrefs.getUuid()) ? UUID.randomUUID() : UserPrefs.getUuid());
        // The context is held weakly so this singleton does not keep it alive. Later
        // contextRef.get() calls, including those in TopicSyncTask, can return null once it is
        // collected.
        contextRef = new WeakReference<>(context);
        // The first call builds a client and starts connecting. Any later call disconnects first
        // and reaches the connect branch again only from the disconnect success callback.
        if (client == null) {
            client = new MqttAndroidClient(contextRef.get(), brokerUrl, id, new MemoryPersistence(), MqttAndroidClient.Ack.AUTO_ACK);
            client.setCallback(new MqttCallbackExtended() {
                @Override
                public final void connectComplete(boolean b, String s) {
                    Logger.logVerbose();
                    if (ValueUtils.hasValue(listener)) {
                        listener.onConnected();
                    }
                }

                @Override
                public final void connectionLost(Throwable throwable) {
                    Logger.logVerbose();
                    if (ValueUtils.hasValue(listener)) {
                        listener.onConnectionLost();
                    }
                }

                @Override
                public final void messageArrived(final String s, final org.eclipse.paho.client.mqttv3.MqttMessage message) throws Exception {
                    new StringBuilder("messageArrived: ").append(message.toString());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Type type = new com.google.gson.reflect.TypeToken<MqttMessage>() {
                            }.getType();
                            try {
                                com.google.gson.Gson gson = new com.google.gson.Gson();
                                MqttMessage entry = gson.fromJson(message.toString(), type);
                                if (entry == null) {
                                    return;
                                }
                                // The uuid is read when the message is processed, not when the
                                // connection was made.
                                entry.uuid = UserPrefs.getUuid();
                                MqttDatabase.getInstance(context).messageDao().insert(entry);
                                // The post happens after the insert, from the worker thread, so
                                // subscribers receive an entity that has already been stored.
                                EventBus.getDefault().post(new ContactHolders.MqttPayloadHolder(entry));
                            } catch (com.google.gson.JsonSyntaxException gen) {
                                new StringBuilder(" MQTT JsonSyntaxException - ").append(message.toString());
                                Logger.logWarn();
                            }
                        }
                    }).start();
                }

                @Override
                public final void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
                }
            });
            connectOptions.setAutomaticReconnect(true);
            connectOptions.setCleanSession(false);
            connectOptions.setConnectionTimeout(30);
            connectOptions.setUserName("example_user");
            connectOptions.setPassword("YOUR_MQTT_PASSWORD".toCharArray());
            CustomSslSocketFactory.Builder sslConfig = new CustomSslSocketFactory.Builder();
            // If the certificate cannot be read or loaded, the error is only printed and
            // connecting continues with no socket factory set. A tcp:// broker needs none.
            if (brokerUrl.startsWith("ssl://")) try {
                sslConfig.certificateStream = context.getResources().openRawResource(R.raw.mosquitto_org);
                connectOptions.setSocketFactory(new CustomSslSocketFactory(sslConfig));
            } catch (IOException | NoSuchAlgorithmException | KeyStoreException | CertificateException | KeyManagementException | UnrecoverableKeyException e1) {
                e1.printStackTrace();
            }
            // Runs once the connection succeeds. It applies these options to the service-side
            // connection and then starts the topic sync.
            IMqttActionListener subscribe = new IMqttActionListener() {
                @Override
                public final void onSuccess(IMqttToken mqttToken) {
                    DisconnectedBufferOptions options = new DisconnectedBufferOptions();
                    options.setBufferEnabled(true);
                    options.setBufferSize(100);
                    options.setPersistBuffer(false);
                    options.setDeleteOldestMessages(false);
                    client.setBufferOpts(options);
                    // The topic sync runs on a separate thread with the topics passed to this
                    // connect call.
                    new Thread(new TopicSyncTask(MqttConnectionManager.this, topics)).start();
                }

                @Override
                public final void onFailure(IMqttToken mqttToken, Throwable tt) {
                    new StringBuilder("Failed to connect to: ").append(brokerUrl).append(tt.toString());
                    if (ValueUtils.hasValue(listener)) {
                        listener.onConnectionLost();
                    }
                }
            };
            //lets start this connection
            // The service is started and bound by the client; the listener runs once connected.
            try {
                client.connect(connectOptions, null, subscribe);
            } catch (MqttException ex) {
                ex.printStackTrace();
            }
            return;
        } else if (!client.isConnected()) {
            // Not connected yet (a second connect soon after the first, e.g. app init then
            // sign-in): a disconnect now fails or finds no service, and a pending connect the
            // service has dropped throws when it completes. The pending client is let go (its
            // replies are no longer received) and a new one connects with these topics.
            client.unregisterResources();
            client = null;
            connect(context, topics);
            return;
        } else {
            // A failed disconnect runs the empty failure callback, so the old client is kept and
            // no reconnect happens.
            IMqttActionListener disconnect = new IMqttActionListener() {
                @Override
                public final void onSuccess(IMqttToken mqttToken) {
                    Logger.logVerbose();
                    // connectOptions is a field reused by the next client. The connect branch sets
                    // this back to true.
                    connectOptions.setAutomaticReconnect(false);
                    // The service dropped the connection on disconnect, so close() would only find
                    // no such client and throw.
                    client.unregisterResources();
                    // client must be null before connect is called, or connect would take the
                    // disconnect branch again and keep recursing.
                    client = null;
                    // Reuses the context and topics captured from the original call rather than
                    // contextRef.
                    connect(context, topics);
                }

                @Override
                public final void onFailure(IMqttToken mqttToken, Throwable tt) {
                }
            };
            // The service finds this listener by its token once the disconnect completes, and then
            // drops the connection and stops itself.
            try {
                client.disconnect(null, disconnect);
            } catch (MqttException ex) {
                ex.printStackTrace();
            }
            return;
        }
    }

    public final void setListener(ConnectionListener ConnectionListener) {
        listener = ConnectionListener;
    }

    /**
     * Connection listener.
     */
    public interface ConnectionListener {
        void onConnected();

        void onConnectionLost();
    }
}
