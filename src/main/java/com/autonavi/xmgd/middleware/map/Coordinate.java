/*
 * Declares an empty public class with no fields or methods.
 */
package com.autonavi.xmgd.middleware.map;

public class Coordinate {
}
