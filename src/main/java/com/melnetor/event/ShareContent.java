package com.melnetor.event;

import android.net.Uri;

/**
 * What ShareHelper sends: any of the fields may be null.
 */
public class ShareContent {
    public String title;
    public String url;
    public String description;
    public Uri imageUri;
}
