/*
 * Gathers the data shown for one enterprise: name, icon, update times, introduction text and
 * sections, contact numbers in three forms, relationships, web site, email, invoice flag and
 * colors, sharing data, labels, type tags, address, key-value rows, former name, state and
 * monitoring data. Nested classes model the sub-parts, and EnterpriseIntro is the only one that is
 * Parcelable, so it alone can be written to a Parcel. The toString methods nest, so printing the
 * top object also prints most sub-objects, though some fields are left out of that text.
 */
package com.evtanix.yuqing.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtanix.yuqing.bean.search.DynamicMonitorInfo;
import com.evtanix.yuqing.utils.ShareInfo;

import java.util.List;

public class EnterpriseBasicInfo {

    public String enterprise_name;

    public String icon;

    /**
     * Kept as a string, so any arithmetic on it needs parsing first.
     */
    public String update_seconds;

    public String update_time_desc;

    /**
     * A primitive boolean, so it reads false when never set.
     */
    public boolean can_updated;

    public String enterprise_introduction;

    public List<EnterpriseIntro> enterprise_introduction_list;

    /**
     * Plain number strings; contact_number_list and contact_number_all_info are separate richer
     * forms, and nothing in this class keeps the three consistent.
     */
    public List<String> contact_number;

    public List<ContactNumInfo> contact_number_list;

    public ContactNumberAllInfo contact_number_all_info;

    public RelationshipInfo relationship_info;

    public String web_site;

    public String email;

    /**
     * Stored apart from invoice_info; nothing here checks that invoice_info is present when this
     * is true.
     */
    public boolean has_invoice;

    public ShareInfo share_info;

    public Label label_info;

    public List<EnterpriseTypeInfo> enterprise_type_info_list;

    public AddressInfo address_info;

    public List<EnterpriseBasics> enterprise_basic_list;

    public String unified_social_credit_code;

    //前曾用名
    public Labelinfo former_name;

    //企业状态
    public EnterpriseTypeInfo state;

    public List<EnterpriseBasicExtra> enterprise_basic_extra_list;

    public DynamicMonitorInfo dynamic_monitor_info;

    public BasicInvoiceInfo invoice_info;

    /**
     * Introduction section with a title and a body. Being Parcelable lets it be written to and
     * rebuilt from a Parcel.
     */
    public static class EnterpriseIntro implements Parcelable {
        public String introduction_title;
        public String introduction_content;

        /**
         * Reads in the same order writeToParcel writes, title then content; changing one order
         * without the other would swap the two strings.
         */
        protected EnterpriseIntro(Parcel in) {
            introduction_title = in.readString();
            introduction_content = in.readString();
        }

        /**
         * Android looks up this static CREATOR field to rebuild instances from a Parcel and to
         * allocate arrays of them.
         */
        public static final Creator<EnterpriseIntro> CREATOR = new Creator<EnterpriseIntro>() {
            @Override
            public EnterpriseIntro createFromParcel(Parcel in) {
                return new EnterpriseIntro(in);
            }

            @Override
            public EnterpriseIntro[] newArray(int size) {
                return new EnterpriseIntro[size];
            }
        };

        @Override
        public String toString() {
            return "EnterpriseIntro{" +
                    "introduction_title='" + introduction_title + '\'' +
                    ", introduction_content='" + introduction_content + '\'' +
                    '}';
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(introduction_title);
            dest.writeString(introduction_content);
        }
    }

    /**
     * Carries two links, relationship_scheme_url and scheme_url, plus a name and an int total that
     * reads 0 when never set.
     */
    public static class RelationshipInfo {
        public String relationship_name;
        public String relationship_scheme_url;
        public int total;
        public String scheme_url;

        @Override
        public String toString() {
            return "RelationshipInfo{" +
                    "relationship_name='" + relationship_name + '\'' +
                    ", relationship_scheme_url='" + relationship_scheme_url + '\'' +
                    ", total=" + total +
                    ", scheme_url='" + scheme_url + '\'' +
                    '}';
        }
    }

