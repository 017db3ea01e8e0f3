/*
 * Callback that receives the Cars item tapped in the model list.
 */
package cn.dalmevo.reader.Uqur.Car;

public interface CarClickListener {
    void onClick(Cars cars);
}
