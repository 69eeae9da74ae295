/*
 * Declares an empty final class with no fields or methods.
 */
package com.torririo.android.partyschool;

public final class AppConstants {}
