/*
 * Holds the string spellings of the two boolean values as non-final static fields.
 */
package com.talvefen.params;

public class BoolValues
{
  public static String trueValue = "true";
  public static String falseValue = "false";
}
