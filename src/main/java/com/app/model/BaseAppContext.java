/*
 * Two public static flags, false until set, shared by the whole process without accessors.
 */
package com.app.model;

/**
 * Build-wide switches set at start: X86 for the x86 build (no X5 web view, lower mixing volume),
 * hideLeftDrawLayout to keep the side drawer closed.
 */
public class BaseAppContext {

    public static boolean X86 = false;

    public static boolean hideLeftDrawLayout = false;
}
