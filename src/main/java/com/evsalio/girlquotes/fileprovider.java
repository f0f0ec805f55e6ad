/*
 * Makes a folder named shared in the internal directory and gives content Uris for files in it.
 * _initialize must run first, since it creates the folder and stores the path and the BA that
 * _getfileuri uses.
 */
package com.evsalio.girlquotes;

import androidx.core.content.FileProvider;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

// Shares files with other apps through androidx's FileProvider, declared in the manifest with
// res/xml/provider_paths.xml.
public class fileprovider {
    private BA ba;
    // Files to share are copied here first: the provider serves this folder only.
    public String _sharedfolder = "";

    public String _initialize(BA _ba) throws Exception {
        ba = _ba;
        Common.File.MakeDir(Common.File.getDirInternal(), "shared");
        _sharedfolder = Common.File.Combine(Common.File.getDirInternal(), "shared");
        return "";
    }

    // The content Uri of a file in the shared folder.
    public Object _getfileuri(String _filename) throws Exception {
        // The authority, the package name plus .provider, must match the provider the manifest
        // declares.
        return FileProvider.getUriForFile(ba.context, ba.context.getPackageName() + ".provider", new java.io.File(_sharedfolder, _filename));
    }
}
