package cn.dalmevo.reader.Uqur.Model;

/**
 * A "pingfang_oy" listing: the same fields as LouFang, kept as its own type for the list rows.
 */
public class PingFang extends LouFang {
}
