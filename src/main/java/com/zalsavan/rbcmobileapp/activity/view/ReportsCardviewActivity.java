/*
 * Activity subclass with no members of its own; all behaviour comes from FeatureActivity.
 */
package com.zalsavan.rbcmobileapp.activity.view;

import com.zalsavan.rbcmobileapp.activity.FeatureActivity;

public class ReportsCardviewActivity extends FeatureActivity {
}
