/*
 * Declares insert, delete and existence checks by topic, plus listing topics outside a given
 * array.
 */
package com.norrelio.mygohomecommunity.data.mqtt;

import java.util.List;

public interface MqttTopicDao {

    void insert(MqttTopic topic);

    void deleteByTopic(String topic);

    boolean existsByTopic(String topic);

    List<String> getTopicsNotIn(String[] topics);
}
