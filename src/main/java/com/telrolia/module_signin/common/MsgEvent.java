/*
 * Carries an op string and a map of named values as an event on the default EventBus, with static
 * helpers that forward to EventBus.getDefault(). A sender builds one with an op, puts values and
 * posts it; subscribers read getOp() and get the values back as Object.
 */
package com.telrolia.module_signin.common;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MsgEvent {
    public static final String MSG_FINISH_INSPECT = "MSG_FINISH_INSPECT";
    public static final String MSG_UPDATE_CACHE = "MSG_UPDATE_CACHE";
    public static final String MSG_UPDATE_RIVERINSPECT = "MSG_UPDATE_RIVERINSPECT";
    public static final String MSG_ONLOCFAILED = "MSG_ONLOCFAILED";
    public static final String MSG_ONLOCCHANGED = "MSG_ONLOCCHANGED";
    public static final String MSG_STOP_LOCATION = "MSG_STOP_LOCATION";
    public static final String MSG_SIGNIN_POSITION_UPDATE = "MSG_SIGNIN_POSITION_UPDATE";

    private String op;
    private HashMap params;

    public MsgEvent(String op) {
        this.op = op;
        this.params = new HashMap();
    }

    public String getOp() {
        return op;
    }

    public void put(String key, Object obj) {
        params.put(key, obj);
    }

    /**
     * containsKey keeps a stored null apart from an absent key: after put("a", null), get("a", 5)
     * returns null, not 5.
     */
    public Object get(String key, Object defalutObj) {
        if (params.containsKey(key)) {
            return params.get(key);
        } else
            return defalutObj;
    }

    /**
     * Returns null both for an absent key and for one stored with a null value.
     */
    public Object get(String key) {
        return get(key, null);
    }


    //以下抄袭官方eventBus，只是为了引用方便
    public static void post(MsgEvent msgEvent) {
        EventBus.getDefault().post(msgEvent);
    }

    /**
     * EventBus keeps one sticky event per class, so a new sticky MsgEvent replaces the previous
     * one whatever its op.
     */
    public static void postSticky(MsgEvent msgEvent) {
        EventBus.getDefault().postSticky(msgEvent);
    }

    public static void register(Object object) {
        EventBus.getDefault().register(object);
    }

    public static void unregister(Object object) {
        EventBus.getDefault().unregister(object);
    }

    public static void cancelEventDelivery(Object event) {
        EventBus.getDefault().cancelEventDelivery(event);
    }

    public static void removeStickyEvent(Object event) {
        EventBus.getDefault().removeStickyEvent(event);
    }

    public static Object getStickyEvent(Class<Object> eventType) {
        return EventBus.getDefault().getStickyEvent(eventType);
    }

    public static boolean isRegistered(Object object) {
        return EventBus.getDefault().isRegistered(object);
    }
}
