/*
 * Declares an empty class that holds no data and defines no behaviour of its own.
 */
package com.zalsavan.rbcmobileapp.data.reports;

public class TicketingReportsObject {
}
