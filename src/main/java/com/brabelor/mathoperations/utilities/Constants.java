/*
 * Holds string key constants whose values equal their own field names, so other classes can
 * reference them instead of repeating the literal text.
 */
package com.brabelor.mathoperations.utilities;

public class Constants {

    public static String OPERATOR = "OPERATOR";
    public static String PLAY = "PLAY";
    public static String LEARN ="LEARN";
    public static String ALPHA_NUMERIC ="ALPHA_NUMERIC";
    public static String PACKAGE_NAME = "PACKAGE_NAME";
    public static String POSITION = "POSITION";
    public static String PAGER_POSITION = "PAGER_POSITION";
}
