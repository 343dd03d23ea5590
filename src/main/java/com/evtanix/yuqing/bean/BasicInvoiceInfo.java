/*
 * Groups four display strings for one invoice entry.
 */
package com.evtanix.yuqing.bean;

public class BasicInvoiceInfo {

	public String text_color;

	public String background_color;

	public String name;

	public String invoice_color_type;

	@Override
	public String toString() {
		// invoice_color_type is not printed, so two objects differing only there give the same
		// text.
		return "BasicInvoiceInfo{" +
				"text_color='" + text_color + '\'' +
				", background_color='" + background_color + '\'' +
				", name='" + name + '\'' +
				'}';
	}
}
