// Stand-in for the AWS Android SDK (S3 uploads and Cognito, a cloud host; not served here): regions.
package com.amazonaws.regions;

public enum Regions {
    US_EAST_1("us-east-1");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
