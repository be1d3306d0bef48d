package com.pelteno.insider;

/** Push/location service provider of the device. */
public enum ServiceProvider {
    GOOGLE("google"), HUAWEI("huawei"), OTHER("other");

    private final String name;

    ServiceProvider(String name) { this.name = name; }

    public String providerName() { return name; }
}
