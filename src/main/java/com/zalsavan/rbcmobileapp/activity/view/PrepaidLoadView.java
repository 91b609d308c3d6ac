/*
 * Subtype of LoadView that adds no methods of its own.
 */
package com.zalsavan.rbcmobileapp.activity.view;

public interface PrepaidLoadView extends LoadView {


}
