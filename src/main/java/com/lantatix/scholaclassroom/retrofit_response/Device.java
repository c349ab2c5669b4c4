/*
 * Wraps one integer device id read from the JSON key "registerdDeviceId"; that key spelling must
 * match the payload exactly or Gson leaves the field null.
 */
package com.lantatix.scholaclassroom.retrofit_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Device {

    @SerializedName("registerdDeviceId")
    @Expose
    private Integer registerdDeviceId;

    public Device() {
    }

    public Device(Integer registerdDeviceId) {
        this.registerdDeviceId = registerdDeviceId;
    }

    public Integer getRegisterdDeviceId() {
        return registerdDeviceId;
    }

    public void setRegisterdDeviceId(Integer registerdDeviceId) {
        this.registerdDeviceId = registerdDeviceId;
    }
}
