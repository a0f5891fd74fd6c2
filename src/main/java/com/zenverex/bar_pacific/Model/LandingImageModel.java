/*
 * Holds one landing image entry: its ids, sequence number, type and status codes, and three image
 * references, all kept as plain values with getters and setters. An entry can be built whole
 * through the full constructor, or empty and then filled field by field through the setters or
 * through setField, which assigns a field by name via reflection.
 */
package com.zenverex.bar_pacific.Model;

import com.zenverex.bar_pacific.APIModel.API_Basic_Model;

import java.io.Serializable;
import java.lang.reflect.Field;

public class LandingImageModel extends API_Basic_Model implements Serializable {

    private String landing_id ;
    private int seq;
    private String id;
    private int type;
    private int status;
    private String thumbnail_image;
    private String image_path;
    private String landing_image;

    /**
     * Leaves every field at its default, null for Strings and 0 for ints, until setters or
     * setField fill it.
     */
    public LandingImageModel(){

    }
    public LandingImageModel(String landing_id, int seq, String id, int type, int status, String thumbnail_image, String image_path, String landing_image) {
        this.landing_id = landing_id;
        this.seq = seq;
        this.id = id;
        this.type = type;
        this.status = status;
        this.thumbnail_image = thumbnail_image;
        this.image_path = image_path;
        this.landing_image = landing_image;
    }

    public String getId() {
        return id;
    }
    public String getImage_path() {
        return image_path;
    }
    public String getLanding_id() {
        return landing_id;
    }
    public String getLanding_image() {
        return landing_image;
    }
    public int getSeq() {
        return seq;
    }
    public int getStatus() {
        return status;
    }
    public String getThumbnail_image() {
        return thumbnail_image;
    }
    public int getType() {
        return type;
    }
    /**
     * Looks the name up among fields declared here only, and throws NoSuchFieldException for
     * anything else. String fields take the value as it is. The int fields seq, type and status
     * take it cast to int, which needs an Integer value. No field here is a Date, so that branch
     * never matches.
     */
    @Override
    public void setField(String field, Object value) throws IllegalAccessException, NoSuchFieldException {
        Field fill = this.getClass().getDeclaredField(field);

        if(fill.getType().getSimpleName().equals("String")){
            fill.set(this, value);
        }

        if(fill.getType().getSimpleName().equals("int")){
            fill.setInt(this, (int)value);
        }else if(fill.getType().getSimpleName().equals("Date")){
            fill.set(this, value);
        }
    }

    public void setId(String id) {
        this.id = id;
    }
    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }
    public void setLanding_id(String landing_id) {
        this.landing_id = landing_id;
    }
    public void setLanding_image(String landing_image) {
        this.landing_image = landing_image;
    }
    public void setSeq(int seq) {
        this.seq = seq;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setThumbnail_image(String thumbnail_image) {
        this.thumbnail_image = thumbnail_image;
    }
    public void setType(int type) {
        this.type = type;
    }
}
