/*
 * Another LoadView subtype with no members, distinct only by its type.
 */
package com.zalsavan.rbcmobileapp.activity.view;

public interface SpecialLoadView extends LoadView {


}
