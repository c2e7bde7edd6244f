/*
 * The side that may set a value; hasAuthority lets SHARED through on both sides.
 */
package sxs.api.attachments;

public enum Authority {
	CLIENT,
	SERVER,
	SHARED; // Both
	
}
