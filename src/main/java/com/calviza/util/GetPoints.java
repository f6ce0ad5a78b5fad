/*
 * An empty class with no fields or methods.
 */
package com.calviza.util;

public class GetPoints {

}
