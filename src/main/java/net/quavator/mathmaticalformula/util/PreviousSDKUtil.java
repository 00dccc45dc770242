/*
 * Declares no fields or methods, so it has no behavior of its own.
 */
package net.quavator.mathmaticalformula.util;

public class PreviousSDKUtil {
}
