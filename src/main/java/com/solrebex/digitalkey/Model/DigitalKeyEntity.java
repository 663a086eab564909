/*
 * Holds one key's provider name, room, check-in and checkout strings and a raw door list, set only
 * through the constructor, with no getters.
 */
package com.solrebex.digitalkey.Model;

import java.util.ArrayList;

public class DigitalKeyEntity {

    private String provider;
    private String room;
    private String checkout;
    private String checkin;
    private ArrayList doors;

    public DigitalKeyEntity(String provider,String room,String checkout,String checkin,ArrayList doors){

        this.provider = provider;
        this.room = room;
        this.checkout = checkout;
        this.checkin = checkin;
        this.doors = doors;

    }

}
