package com.norrelio.mygohomeclient.Utility.b;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.ValueUtils;
import com.norrelio.mygohomeclient.api.pojo.model.Topic;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomecommunity.data.mqtt.MqttDatabase;
import com.norrelio.mygohomecommunity.data.mqtt.MqttMessageEntity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.paho.a.a.c_2;
import org.eclipse.paho.a.a.f;
import org.eclipse.paho.a.a.k;
import org.eclipse.paho.a.a.m;
import org.eclipse.paho.a.a.o;
import org.eclipse.paho.a.a.p;
import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.android.service.d;
import org.eclipse.paho.android.service.d$1;
import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton, created eagerly. client stays null until the first connect and is set
 * back to null before each reconnect.
 */
public final class MqttConnectionManager {
    private final String reefUrl = "ssl://reef.broker.example", seafloorUrl = "ssl://seafloor.broker.example", coralUrl = "ssl://coral.broker.example";
    d client;
    private m connectOptions = new m();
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
            client = new d(contextRef.get(), coralUrl, id, new org.eclipse.paho.a.a.c.a_2(), d.a_2.a);
            client.k = new k() {
                @Override
                public final void a(boolean b, String s) {
                    Logger.logVerbose();
                    if (ValueUtils.hasValue(listener)) {
                        listener.onConnected();
                    }
                }

                @Override
                public final void a(Throwable throwable) {
                    Logger.logVerbose();
                    if (ValueUtils.hasValue(listener)) {
                        listener.onConnectionLost();
                    }
                }

                @Override
                public final void a(final String s, final p message) throws Exception {
                    new StringBuilder("messageArrived: ").append(message.toString());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Type type = new com.google.gson.b.a_2<MqttMessageEntity>() {
                            }.b;
                            try {
                                com.google.gson.e gson = new com.google.gson.e();
                                MqttMessageEntity entry = gson.a(message.toString(), type);
                                // The uuid is read when the message is processed, not when the
                                // connection was made.
                                entry.userUuid = UserPrefs.getUuid();
                                MqttDatabase.getInstance(context).messageDao().insert(entry);
                                // The post happens after the insert, from the worker thread, so
                                // subscribers receive an entity that has already been stored.
                                EventBus.getDefault().post(new ContactHolders.MqttPayloadHolder(entry));
                            } catch (com.google.gson.p gen) {
                                new StringBuilder(" MQTT JsonSyntaxException - ").append(message.toString());
                                Logger.logWarn();
                            }
                        }
                    }).start();
                }

                @Override
                public final void a(org.eclipse.paho.a.a.e iMqttDeliveryToken) {
                }
            };
            connectOptions.m = true;
            connectOptions.i = false;
            connectOptions.j = 30;
            String username = "example_user";
            if (username.trim().equals("")) {
                throw new IllegalArgumentException();
            }
            connectOptions.e = username;
            connectOptions.f = "YOUR_MQTT_PASSWORD".toCharArray();
            CustomSslSocketFactory.Builder sslConfig = new CustomSslSocketFactory.Builder();
            // If the certificate cannot be read or loaded, the error is only printed and
            // connecting continues with connectOptions.g left unassigned.
            try {
                sslConfig.certificateStream = context.getResources().openRawResource(R.raw.mosquitto_org);
                connectOptions.g = new CustomSslSocketFactory(sslConfig);
            } catch (IOException | NoSuchAlgorithmException | KeyStoreException | CertificateException | KeyManagementException | UnrecoverableKeyException e1) {
                e1.printStackTrace();
            }
            // Runs once the connection succeeds. It applies these options to the service-side
            // connection and then starts the topic sync.
            c_2 subscribe = new c_2() {
                @Override
                public final void a(f mqttToken) {
                    org.eclipse.paho.a.a.b_2 options = new org.eclipse.paho.a.a.b_2();
                    options.b = true;
                    options.a = 100;
                    options.c = false;
                    options.d = false;
                    d androidClient = client;
                    org.eclipse.paho.android.service.e connection = androidClient.c.a(androidClient.d_3);
                    connection.m = options;
                    connection.g.a(options);
                    // The topic sync runs on a separate thread with the topics passed to this
                    // connect call.
                    new Thread(new TopicSyncTask(MqttConnectionManager.this, topics)).start();
                }

                @Override
                public final void a(f mqttToken, Throwable tt) {
                    new StringBuilder("Failed to connect to: ").append(coralUrl).append(tt.toString());
                }
            };
            //lets start this connection
            d androidClient = client;
            // The token carrying the subscribe listener is stored on the client before the service
            // is started, so it is already in place whichever path runs the connect.
            f connectToken = new org.eclipse.paho.android.service.g(androidClient, subscribe);
            androidClient.i = connectOptions;
            androidClient.j_3 = connectToken;
            // The service is not available yet, so it is started and bound. Binding completes
            // asynchronously, so this path returns without submitting the connect task below.
            if (androidClient.c == null) {
                // the service has to be started and bound before connecting
                Intent intent = new Intent();
                intent.setClassName(androidClient.e, "org.eclipse.paho.android.service.MqttService");
                // startService returns null when the service cannot be found. The connect token's
                // failure listener is told, but binding is still attempted.
                if (androidClient.e.startService(intent) == null) {
                    c_2 failureListener = connectToken.c();
                    if (failureListener != null) {
                        failureListener.a(connectToken, new RuntimeException("cannot start service org.eclipse.paho.android.service.MqttService"));
                    }
                }
                androidClient.e.bindService(intent, androidClient.b, Context.BIND_AUTO_CREATE);
                if (!androidClient.l) {
                    androidClient.a(androidClient);
                }
                return;
            }
            d.a.execute(new d$1(androidClient));
            return;
        } else {
            // A failed disconnect runs the empty failure callback, so the old client is kept and
            // no reconnect happens.
            c_2 disconnect = new c_2() {
                @Override
                public final void a(f mqttToken) {
                    Logger.logVerbose();
                    // connectOptions is a field reused by the next client. The connect branch sets
                    // this back to true.
                    connectOptions.m = false;
                    d androidClient = client;
                    if (androidClient.e != null && androidClient.l) {
                        // unregister the client's broadcast receiver
                        synchronized (androidClient) {
                            android.support.v4.a.c_2 broadcastManager = android.support.v4.a.c_2.a(androidClient.e);
                            synchronized (broadcastManager.b) {
                                ArrayList<android.support.v4.a.c_2.b_2> records = broadcastManager.b.remove(androidClient);
                                if (records != null) {
                                    // Iterates backwards so that removing entries by index cannot
                                    // skip any.
                                    for (int i = records.size() - 1; i >= 0; i--) {
                                        android.support.v4.a.c_2.b_2 record = records.get(i);
                                        record.d = true;
                                        for (int j = 0; j < record.a.countActions(); j++) {
                                            String action = record.a.getAction(j);
                                            ArrayList<android.support.v4.a.c_2.b_2> actionRecords = broadcastManager.c.get(action);
                                            if (actionRecords != null) {
                                                // Backwards again, because remove(n) shifts the
                                                // elements after n.
                                                for (int n = actionRecords.size() - 1; n >= 0; n--) {
                                                    android.support.v4.a.c_2.b_2 actionRecord = actionRecords.get(n);
                                                    if (actionRecord.b == androidClient) {
                                                        actionRecord.d = true;
                                                        actionRecords.remove(n);
                                                    }
                                                }
                                                // The action key is dropped once it has no receivers
                                                // left, so empty lists do not stay in the map.
                                                if (actionRecords.size() <= 0) {
                                                    broadcastManager.c.remove(action);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            androidClient.l = false;
                        }
                        if (androidClient.m) {
                            // unbindService throws IllegalArgumentException when the service is
                            // not bound. The flag is cleared only after a successful unbind.
                            try {
                                androidClient.e.unbindService(androidClient.b);
                                androidClient.m = false;
                            } catch (IllegalArgumentException ignored) {
                                // the service was not bound
                            }
                        }
                    }
                    // close the connection held by the service
                    d closingClient = client;
                    if (closingClient.c != null) {
                        // Obtains a handle from the service when none is set yet, so the lookup
                        // below has a connection to close.
                        if (closingClient.d_3 == null) {
                            closingClient.d_3 = closingClient.c.a(closingClient.f, closingClient.g, closingClient.e.getApplicationInfo().packageName, closingClient.h);
                        }
                        org.eclipse.paho.android.service.e connection = closingClient.c.a(closingClient.d_3);
                        connection.i.a("MqttConnection", "close()");
                        try {
                            if (connection.g != null) {
                                connection.g.e();
                            }
                        } catch (o closeError) {
                            connection.a(new Bundle(), closeError);
                        }
                    }
                    // client must be null before connect is called, or connect would take the
                    // disconnect branch again and keep recursing.
                    client = null;
                    // Reuses the context and topics captured from the original call rather than
                    // contextRef.
                    connect(context, topics);
                }

                @Override
                public final void a(f mqttToken, Throwable tt) {
                }
            };
            d androidClient = client;
            // The disconnect token is registered first so the service can find the callback that
            // triggers the reconnect. After that the handle is removed and the service is stopped.
            String activityToken = androidClient.a(new org.eclipse.paho.android.service.g(androidClient, disconnect));
            MqttService service = androidClient.c;
            String clientHandle = androidClient.d_3;
            service.a(clientHandle).a(activityToken);
            service.d.remove(clientHandle);
            service.stopSelf();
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
