/*
 * Declares an empty utility class with no fields or methods.
 */
package com.hs.hs_kq.utils;

public class PictureUtil {

}
