/*
 * Holds the result of a VIN lookup as a plain mutable bean: an outer record with an error text, an
 * id, an integer code and a nested body object, and a body class with 32 vehicle attributes.
 * Callers fill it through the setters and read it back through the getters; the outer entity
 * reaches the attributes only through getShowapi_res_body. No method validates, converts or copies
 * anything: each setter stores exactly what it is given, null included, and each getter returns
 * that value. Both classes are Serializable, so an instance can be passed or stored with Java
 * serialization as long as the body is Serializable too.
 */
package com.solnetro.doctor.entity;

import java.io.Serializable;

/**
 * Vin品牌
 */
public class VinBrandEntity implements Serializable {

    /**
     * No serialVersionUID is declared here or in the body class, so Java serialization computes
     * one from each class's shape. Adding, removing, renaming or retyping any field makes copies
     * that were serialized earlier unreadable.
     */
    private String showapi_res_error;
    private String showapi_res_id;
    /**
     * Because this is an int, an entity whose code was never set reports 0 rather than null, and a
     * caller cannot tell an explicit 0 from a missing value.
     */
    private int showapi_res_code;
    /**
     * Null until setShowapi_res_body is called. The getter hands back this same object, so changes
     * made through it show up in this entity.
     */
    private ShowapiResBodyBean showapi_res_body;

    public String getShowapi_res_error() {
        return showapi_res_error;
    }

    public void setShowapi_res_error(String showapi_res_error) {
        this.showapi_res_error = showapi_res_error;
    }

    public String getShowapi_res_id() {
        return showapi_res_id;
    }

    public void setShowapi_res_id(String showapi_res_id) {
        this.showapi_res_id = showapi_res_id;
    }

    public int getShowapi_res_code() {
        return showapi_res_code;
    }

    public void setShowapi_res_code(int showapi_res_code) {
        this.showapi_res_code = showapi_res_code;
    }

    public ShowapiResBodyBean getShowapi_res_body() {
        return showapi_res_body;
    }

    /**
     * Stores the reference as given, so the caller and this entity share one body object.
     */
    public void setShowapi_res_body(ShowapiResBodyBean showapi_res_body) {
        this.showapi_res_body = showapi_res_body;
    }

    /**
     * The class is static, so a body can be created and filled without an outer entity. It must
     * stay Serializable, because serializing an outer entity that holds a non-null body would
     * otherwise throw NotSerializableException.
     */
    public static class ShowapiResBodyBean implements Serializable {

        /**
         * Every attribute except ret_code is a String. Values that look numeric, such as prices,
         * weights, years, months and counts, are kept as text, and this class does no parsing.
         */
        private String air_bag;
        private String assembly_factory;
        private String brand_name;
        private String car_body;
        private String car_line;
        private String car_type;
        private String car_weight;
        private String cylinder_form;
        private String cylinder_number;
        private String door_num;
        private String drive_style;
        private String effluent_standard;
        private String engine_type;
        /**
         * The capital T is part of the field name and of the getFuel_Type/setFuel_Type pair; a
         * rename has to keep all three in step.
         */
        private String fuel_Type;
        private String fuel_num;
        private String gears_num;
        private String guiding_price;
        private String jet_type;
        private String made_month;
        private String made_year;
        private String manufacturer;
        private String model_name;
        private String output_volume;
        private String power;
        /**
         * This code is separate from the outer showapi_res_code. As an int it also defaults to 0
         * when never set.
         */
        private int ret_code;
        private String sale_name;
        private String seat_num;
        private String stop_year;
        private String transmission_type;
        private String vehicle_level;
        private String vin;
        private String year;

        /**
         * The accessors below follow no particular order and do no checks. Each getter returns the
         * stored value, or null for a String that was never set, and each setter overwrites the
         * previous value.
         */
        public String getCar_weight() {
            return car_weight;
        }

        public void setCar_weight(String car_weight) {
            this.car_weight = car_weight;
        }

