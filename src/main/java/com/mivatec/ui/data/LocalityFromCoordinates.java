/*
 * Holds one private name value with no getter, setter or constructor.
 */
package com.mivatec.ui.data;

public class LocalityFromCoordinates {
    private String name;

}
