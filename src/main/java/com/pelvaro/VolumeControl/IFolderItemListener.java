/*
 * Callbacks for an unreadable file and for a clicked file.
 */
package com.pelvaro.VolumeControl;

import java.io.File;

public interface IFolderItemListener {
    void OnCannotFileRead(File file);
    void OnFileClicked(File file);
}
