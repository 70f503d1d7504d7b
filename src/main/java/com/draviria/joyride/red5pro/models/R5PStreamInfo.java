/*
 * A plain holder for a stream's name, scope, server address and region, returned by
 * R5PServerApi.getStreamInfo. The no-argument constructor and setters let a deserializer fill the
 * fields one by one.
 */
package com.draviria.joyride.red5pro.models;

public class R5PStreamInfo {
    public String name;
    public String region;
    public String scope;
    public String serverAddress;

    public R5PStreamInfo() {

    }

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }

    public String getScope() {
        return scope;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    /**
     * The argument order (name, scope, serverAddress, region) differs from the field order, so
     * callers must match it.
     */
    public R5PStreamInfo(String name, String scope, String serverAddress, String region) {
        this.name = name;
        this.scope = scope;
        this.serverAddress = serverAddress;
        this.region = region;
    }
}
