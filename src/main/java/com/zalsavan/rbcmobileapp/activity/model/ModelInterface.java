/*
 * Contract for models that let observers subscribe to and unsubscribe from their updates.
 */
package com.zalsavan.rbcmobileapp.activity.model;

public interface ModelInterface {
    public void registerObserver(ModelObserverInterface observer);

    public void unregisterObserver(ModelObserverInterface observer);
}
