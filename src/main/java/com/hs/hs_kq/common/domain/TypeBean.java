/*
 * An empty class with no fields or methods.
 */
package com.hs.hs_kq.common.domain;

public class TypeBean {
}
