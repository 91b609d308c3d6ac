/*
 * Declares an empty class with no fields or methods and no superclass beyond Object.
 */
package com.zalsavan.rbcmobileapp.data.reports;

public class TicketingReportsAdapter {
}
