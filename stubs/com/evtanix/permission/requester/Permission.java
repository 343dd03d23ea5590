// Stand-in for the in-house permission requester SDK (com.evtanix.permission.requester), which no
// registry serves: the permissions to ask for, with the title and text of the explanation.
package com.evtanix.permission.requester;

public final class Permission {
    private final String[] names;
    private String titleText;
    private String contentText;

    private Permission(String[] names) {
        this.names = names;
    }

    public static Builder builder(String[] names) {
        return new Builder(names);
    }

    public String[] getNames() {
        return names;
    }

    public static final class Builder {
        private final Permission permission;

        Builder(String[] names) {
            permission = new Permission(names);
        }

        public Builder setTitleText(String titleText) {
            permission.titleText = titleText;
            return this;
        }

        public Builder setContentText(String contentText) {
            permission.contentText = contentText;
            return this;
        }

        public Permission build() {
            return permission;
        }
    }
}
