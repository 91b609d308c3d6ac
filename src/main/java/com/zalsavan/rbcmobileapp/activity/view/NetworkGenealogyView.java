/*
 * View contract with one method, showInView, which renders a given Node.
 */
package com.zalsavan.rbcmobileapp.activity.view;

import com.zalsavan.rbcmobileapp.data.Node;

public interface NetworkGenealogyView extends ViewInterface {
    void showInView(Node node);
}
