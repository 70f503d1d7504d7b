/*
 * Mutable pair of a string key and a string value; the fields are public, so the final getters and
 * setters are not the only way to change them.
 */
package com.draviria.joyride.models;

public final class UserPropertyModel {

    public String propertyKey;
    public String propertyValue;

    public final String getPropertyKey(){ return this.propertyKey; }
    public final String getPropertyValue(){
        return this.propertyValue;
    }

    public final void setPropertyKey(String propertyKey){
        this.propertyKey = propertyKey;
    }
    public final void setPropertyValue(String propertyValue){
        this.propertyValue = propertyValue;
    }
}
