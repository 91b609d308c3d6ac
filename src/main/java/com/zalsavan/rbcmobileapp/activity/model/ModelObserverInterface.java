/*
 * Callbacks through which a model hands an observer a server response with its type code, or a
 * request failure.
 */
package com.zalsavan.rbcmobileapp.activity.model;

import UnlitechDevFramework.src.ud.framework.data.Response;

public interface ModelObserverInterface {
    void responseReceived(Response response, int type);
    void errorOnRequest(Exception exception);
}
