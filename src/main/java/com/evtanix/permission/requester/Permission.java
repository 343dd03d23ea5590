/*
 * builder takes the permission names, the chained setters add optional title and content text, and
 * build copies the three into an immutable Permission. PermissionRequester reads the names;
 * Grantor implementations receive the whole Permission, texts included.
 */
package com.evtanix.permission.requester;

/** The permissions of one request, with the title and text the app gives for them. */
public final class Permission {
    private final String[] permissions;
    private final String titleText;
    private final String contentText;

    private Permission(Builder builder) {
        this.permissions = builder.permissions;
        this.titleText = builder.titleText;
        this.contentText = builder.contentText;
    }

    public static Builder builder(String... permissions) {
        return new Builder(permissions);
    }

    public String[] getPermissions() {
        return permissions;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getContentText() {
        return contentText;
    }

    public static final class Builder {
        private final String[] permissions;
        private String titleText;
        private String contentText;

        Builder(String[] permissions) {
            // A null varargs array becomes an empty one, so getPermissions never returns null. A
            // request with no names is reported as granted at once.
            this.permissions = permissions == null ? new String[0] : permissions;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Permission build() {
            return new Permission(this);
        }
    }
}
