/*
 * Declares the lookups and writes on stored messages; every lookup method takes a uuid as its
 * first argument, while insert and updateMessage take a whole MqttMessage.
 */
package com.norrelio.mygohomecommunity.data.mqtt;

import java.util.List;

/**
 * Data Access Object for the MqttMessage table.
 */
public interface MqttMessageDao {
    List<MqttMessage> getMessagesByUuid(String uuid);

    List<MqttMessage> filterByFlags(String uuid, Boolean isImportant, Boolean isPersonal, Boolean favorite, long startTime, long endTime, Boolean isShow);

    /**
     * The read variants take the same arguments as their counterparts plus a Boolean array of read
     * flags placed after favorite.
     */
    List<MqttMessage> filterByRead(String uuid, Boolean isImportant, Boolean isPersonal, Boolean favorite, Boolean[] readFlags, long startTime, long endTime, Boolean isShow);

    List<MqttMessage> getMessagesByType(String uuid, String subcategory);

    List<MqttMessage> getMessagesForIds(String uuid, String[] excludedIds);

    List<MqttMessage> filterByCategory(String uuid, String[] categories, Boolean isImportant, Boolean isPersonal, Boolean favorite, long startTime, long endTime, Boolean isShow);

    List<MqttMessage> filterByCategoryAndRead(String uuid, String[] categories, Boolean isImportant, Boolean isPersonal, Boolean favorite, Boolean[] readFlags, long startTime, long endTime, Boolean isShow);

    List<MqttMessage> getMessages(String uuid, Boolean isShow, int offset, int count);

    void insert(MqttMessage message);

    void updateMessage(MqttMessage message);

    int countByCategory(String uuid);
}
