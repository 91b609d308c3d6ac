/*
 * Plain holder for a telco's numeric id and name, with setters that return this so calls can
 * chain; id starts at -1 and name at empty until set.
 */
package com.zalsavan.rbcmobileapp.data.telco;

public class Telco {
    public static final int TYPE_PH  = 1;

    public static final int TYPE_SG = 2;

    private int id = -1;
    private String name = "";

    public Telco setName(String n){
        name = n;
        return this;
    }

    public String getName(){
        return name;
    }

    public Telco setId(int id1){
        id = id1;
        return this;
    }

    public int getId(){
        return id;
    }
}
