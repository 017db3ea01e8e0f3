package cn.dalmevo.reader.Uqur.Model;

/**
 * A "thumb_grid" listing: the same fields as LouFang, kept as its own type for the list rows.
 */
public class SodaMulazimat extends LouFang {
}
