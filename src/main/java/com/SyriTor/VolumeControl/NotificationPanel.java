/*
 * Empty class that declares no fields, methods or state of its own.
 */
package com.SyriTor.VolumeControl;

public class NotificationPanel {
}
