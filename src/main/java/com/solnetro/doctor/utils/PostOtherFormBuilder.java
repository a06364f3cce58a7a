/*
 * Declares an empty class with no fields or methods.
 */
package com.solnetro.doctor.utils;

public class PostOtherFormBuilder {}
