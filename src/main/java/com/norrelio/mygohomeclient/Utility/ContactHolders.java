/*
 * Groups small value holders; each wraps the value given to its constructor, except EmptyMarker,
 * which carries none. Nothing here reads or changes a value after construction.
 */
package com.norrelio.mygohomeclient.Utility;

import com.norrelio.mygohomecommunity.data.mqtt.MqttMessage;
import com.norrelio.mygohomeclient.api.pojo.response.ContactListResponse;

import java.util.List;

public final class ContactHolders {
    public static final class StringHolder {
        public String text;

        public StringHolder(String text) {
            this.text = text;
        }
    }

    /**
     * Has no fields, so instances differ only by their type.
     */
    public static final class EmptyMarker {

    }

    public static final class ListHolder {
        /**
         * A raw List, so element types are not checked at compile time.
         */
        public List items;

        public ListHolder(List items) {
            this.items = items;
        }
    }

    public static final class MqttPayloadHolder {
        public MqttMessage payload;

        public MqttPayloadHolder(MqttMessage payload) {
            this.payload = payload;
        }
    }

    /**
     * Pairs a contract with an int index; both fields are private and no accessor is declared
     * here.
     */
    public static final class ContractIndex {
        private ContactListResponse.Contract contract;
        private int index;

        public ContractIndex(ContactListResponse.Contract contract, int index) {
            this.contract = contract;
            this.index = index;
        }
    }
}
