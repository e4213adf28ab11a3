/*
 * Forwards MQTT connection events to one app-level listener, filtered by whether the device
 * network is available. initialize must run before any MQTT callback fires, because the callback
 * reads the context stored there. Later calls replace the context and listener, but the MQTT
 * callback is registered only once. The connected flag stops repeated notifications.
 */
package com.norrelio.mygohomeclient.network

import android.annotation.SuppressLint
import android.content.Context
import com.norrelio.mygohomeclient.Utility.Logger
import com.norrelio.mygohomeclient.Utility.NetworkUtils
import com.norrelio.mygohomeclient.Utility.ValueUtils
import com.norrelio.mygohomeclient.Utility.mqtt.MqttConnectionManager

@SuppressLint("StaticFieldLeak")
object NetworkManager{
    interface ConnectionListener {
        fun onConnect()
        fun onDisconnect()
    }
    private lateinit var activity: Context
    private var listener: ConnectionListener? = null
    private var connected = false
    @JvmStatic
    fun initialize(context: Context , listener: ConnectionListener?) {
        activity = context
        NetworkManager.listener = listener
        // Keeps repeated initialize calls from registering the callback again.
        if (!registered) {
            MqttConnectionManager.getInstance().setListener(callback)
            registered = true
        }
    }
    private var registered = false
    // Notifies the listener only when the network state actually changes.
    private val callback: MqttConnectionManager.ConnectionListener = object :
        MqttConnectionManager.ConnectionListener {
        override fun onConnected() {
            "NetworkManager onConnect " + ValueUtils.hasValue(listener) + " " + listener
            Logger.logInfo()
            if (NetworkUtils.isNetworkAvailable(activity)) {
                // Only a change from disconnected fires onConnect. An MQTT connect while the
                // network is unavailable leaves the flag unchanged.
                if (!connected) {
                    if (ValueUtils.hasValue(listener)) {
                        listener!!.onConnect()
                    }
                }
                connected = true

            }
        }
        override fun onConnectionLost() {
            "NetworkManager onDisConnect " + ValueUtils.hasValue(listener) + " " + listener
            Logger.logInfo()
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                if (connected) {
                    if (ValueUtils.hasValue(listener)) {
                        listener!!.onDisconnect()
                    }
                }
                connected = false
            } else {
                // An MQTT loss while the network is still available is not reported, and the state
                // stays connected.
                connected = true
            }
        }

    }
}
