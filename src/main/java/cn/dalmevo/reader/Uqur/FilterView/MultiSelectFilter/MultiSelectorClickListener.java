/*
 * Callback that MultiGridSelector fires on ok, passing the key and the comma-joined values.
 */
package cn.dalmevo.reader.Uqur.FilterView.MultiSelectFilter;

import cn.dalmevo.reader.Uqur.Model.FilterItem;

public interface MultiSelectorClickListener {
    public void onClick(FilterItem filterItem);
}
