/*
 * Declares an empty public class that has no fields, methods or behaviour.
 */
package com.calrovik.baseDefender.world;

public class Sounds_Old {}
