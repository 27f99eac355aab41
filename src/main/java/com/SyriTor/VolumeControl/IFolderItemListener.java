/*
 * Callback for a clicked file or a file that cannot be read.
 */
package com.SyriTor.VolumeControl;

import java.io.File;

public interface IFolderItemListener {
    void OnFileClicked(File file);
    void OnCannotFileRead(File file);
}
