package com.norrelio.mygohomecommunity.data.mqtt;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

/**
 * A single database instance is shared between all activities. Notice that
 * the getInstance() method ensures that only a single database instance is created.
 */
public abstract class MqttDatabase extends RoomDatabase {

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
                    instance = Room.databaseBuilder(context.getApplicationContext(), MqttDatabase.class, "mqtt.db")
                            .fallbackToDestructiveMigration().build();
                }
            }
        }

        return instance;
    }
}
