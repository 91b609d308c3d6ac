/*
 * A serializable record of one passenger's count, name, birthday, type, title and onward and
 * return baggage, set through public fields.
 */
package com.zalsavan.rbcmobileapp.activity.controller.ticketing;

import java.io.Serializable;

public class PassengerObject implements Serializable{

    private static final long serialVersionUID = 5899063428715116966L;
    public int     PASSENGER_COUNT;
    public String  FIRSTNAME;
    public String LASTNAME;
    public String BIRTHDAY;
    public String PASSENGER_TYPE;
    public String TITLE;
    public String ONWARD_BAGGAGE;
    public String RETURN_BAGGAGE;

    public PassengerObject(){

    }

}
