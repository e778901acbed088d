package com.sydelia;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * A custom permission string for push messages.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.immomo.channel.demo.permission.JPUSH_MESSAGE";
    }
}
