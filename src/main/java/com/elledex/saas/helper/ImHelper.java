/*
 * Declares an empty helper class with no fields or methods.
 */
package com.elledex.saas.helper;

public class ImHelper {
}
