package com.solnetro.doctor.entity;

/**
 * A banner list; the adapters keep a list of its items without reading them.
 */
public class BannerEntity {

    public static class ItemList {
    }
}
