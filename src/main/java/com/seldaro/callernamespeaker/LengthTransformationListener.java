/*
 * Extends TransformationListener with a switch that allows or forbids length-changing
 * transformations.
 */
package com.seldaro.callernamespeaker;

public interface LengthTransformationListener extends TransformationListener {
	void setLengthChangesAllowed(boolean allowLengthChanges);
}
