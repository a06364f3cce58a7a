package com.solnetro.doctor.entity;

/**
 * The area tapped in the city picker, sent with the "brandid" (province) and "cardtype" (city)
 * events: its id and name, and brandName, the name of the province it belongs to.
 */
public class SelectCarResultEntity {
    private final String id;
    private final String name;
    private final String brandName;

    public SelectCarResultEntity(String id, String name, String brandName) {
        this.id = id;
        this.name = name;
        this.brandName = brandName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrandName() {
        return brandName;
    }
}
