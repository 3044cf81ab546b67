/*
 * An RxJava 1 operator, applied with lift, that adds every source item to a HashSet and emits that
 * single set when the source completes. The inner subscriber fills the set. A
 * SingleDelayedProducer holds the finished set until both the completion has arrived and the child
 * has requested, in whichever order those happen.
 */
package com.brivivel.android.app.utils.rx;

import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.internal.producers.SingleDelayedProducer;

/**
 * Collects every item of the source into one Set, emitted when the source completes (like
 * toList, without duplicates).
 */
public final class OperatorToObservableSet<T> implements Observable.Operator<Set<T>, T> {

    /**
     * The operator itself holds no state, so one shared instance serves every element type; each
     * call builds its own set inside its own subscriber.
     */
    private static final OperatorToObservableSet<Object> INSTANCE = new OperatorToObservableSet<>();

    @SuppressWarnings("unchecked")
    public static <T> OperatorToObservableSet<T> instance() {
        return (OperatorToObservableSet<T>) INSTANCE;
    }

    private OperatorToObservableSet() {
    }

    @Override
    public Subscriber<? super T> call(final Subscriber<? super Set<T>> child) {
        // The set is handed over once the child asks for it.
        final SingleDelayedProducer<Set<T>> producer = new SingleDelayedProducer<>(child);
        final Subscriber<T> parent = new Subscriber<T>() {
            private Set<T> set = new HashSet<>();

            @Override
            public void onStart() {
                // Requests everything from the source, because nothing can be emitted before
                // completion anyway.
                request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(T t) {
                set.add(t);
            }

            @Override
            public void onError(Throwable e) {
                // Drops the collected items; the error goes straight to the child and no set is
                // ever emitted.
                set = null;
                child.onError(e);
            }

            @Override
            public void onCompleted() {
                final Set<T> result = set;
                set = null;
                producer.setValue(result);
            }
        };
        // Adding the parent to the child makes the child's unsubscribe reach the source
        // subscription too.
        child.add(parent);
        child.setProducer(producer);
        return parent;
    }
}
