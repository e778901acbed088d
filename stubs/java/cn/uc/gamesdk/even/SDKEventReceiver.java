package cn.uc.gamesdk.even;

/**
 * Stand-in for UC's game SDK (sign-in and billing): the base of an event receiver, whose
 * {@link Subscribe} methods the SDK calls.
 */
public abstract class SDKEventReceiver {
}
