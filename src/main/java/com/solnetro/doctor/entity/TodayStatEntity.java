package com.solnetro.doctor.entity;

/**
 * Home-page data that adapters keep a field of; nothing reads it.
 */
public class TodayStatEntity {
}
