/*
 * Empty serializable type with no fields or methods; its instances carry no data.
 */
package com.solnetro.doctor.entity;

import java.io.Serializable;

public class DriverLicenseHomeEntity implements Serializable {
}
