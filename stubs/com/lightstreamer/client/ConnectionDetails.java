// Stand-in for the Lightstreamer Android client (com.lightstreamer:ls-android-client, not served here): where and as whom the client connects.
package com.lightstreamer.client;

public class ConnectionDetails {

    private String serverAddress;
    private String adapterSet;
    private String user;
    private String password;
    String sessionId;

    ConnectionDetails(String serverAddress, String adapterSet) {
        this.serverAddress = serverAddress;
        this.adapterSet = adapterSet;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getAdapterSet() {
        return adapterSet;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSessionId() {
        return sessionId;
    }
}