        public String getGuiding_price() {
            return guiding_price;
        }

        public void setGuiding_price(String guiding_price) {
            this.guiding_price = guiding_price;
        }

        public String getStop_year() {
            return stop_year;
        }

        public void setStop_year(String stop_year) {
            this.stop_year = stop_year;
        }

        public String getEngine_type() {
            return engine_type;
        }

        public void setEngine_type(String engine_type) {
            this.engine_type = engine_type;
        }

        public String getCar_line() {
            return car_line;
        }

        public void setCar_line(String car_line) {
            this.car_line = car_line;
        }

        public String getFuel_Type() {
            return fuel_Type;
        }

        public void setFuel_Type(String fuel_Type) {
            this.fuel_Type = fuel_Type;
        }

        public String getAir_bag() {
            return air_bag;
        }

        public void setAir_bag(String air_bag) {
            this.air_bag = air_bag;
        }

        public String getVehicle_level() {
            return vehicle_level;
        }

        public void setVehicle_level(String vehicle_level) {
            this.vehicle_level = vehicle_level;
        }

        public String getCylinder_form() {
            return cylinder_form;
        }

        public void setCylinder_form(String cylinder_form) {
            this.cylinder_form = cylinder_form;
        }

        public String getGears_num() {
            return gears_num;
        }

        public void setGears_num(String gears_num) {
            this.gears_num = gears_num;
        }

        public String getJet_type() {
            return jet_type;
        }

        public void setJet_type(String jet_type) {
            this.jet_type = jet_type;
        }

        public String getDrive_style() {
            return drive_style;
        }

        public void setDrive_style(String drive_style) {
            this.drive_style = drive_style;
        }

        public String getTransmission_type() {
            return transmission_type;
        }

        public void setTransmission_type(String transmission_type) {
            this.transmission_type = transmission_type;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getMade_month() {
            return made_month;
        }

        public void setMade_month(String made_month) {
            this.made_month = made_month;
        }

        public int getRet_code() {
            return ret_code;
        }

        public void setRet_code(int ret_code) {
            this.ret_code = ret_code;
        }

        public String getSale_name() {
            return sale_name;
        }

        public void setSale_name(String sale_name) {
            this.sale_name = sale_name;
        }

        public String getSeat_num() {
            return seat_num;
        }

        public void setSeat_num(String seat_num) {
            this.seat_num = seat_num;
        }

        public String getOutput_volume() {
            return output_volume;
        }

        public void setOutput_volume(String output_volume) {
            this.output_volume = output_volume;
        }

        public String getFuel_num() {
            return fuel_num;
        }

        public void setFuel_num(String fuel_num) {
            this.fuel_num = fuel_num;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public String getModel_name() {
            return model_name;
        }

        public void setModel_name(String model_name) {
            this.model_name = model_name;
        }

        public String getDoor_num() {
            return door_num;
        }

        public void setDoor_num(String door_num) {
            this.door_num = door_num;
        }

        public String getEffluent_standard() {
            return effluent_standard;
        }

        public void setEffluent_standard(String effluent_standard) {
            this.effluent_standard = effluent_standard;
        }

        public String getMade_year() {
            return made_year;
        }

        public void setMade_year(String made_year) {
            this.made_year = made_year;
        }

        public String getPower() {
            return power;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getCar_type() {
            return car_type;
        }

        public void setCar_type(String car_type) {
            this.car_type = car_type;
        }

        public String getCar_body() {
            return car_body;
        }

        public void setCar_body(String car_body) {
            this.car_body = car_body;
        }

        public String getAssembly_factory() {
            return assembly_factory;
        }

        public void setAssembly_factory(String assembly_factory) {
            this.assembly_factory = assembly_factory;
        }

        public String getCylinder_number() {
            return cylinder_number;
        }

        public void setCylinder_number(String cylinder_number) {
            this.cylinder_number = cylinder_number;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }
    }
}
