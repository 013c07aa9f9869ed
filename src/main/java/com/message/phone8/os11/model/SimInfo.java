/*
 * Pairs an int id with a display name, both fixed at construction.
 */
package com.message.phone8.os11.model;

public class SimInfo {
    private int id_;
    private String display_name;

    public SimInfo(int id_, String display_name) {
        this.id_ = id_;
        this.display_name = display_name;
    }
    public String getDisplay_name(){
        return display_name;
    }
    public int getId_(){
        return id_;
    }
    @Override
    public String toString() {
        // For id_ 1 and display name Main, this yields SimInfo{id_=1, display_name='Main}.
        return "SimInfo{" +
                "id_=" + id_ +
                ", display_name='" + display_name +
                '}';
    }
}
