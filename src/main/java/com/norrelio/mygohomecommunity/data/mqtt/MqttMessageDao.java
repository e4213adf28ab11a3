package com.norrelio.mygohomecommunity.data.mqtt;

import java.util.List;

/**
 * Data Access Object for the MqttMessage table.
 */
public interface MqttMessageDao {
    /**
     * category is indexed in the MqttMessage table, so lookups keyed on it can use
     * index_MqttMessage_category.
     */
    List<MqttMessage> queryByCategory(String category);

    List<MqttMessage> queryFiltered(String category, Boolean isShow, Boolean isPersonal, Boolean isImportant, long startTime, long endTime, Boolean read);

    List<MqttMessage> queryFilteredByTypes(String category, Boolean isShow, Boolean isPersonal, Boolean isImportant, Boolean[] messageTypes, long startTime, long endTime, Boolean read);

    List<MqttMessage> queryByCategoryAndTopic(String category, String topic);

    List<MqttMessage> queryByCategoryAndTopics(String category, String[] topics);

    List<MqttMessage> queryFilteredByTopics(String category, String[] topics, Boolean isShow, Boolean isPersonal, Boolean isImportant, long startTime, long endTime, Boolean read);

    List<MqttMessage> queryFilteredByTopicsAndTypes(String category, String[] topics, Boolean isShow, Boolean isPersonal, Boolean isImportant, Boolean[] messageTypes, long startTime, long endTime, Boolean read);

    List<MqttMessage> queryPage(String category, Boolean read, int limit, int offset);

    /**
     * category is NOT NULL in the MqttMessage table, so a message without one cannot be stored.
     */
    void insert(MqttMessage message);

    void delete(MqttMessage message);

    int countByCategory(String category);
}
