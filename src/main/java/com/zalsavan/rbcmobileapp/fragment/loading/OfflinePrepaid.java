/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalsavan.rbcmobileapp.fragment.loading;

public class OfflinePrepaid {
}
