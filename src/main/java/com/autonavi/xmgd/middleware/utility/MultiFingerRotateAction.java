/*
 * Empty class with no fields or methods.
 */
package com.autonavi.xmgd.middleware.utility;

public class MultiFingerRotateAction
{	
}
