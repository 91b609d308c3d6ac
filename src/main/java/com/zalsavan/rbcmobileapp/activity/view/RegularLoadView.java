/*
 * Adds no members to LoadView and serves only as a distinct type.
 */
package com.zalsavan.rbcmobileapp.activity.view;

public interface RegularLoadView extends LoadView{
}
