/*
 * Plain mutable holder of a url and a caption, turned to and from JSON by MqttConverters.
 */
package com.norrelio.mygohomecommunity.data.mqtt;

public final class Image {
    public String url;
    public String caption;
}
