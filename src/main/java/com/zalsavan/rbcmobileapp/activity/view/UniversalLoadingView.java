/*
 * Returns a LoadViewHolder like LoadView does, but extends plain ViewInterface, so it has no
 * balance view.
 */
package com.zalsavan.rbcmobileapp.activity.view;

import com.zalsavan.rbcmobileapp.data.LoadViewHolder;

public interface UniversalLoadingView extends ViewInterface {
    LoadViewHolder getCredentials();
}
