/*
 * Empty interface that declares no constants and no methods.
 */
package com.draviria.joyride.security;

public interface SecurityConstants {
}
