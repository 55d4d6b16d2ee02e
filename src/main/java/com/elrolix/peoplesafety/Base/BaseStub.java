/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.elrolix.peoplesafety.Base;

public class BaseStub {
}
