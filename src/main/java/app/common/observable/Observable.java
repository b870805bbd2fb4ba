package app.common.observable;

/**
 * A source of events that listeners subscribe to.
 */
public interface Observable<E> {
    void addListener(Listener<E> listener);

    interface Listener<E> {
        /**
         * The event comes with the source that sent it, so one listener can serve several sources.
         */
        void onObservableEvent(Observable<E> source, E event);
    }
}
