package com.solnetro.doctor.entity;

import java.io.Serializable;

/**
 * The pick handed back to the web page (WebActivity passes it to the page's H5Method as JSON).
 * The code names no fields for it.
 */
public class H5Entity implements Serializable {
}
