/*
 * Three refresh options: on first active, on all active, not on active.
 */
package com.pi.Utils;

public enum Refresh {

	onFirstActive, onAllActive, notOnActive
}
