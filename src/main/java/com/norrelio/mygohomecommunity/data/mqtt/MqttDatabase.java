package com.norrelio.mygohomecommunity.data.mqtt;

import android.content.Context;

/**
 * A single database instance is shared between all activities. Notice that
 * the getInstance() method ensures that only a single database instance is created.
 */
public abstract class MqttDatabase extends android.arch.b.b.f {

    abstract public MqttMessageDao messageDao();

    abstract public MqttTopicDao topicDao();

    /**
     * Volatile so a thread passing the first, unlocked null check sees a fully built instance.
     */
    private static volatile MqttDatabase instance;

    public static MqttDatabase getInstance(final Context context) {
        if (instance == null) {
            synchronized (MqttDatabase.class) {
                if (instance == null) {
                    // The application context is held instead of the caller's, so the shared
                    // instance keeps no activity alive.
                    Context context1 = context.getApplicationContext();
                    if ("mqtt.db".trim().length() == 0) {
                        throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
                    }
                    android.arch.b.b.f.a_2 builder =
                            new android.arch.b.b.f.a_2<>(context1, MqttDatabase.class, "mqtt.db");
                    builder.a = false;

                    instance = (MqttDatabase) builder.a();
                }
            }
        }

        return instance;
    }
}
