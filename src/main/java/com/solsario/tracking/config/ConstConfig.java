/*
 * Holds a mutable global debug flag that is false unless code changes it.
 */
package com.solsario.tracking.config;

/**
 * 全局开关
 */
public class ConstConfig {
    public static boolean DebugMode = false;
}
