/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.message.util;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jms.MapMessage;
import javax.jms.MessageListener;

/**
 * Topic messaging inside this process (no broker runs here): a message sent on a topic is handed
 * at once to the listeners subscribed to it, as a MapMessage of the given type.
 */
public class JmsUtil {
    public static final String CONNECTION_FACTORY_JNDI_NAME = "java:/ConnectionFactory";

    private static final Map<String, List<MessageListener>> listeners = new HashMap<String, List<MessageListener>>();

    public static synchronized void subscribe(String topic, MessageListener listener) {
        if (!listeners.containsKey(topic))
            listeners.put(topic, new CopyOnWriteArrayList<MessageListener>());
        listeners.get(topic).add(listener);
    }

    public static synchronized void unsubscribe(String topic, MessageListener listener) {
        if (listeners.containsKey(topic))
            listeners.get(topic).remove(listener);
    }

    public static List<Map> buildMessageListForOneMessageMap(HashMap message) {
        List<Map> list = new ArrayList<Map>();
        list.add(message);
        return list;
    }

    public static void sendMessages(String connectionFactory, String topic, String type, List<? extends Map> messages, boolean persistent) {
        List<MessageListener> subscribed;
        synchronized (JmsUtil.class) {
            subscribed = listeners.containsKey(topic) ? listeners.get(topic) : new ArrayList<MessageListener>();
        }
        for (Map message : messages)
            for (MessageListener listener : subscribed)
                listener.onMessage(mapMessage(type, message));
    }

    /** A MapMessage over a map: its type, and its values by name. */
    private static MapMessage mapMessage(final String type, final Map values) {
        return (MapMessage) Proxy.newProxyInstance(JmsUtil.class.getClassLoader(), new Class[] {MapMessage.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("getJMSType"))
                        return type;
                    if (name.equals("itemExists"))
                        return values.containsKey(args[0]);
                    if (name.startsWith("get") && args != null && args.length == 1)
                        return values.get(args[0]);
                    if (name.equals("toString"))
                        return "MapMessage " + type + " " + values;
                    return null;
                });
    }
}
