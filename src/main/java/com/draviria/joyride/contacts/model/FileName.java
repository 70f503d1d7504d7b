/*
 * Pairs an image file's Uri with its file name.
 */
package com.draviria.joyride.contacts.model;

import android.net.Uri;

public class FileName {
    public Uri imageFileUri;
    public String imageFileName;
}
