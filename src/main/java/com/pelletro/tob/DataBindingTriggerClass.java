/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelletro.tob;

public class DataBindingTriggerClass {
}