    public static class ContactNumInfo {
        public String number;
        public String source;
        public String icon;
    }

    public static class ContactNumberAllInfo {
        public List<String> number_list;
        public int total;
        public String scheme_url;

        public List<String> limit_number_list;
        public boolean limited = false;

        /**
         * limit_number_list and limited are not printed, so two objects differing only there give
         * the same text; limited starts false.
         */
        @Override
        public String toString() {
            return "ContactNumberAllInfo{" +
                    "number_list=" + number_list +
                    ", total=" + total +
                    ", scheme_url='" + scheme_url + '\'' +
                    '}';
        }
    }

    /**
     * is_stock reads false when never set, and enterprise_type_color_type is left out of toString.
     */
    public static class EnterpriseTypeInfo {
        public String name;
        public String text_color;
        public String background_color;
        public boolean is_stock;
        public String scheme_url;
        public String enterprise_type_color_type;

        @Override
        public String toString() {
            return "EnterpriseTypeInfo{" +
                    "name='" + name + '\'' +
                    ", text_color='" + text_color + '\'' +
                    ", background_color='" + background_color + '\'' +
                    ", is_stock=" + is_stock +
                    ", scheme_url='" + scheme_url + '\'' +
                    '}';
        }
    }

    /**
     * Coordinates are kept as one string and are not parsed here.
     */
    public static class AddressInfo {
        public String address;
        public String coordinates;
        public String scheme_url;

        @Override
        public String toString() {
            return "AddressInfo{" +
                    "address='" + address + '\'' +
                    ", coordinates='" + coordinates + '\'' +
                    ", scheme_url='" + scheme_url + '\'' +
                    '}';
        }
    }

    /**
     * One key-value row of basic data together with its own scheme_url.
     */
    public static class EnterpriseBasics {
        public String enterprise_basic_key;
        public String enterprise_basic_value;
        public String scheme_url;

        @Override
        public String toString() {
            return "EnterpriseBasics{" +
                    "enterprise_basic_key='" + enterprise_basic_key + '\'' +
                    ", enterprise_basic_value='" + enterprise_basic_value + '\'' +
                    ", scheme_url='" + scheme_url + '\'' +
                    '}';
        }
    }

    /**
     * Extends the key-value row with permission_key and vip_limit strings and with text and an
     * icon placed after the key or value. It has no toString, so printing it gives only the
     * default Object text.
     */
    public static class EnterpriseBasicExtra {
        public String enterprise_basic_key;//键名
        public String permission_key;
        public String vip_limit;
        public String after_key_content;//内容
        public String enterprise_basic_value;//键值
        public String scheme_url;//跳转链接
        public String after_value_icon;//跳转icon
    }

    /**
     * Prints the first nineteen fields in declaration order; unified_social_credit_code,
     * former_name, state, enterprise_basic_extra_list, dynamic_monitor_info and invoice_info are
     * left out. ContactNumInfo has no toString, so contact_number_list entries print as default
     * Object text.
     */
    @Override
    public String toString() {
        return "EnterpriseBasicInfo{" +
                "enterprise_name='" + enterprise_name + '\'' +
                ", icon='" + icon + '\'' +
                ", update_seconds='" + update_seconds + '\'' +
                ", update_time_desc='" + update_time_desc + '\'' +
                ", can_updated=" + can_updated +
                ", enterprise_introduction='" + enterprise_introduction + '\'' +
                ", enterprise_introduction_list=" + enterprise_introduction_list +
                ", contact_number=" + contact_number +
                ", contact_number_list=" + contact_number_list +
                ", contact_number_all_info=" + contact_number_all_info +
                ", relationship_info=" + relationship_info +
                ", web_site='" + web_site + '\'' +
                ", email='" + email + '\'' +
                ", has_invoice=" + has_invoice +
                ", share_info=" + share_info +
                ", label_info=" + label_info +
                ", enterprise_type_info_list=" + enterprise_type_info_list +
                ", address_info=" + address_info +
                ", enterprise_basic_list=" + enterprise_basic_list +
                '}';
    }
}
