/*
 * Callback that receives the MiniCity chosen in a TwoListSelector.
 */
package cn.dalmevo.reader.Uqur.FilterView.TwoListFilter;

public interface TwoListClickListener {
    void onClick(MiniCity item);
}
