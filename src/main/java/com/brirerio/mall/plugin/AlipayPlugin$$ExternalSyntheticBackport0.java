/*
 * Declares an empty final class with no members or behavior.
 */
package com.brirerio.mall.plugin;

public final class AlipayPlugin$$ExternalSyntheticBackport0 {
}
