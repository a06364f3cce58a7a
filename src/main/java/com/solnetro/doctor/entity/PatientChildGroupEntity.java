package com.solnetro.doctor.entity;

/**
 * A member row of a patient group; named only as a type by PatientControlFragment.
 */
public class PatientChildGroupEntity {
}
