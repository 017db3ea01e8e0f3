/*
 * Callback receiving the FilterItem of a clicked single-choice row.
 */
package cn.dalmevo.reader.Uqur.FilterView.OneListFilter;

import cn.dalmevo.reader.Uqur.Model.FilterItem;

public interface OneListClickListener {
    public void onClick(FilterItem filterItem);
}
