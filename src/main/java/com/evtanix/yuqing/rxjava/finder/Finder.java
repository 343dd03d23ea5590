/*
 * Strategy for finding, on a listener object, one producer per event type and a set of subscribers
 * per event type. ANNOTATED is the ready-made instance and passes both lookups on to
 * AnnotatedFinder's static methods.
 */
package com.evtanix.yuqing.rxjava.finder;

import com.evtanix.yuqing.rxjava.entity.EventType;
import com.evtanix.yuqing.rxjava.entity.ProducerEvent;
import com.evtanix.yuqing.rxjava.entity.SubscriberEvent;

import java.util.Map;
import java.util.Set;

/**
 * Generally, get this Producer/Subscriber object's {@link EventType} and {@link ProducerEvent}/{@link SubscriberEvent},
 * for annotation used now.
 */

public interface Finder {

    Map<EventType, ProducerEvent> findAllProducers(Object listener);

    Map<EventType, Set<SubscriberEvent>> findAllSubscribers(Object listener);

    Finder ANNOTATED = new Finder() {

        @Override public Map<EventType, ProducerEvent> findAllProducers(Object listener) {
            return AnnotatedFinder.findAllProducers(listener);
        }

        @Override public Map<EventType, Set<SubscriberEvent>> findAllSubscribers(Object listener) {
            return AnnotatedFinder.findAllSubscribers(listener);
        }
    };

}
