/*
 * Declares a utility class with no fields or methods.
 */
package com.tortenix.cosmeticsRack.util;

public class FileHelper {

}
