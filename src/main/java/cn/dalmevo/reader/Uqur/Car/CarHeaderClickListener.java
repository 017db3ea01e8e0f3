/*
 * Callback that receives the CarBrand tapped in the header brand grid.
 */
package cn.dalmevo.reader.Uqur.Car;

public interface CarHeaderClickListener {
    void onClick(CarBrand brand);
}
