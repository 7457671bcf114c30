/*
 * Declares an empty public class with no fields or methods.
 */
package com.obrirel.xss;

public class DataBindingTriggerClass {
}
