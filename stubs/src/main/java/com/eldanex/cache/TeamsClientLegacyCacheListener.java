/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.cache;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;

import com.eldanex.common.cache.CacheManager;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.message.util.JmsUtil;

/** Listens to a cache topic (in this process) and removes the objects whose removal is broadcast there. */
public class TeamsClientLegacyCacheListener implements MessageListener {
    private String topic;

    public void connect(String topic) throws BaseTeamsException {
        disconnect();
        this.topic = topic;
        JmsUtil.subscribe(topic, this);
    }

    public void disconnect() {
        if (topic != null)
            JmsUtil.unsubscribe(topic, this);
        topic = null;
    }

    public void onMessage(Message message) {
        try {
            if (CacheManager.REMOVE_CACHED_OBJECT.equals(message.getJMSType())) {
                MapMessage map = (MapMessage) message;
                CacheManager.getInstance().removeCachedObject(map.getString("category"), map.getString("key"));
            }
        } catch (JMSException e) {
            throw new IllegalStateException(e);
        }
    }
}
