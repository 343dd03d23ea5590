/*
 * Carries a total count and a list of module entries, each a bundle of display values: two icons,
 * a title, a name, a description, a link and an image value. Accessors only store and return their
 * fields, keeping the list by reference, with no checks.
 */
package com.evtanix.yuqing.bean.search;

import java.io.Serializable;
import java.util.List;

public class SearchDataInfo implements Serializable {
    /**
     * Primitive, so it reads 0 when unset. It is stored separately from module_data and is not
     * derived from that list's size.
     */
    private int total;
    private List<ModuleDataDTO> module_data;

    public List<ModuleDataDTO> getModule_data() {
        return module_data;
    }

    public int getTotal() {
        return total;
    }

    public void setModule_data(List<ModuleDataDTO> module_data) {
        this.module_data = module_data;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ModuleDataDTO implements Serializable {

        private String icon1;
        private String icon2;
        /**
         * Typed Object unlike the string fields around it, so its runtime type depends on what was
         * assigned and callers must check it before casting.
         */
        private Object image_url;
        private String module_desc;
        private String module_name;
        private String title;
        private String url;

        public String getIcon1() {
            return icon1;
        }

        public String getIcon2() {
            return icon2;
        }

        public Object getImage_url() {
            return image_url;
        }

        public String getModule_desc() {
            return module_desc;
        }

        public String getModule_name() {
            return module_name;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setIcon1(String icon1) {
            this.icon1 = icon1;
        }

        public void setIcon2(String icon2) {
            this.icon2 = icon2;
        }

        public void setImage_url(Object image_url) {
            this.image_url = image_url;
        }

        public void setModule_desc(String module_desc) {
            this.module_desc = module_desc;
        }

        public void setModule_name(String module_name) {
            this.module_name = module_name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
