/*
 * Carries invoice header data: company name, tax number, address, phone, bank name and bank
 * account. The constructor reads the six strings from a Parcel in exactly the order writeToParcel
 * writes them, and toString builds a multi-line text with labels for each value.
 */
package com.evtanix.yuqing.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtanix.yuqing.utils.CommonUtils2;

public class InvoiceInfo implements Parcelable {
    public String corp_invoice_name; // 企业名称, 发票抬头
    public String tax_reg_num;       // 纳税人识别号
    public String corp_address;      // 企业地址
    public String reg_phone;         // 电话号
    public String bank_name;         // 开户行
    public String bank_account;      // 银行账号


    /**
     * The read order must match writeToParcel field by field; swapping two reads would put, for
     * example, the tax number into corp_address.
     */
    protected InvoiceInfo(Parcel in) {
        corp_invoice_name = in.readString();
        tax_reg_num = in.readString();
        corp_address = in.readString();
        reg_phone = in.readString();
        bank_name = in.readString();
        bank_account = in.readString();
    }

    public static final Creator<InvoiceInfo> CREATOR = new Creator<InvoiceInfo>() {
        @Override
        public InvoiceInfo createFromParcel(Parcel in) {
            return new InvoiceInfo(in);
        }

        @Override
        public InvoiceInfo[] newArray(int size) {
            return new InvoiceInfo[size];
        }
    };

    @Override
    public String toString() {
        // The first four lines always appear, with "- -" for a value that
        // CommonUtils2.isNullOrEmpty flags; each bank line appears only when its value is not
        // flagged. With only bank_name flagged, the phone line is followed directly by the account
        // line; with only bank_account flagged, the text ends on the newline after the bank line.
        return new StringBuilder()
                .append("企业名称：").append((CommonUtils2.isNullOrEmpty(corp_invoice_name)) ? "- -" : corp_invoice_name).append('\n')
                .append("企业税号：").append((CommonUtils2.isNullOrEmpty(tax_reg_num)) ? "- -" : tax_reg_num).append('\n')
                .append("企业地址：").append((CommonUtils2.isNullOrEmpty(corp_address)) ? "- -" : corp_address).append('\n')
                .append("电话号码：").append((CommonUtils2.isNullOrEmpty(reg_phone)) ? "- -" : reg_phone).append('\n')
                .append((!CommonUtils2.isNullOrEmpty(bank_name)) ? ("开户银行：" + bank_name + '\n') : "")
                .append((!CommonUtils2.isNullOrEmpty(bank_account)) ? ("银行账户：" + bank_account) : "")
                .toString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(corp_invoice_name);
        dest.writeString(tax_reg_num);
        dest.writeString(corp_address);
        dest.writeString(reg_phone);
        dest.writeString(bank_name);
        dest.writeString(bank_account);
    }
}
