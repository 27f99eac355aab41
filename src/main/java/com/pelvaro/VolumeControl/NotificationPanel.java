/*
 * Empty class that declares no fields, methods or state of its own.
 */
package com.pelvaro.VolumeControl;

public class NotificationPanel {
}
