/*
 * Plain mutable holder of three strings, title, url and path, turned to and from JSON by
 * MqttConverters.
 */
package com.norrelio.mygohomecommunity.data.mqtt;

public final class Download {
    public String title;
    public String url;
    public String path;
}
