package com.evtanix.yuqing.utils.file;

import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.List;

/**
 * MIME types for the system file chooser from the upload server's file extensions (FilePicker).
 */
public final class MimeTypes {
    public static final MimeTypes INSTANCE = new MimeTypes();

    private MimeTypes() {
    }

    /**
     * "pdf" gives "application/pdf"; extensions without a known type are left out. No extensions,
     * or none known, gives every type.
     */
    public String[] toMimeTypeArray(List<String> extensions) {
        List<String> types = new ArrayList<>();
        if (extensions != null) {
            for (String ext : extensions) {
                String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
                if (type != null && !types.contains(type)) {
                    types.add(type);
                }
            }
        }
        return types.isEmpty() ? new String[]{"*/*"} : types.toArray(new String[0]);
    }
}
