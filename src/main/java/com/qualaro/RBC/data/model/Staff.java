/*
 * Holds one member of the about_information team array, with all five values stored as the strings
 * given.
 */
package com.qualaro.RBC.data.model;

public class Staff {

    public Staff(String name, String position, String bio, String about, String picture) {
        this.name = name;
        this.position = position;
        this.bio = bio;
        this.about = about;
        this.picture = picture;
    }

    public String name;
    public String position;
    public String bio;
    public String about;
    public String picture;
}
