package com.zalsavan.rbcmobileapp.activity.view;

/**
 * Map screen that asks the user before updating their location.
 */
public interface MapScreenView extends ViewInterface {
    /**
     * ask permission from the user to change its current location from map screen
     */
    void askUpdateLocationRequest();
}
